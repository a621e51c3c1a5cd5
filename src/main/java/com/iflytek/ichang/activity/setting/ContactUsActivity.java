package com.iflytek.ichang.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.widget.TextView;

import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ttk.chang.R;

public class ContactUsActivity extends TitleBaseActivity
{
    private TextView emailText;
    private TextView qqText;
    private TextView weiboText;
    private TextView wechatText;
    private TextView websiteText;
    private TextView hotlineText;
    private TextView addressText;

    /**
     * Uses the given context directly; a non-activity context may need FLAG_ACTIVITY_NEW_TASK to
     * start this.
     */
    public static void start(Context context)
    {
        context.startActivity(new Intent(context, ContactUsActivity.class));
    }

    @Override
    protected final int getLayoutId()
    {
        return 2130903058;
    }

    @Override
    protected final void initViews()
    {
        setTitle(2131231095);
        emailText = (TextView)findViewById(R.id.email_text);
        qqText = (TextView)findViewById(R.id.qq_text);
        weiboText = (TextView)findViewById(R.id.weibo_text);
        wechatText = (TextView)findViewById(R.id.wechat_text);
        websiteText = (TextView)findViewById(R.id.website_text);
        hotlineText = (TextView)findViewById(R.id.hotline_text);
        addressText = (TextView)findViewById(R.id.address_text);

    }

    @Override
    protected final void loadData()
    {
        // Each row shows a label and a value styled separately; the website row reuses the weibo
        // label resource.
        appendStyledText(emailText, getString(2131231161), getString(2131231162));
        appendStyledText(qqText, getString(2131231163), getString(2131231164));
        appendStyledText(weiboText, getString(2131231165), getString(2131231166));
        appendStyledText(wechatText, getString(2131231167), getString(2131231168));
        appendStyledText(websiteText, getString(2131231165), getString(2131231170));
        appendStyledText(hotlineText, getString(2131231174), getString(2131231171));
        appendStyledText(addressText, getString(2131231175), getString(2131231172));
    }

    @Override
    protected final void bindListeners()
    {
    }

    /**
     * Appends rather than sets, so calling this twice on one view duplicates the text.
     */
    private void appendStyledText(TextView view, String left, String right)
    {
        SpannableString leftSpan = new SpannableString(left);
        SpannableString rightSpan = new SpannableString(right);

        // Label and value get separate appearance styles, one for each half.
        TextAppearanceSpan blackSpan = new TextAppearanceSpan(this, 2131427418);
        TextAppearanceSpan graySpan = new TextAppearanceSpan(this, 2131427419);

        // Spans cover the whole string; INCLUSIVE_EXCLUSIVE does not stretch the style over text
        // appended later.
        leftSpan.setSpan(blackSpan, 0, leftSpan.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        view.append(leftSpan);

        rightSpan.setSpan(graySpan, 0, rightSpan.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        view.append(rightSpan);

    }
}

/*
 * Fills seven contact rows, each a TextView built from a label resource and a value resource.
 * initViews() sets the title and looks up the rows. loadData() then appends two styled spans to
 * each row: the label in the contact-label text appearance and the value in the contact-content
 * one.
 */
package com.iflytek.ichang.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.widget.TextView;

import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ttk.chang.R;

/**
 * No listeners are bound, so the page only displays text.
 */
public class ContactUsActivity extends TitleBaseActivity
{
    private TextView emailText;
    private TextView qqText;
    private TextView weiboText;
    private TextView wechatText;
    private TextView websiteText;
    private TextView hotlineText;
    private TextView addressText;

    public static void start(Context context)
    {
        context.startActivity(new Intent(context, ContactUsActivity.class));
    }

    @Override
    protected final int getLayoutId()
    {
        return R.layout.activity_contact_us;
    }

    @Override
    protected final void initViews()
    {
        // Uses Activity.setTitle with a string resource rather than the setTitleText call used by
        // the other setting pages.
        setTitle(R.string.about_us_contact);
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
        // Each call appends to whatever text the view already holds, so running loadData() a
        // second time would repeat every row.
        appendStyledText(emailText, getString(R.string.sina_weibo), getString(R.string.sina_follow));
        appendStyledText(qqText, getString(R.string.qq_official), getString(R.string.qq_official_num));
        appendStyledText(weiboText, getString(R.string.email), getString(R.string.email_official));
        appendStyledText(wechatText, getString(R.string.weixin), getString(R.string.weixin_public));
        appendStyledText(websiteText, getString(R.string.email), getString(R.string.contact_email));
        appendStyledText(hotlineText, getString(R.string.qq), getString(R.string.contact_qq));
        appendStyledText(addressText, getString(R.string.phone), getString(R.string.contact_phone));
    }

    @Override
    protected final void bindListeners()
    {
    }

    /**
     * Builds two SpannableStrings and styles each across its full length. With
     * SPAN_INCLUSIVE_EXCLUSIVE, text inserted at a span's start takes its style but text added at
     * its end does not, so the value appended after the label keeps its own style.
     */
    private void appendStyledText(TextView view, String left, String right)
    {
        SpannableString leftSpan = new SpannableString(left);
        SpannableString rightSpan = new SpannableString(right);

        // Both appearances are resolved from style resources using this activity as the context.
        TextAppearanceSpan blackSpan = new TextAppearanceSpan(this, R.style.text_appearance_contact_label);
        TextAppearanceSpan graySpan = new TextAppearanceSpan(this, R.style.text_appearance_contact_content);

        leftSpan.setSpan(blackSpan, 0, leftSpan.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        view.append(leftSpan);

        rightSpan.setSpan(graySpan, 0, rightSpan.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        view.append(rightSpan);

    }
}

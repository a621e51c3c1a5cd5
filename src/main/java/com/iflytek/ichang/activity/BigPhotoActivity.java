/*
 * Shows a list of image URLs in a ViewPager, starting at a given index, with a close button and a
 * current/total counter. start packs the index and the URLs into the Intent. loadData reads them
 * back, builds the pager adapter and posts BigPhotoSetupRunnable to the pager. Listener classes in
 * this package receive the activity and work on its package-private fields.
 */
package com.iflytek.ichang.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.ichang.adapter.BigPhotoPagerAdapter;
import com.iflytek.ttk.chang.R;

import java.util.ArrayList;

/**
 * 大图浏览：左右滑动查看一组图片，底部显示当前序号
 */
public class BigPhotoActivity extends BaseFragmentActivity {

    ViewPager viewPager;

    BigPhotoPagerAdapter adapter;

    int position;

    private Button closeButton;

    private TextView positionText;

    private ArrayList<String> urls;

    public static void start(Context context, int position, ArrayList<String> urls) {
        Intent intent = new Intent(context, BigPhotoActivity.class);
        intent.putExtra("position", position);
        intent.putStringArrayListExtra("urls", urls);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // 显示“当前/总数”
    final void showPosition(int index) {
        position = index;
        // e.g. index 0 with 5 URLs shows "1/5".
        positionText.setText((index + 1) + "/" + urls.size());
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_big_photo;
    }

    @Override
    protected final void initViews() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        closeButton = (Button) findViewById(R.id.closeButton);
        positionText = (TextView) findViewById(R.id.positionText);
    }

    @Override
    protected final void loadData() {
        urls = getIntent().getStringArrayListExtra("urls");
        // A missing list becomes an empty one, so urls.size() is safe.
        if (urls == null) {
            urls = new ArrayList<String>();
        }
        position = getIntent().getIntExtra("position", 0);
        adapter = new BigPhotoPagerAdapter(context, urls, closeButton, positionText);
        showPosition(position);
        // Posted, so the runnable runs after onCreate returns rather than now.
        viewPager.post(new BigPhotoSetupRunnable(this));
    }

    @Override
    protected final void bindListeners() {
        closeButton.setOnClickListener(new BigPhotoCloseListener(this));
        viewPager.setOnPageChangeListener(new BigPhotoPageListener(this));
    }
}

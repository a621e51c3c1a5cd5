/*
 * Shows one singer's name and poster in a list row and opens that singer's song list when the row
 * is tapped. initObj sets the launching activity, a source type and an extra poster URL. The click
 * handler passes these on together with the bound singer's name and poster.
 */
package com.iflytek.ichang.listitem;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.ichang.activity.studio.SingerSongListActivity;
import com.iflytek.ichang.adapter.ItemDelegate;
import com.iflytek.ichang.domain.studio.Singer;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ttk.chang.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SingerItem implements View.OnClickListener, ItemDelegate {

    protected DisplayImageOptions posterOptions = CommonUtils.createDisplayOptions(R.drawable.avator_def);
    protected ImageView cover;
    protected TextView nameView;

    private Activity activity;
    private Singer singer;
    private String posterUrl;
    /**
     * Stays 1 when initObj gets fewer than two arguments.
     */
    private int sourceType = 1;

    @Override
    public void initObj(Object... objs) {
        // Each argument is optional and read by position; a present argument must have the
        // expected type, or the cast throws.
        if (EmptyUtils.length(objs) > 0) {
            activity = (Activity) objs[0];
        }
        if (EmptyUtils.length(objs) > 1) {
            sourceType = (Integer) objs[1];
        }
        if (EmptyUtils.length(objs) > 2) {
            posterUrl = (String) objs[2];
        }
        
    }

    @Override
    public int layoutId() {
        return R.layout.singer_list_item;
    }

    @Override
    public void inflateUI(View itemView) {
        cover = (ImageView) itemView.findViewById(R.id.singer_cover);
        nameView = (TextView) itemView.findViewById(R.id.singer_name);
        itemView.setOnClickListener(this);
    }

    @Override
    public void refreshItem(Object itemObj, int pos, int type) {
        // Null or non-Singer items return without touching the views, which keep what the previous
        // bind showed.
        if (itemObj == null || !(itemObj instanceof Singer))
            return;
        this.singer = (Singer) itemObj;

        nameView.setText(singer.name);
        ImageLoader.getInstance().displayImage(singer.poster, cover, posterOptions);
    }

    @Override
    public void onClick(View v) {
        // Ignores taps that arrive before any singer has been bound.
        if (singer != null) {
            SingerSongListActivity.startWithKey(activity, sourceType, singer.name, singer.poster, posterUrl);
        }
    }
}

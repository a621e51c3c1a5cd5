/*
 * Shows a KTV song resource in the shared SongItem layout with an order button. The constructor
 * creates one SongAddClickListener that is reused across binds. refreshItem stores the current
 * entity as the button's tag, and that tag is how the listener learns which song to send.
 */
package com.iflytek.ichang.listitem.ktv;

import android.view.View;

import com.iflytek.ichang.domain.ktv.KtvSongResourceEntity;
import com.iflytek.ichang.listitem.SongItem;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.TimeFormatUtils;
import com.iflytek.ttk.chang.R;

public class SongResourceItem extends SongItem {

    private View.OnClickListener clickListener;

    public SongResourceItem() {
        super();
        clickListener = new SongAddClickListener(this);
    }

    @Override
    public void initObj(Object... objects) {
        // Replaces the parent's initObj and ignores its arguments, setting only poster options
        // sized to 60dp.
        posterOptions = CommonUtils.createDisplayOptionsSized(R.drawable.cover_default_small, CommonUtils.dpToPxApp(60));
    }

    @Override
    public void inflateUI(View convertView) {
        super.inflateUI(convertView);

        actionButton.setText("点歌");
    }

    @Override
    public void refreshItem(Object data, int position, int flag) {
        KtvSongResourceEntity item = (KtvSongResourceEntity) data;

        titleView.setText(item.resourcename);
        artistView.setText(item.singername);

        // The score flag is shown only for scoretype "1" or "3"; null or any other value hides it.
        if ("1".equals(item.scoretype) || "3".equals(item.scoretype)) {
            scoreFlag.setImageResource(R.drawable.score_flag);
            scoreFlag.setVisibility(View.VISIBLE);
        } else {
            scoreFlag.setVisibility(View.GONE);
        }

        if (item.isVideo()) {
            videoFlag.setVisibility(View.VISIBLE);
        } else {
            videoFlag.setVisibility(View.GONE);
        }

        // The rank icon is hidden when isServerTimeAfter reports the service time past
        // item.oldTime, and shown otherwise.
        if (TimeFormatUtils.isServerTimeAfter(CommonUtils.getServiceTime(), item.oldTime)) {
            rankIcon.setVisibility(View.GONE);
        } else {
            rankIcon.setVisibility(View.VISIBLE);
        }

        // Tag and listener are reset on every bind, so a reused row sends its current song rather
        // than an earlier one.
        actionButton.setTag(item);
        actionButton.setOnClickListener(clickListener);
    }
}

/*
 * Fills a work-publishing feed entry on top of the WorkItem base. After the base refresh it reads
 * the WorksInfo from dynamicInfo, picks a title by cover type and shows or hides the description.
 * Outside display mode 2 it also labels the flower and comment buttons with their counts. Nothing
 * here runs when the dynamic has no works data.
 */
package com.iflytek.ichang.listitem;

import android.view.View;

import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.EmojiLabelUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ttk.chang.R;

/**
 * 发表作品动态
 */
public class PublicOpusDynamicHolder extends WorkItem {
    @Override
    public int layoutId() {
        return R.layout.dynamic_item_common;
    }

    @Override
    public void refreshItem(Object data, int position, int resId) {
        super.refreshItem(data, position, resId);

        // 作品信息
        WorksInfo works = (WorksInfo) ((dynamicInfo).infoData);
        if (works != null) {
            // 区分视频作品
            if ("mv".equals(works.coverType)) {
                titleView.setText(R.string.dynamic_hint_mv);
            } else {
                titleView.setText(R.string.dynamic_hint_song);
            }

            // 内容显示
            if (contentView != null) {
                // The description is shown only when it is not blank and is rendered through
                // EmojiLabelUtils; otherwise the view is hidden.
                if (StringUtils.isNotBlank(works.desc)) {
                    EmojiLabelUtils.setLabelText(works.desc, contentView, false);
                    contentView.setVisibility(View.VISIBLE);
                } else {
                    contentView.setVisibility(View.GONE);
                }
            }

            // In mode 2 the button labels are not touched. A count of zero or less shows the
            // action word instead, so 0 flowers shows 送花 while 15 shows the formatted count.
            if (2 != displayMode) {

                //花朵
                if(0 >= dynamicInfo.flowerCount){
                    flowerButton.setText("送花");
                } else{
                    flowerButton.setText(CommonUtils.formatCount(dynamicInfo.flowerCount));
                }
                //评论
                if (0 >= dynamicInfo.commentCount) {
                    commentButton.setText("评论");
                } else {
                    commentButton.setText(CommonUtils.formatCount(dynamicInfo.commentCount));
                }
            }

            // 昵称
            nicknameText.setText(dynamicInfo.nickname);
        }
    }
}

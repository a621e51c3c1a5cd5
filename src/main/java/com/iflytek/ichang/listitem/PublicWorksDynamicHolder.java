/*
 * Binds a chorus feed entry in the same way as the opus holder. It reads the WorksInfo from the
 * dynamic, shows the description when present and chooses a chorus title from the dynamic type and
 * the work's opus type. Unlike the opus holder, it assigns dynamicInfo from data itself and hides
 * the title view when no chorus case applies.
 */
package com.iflytek.ichang.listitem;

import android.view.View;

import com.iflytek.ichang.domain.PublicDynamicInfo;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.EmojiLabelUtils;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ttk.chang.R;

/**
 * @类名	: PublicWorksDynamicHolder
 * @功能描述	: 发表作品动态
 */
public class PublicWorksDynamicHolder extends WorkItem {

    @Override
    public int layoutId() {
        return R.layout.list_item_dynamic_chorus;
    }

    @Override
    public void refreshItem(Object data, int position, int resId) {
        super.refreshItem(data, position, resId);
        // data must be a PublicDynamicInfo; it is assigned here after the base refresh and used
        // for the rest of the method.
        dynamicInfo = (PublicDynamicInfo) data;

        // 作品信息
        WorksInfo works = (WorksInfo) ((dynamicInfo).infoData);
        if (works != null) {
            // 有描述则显示，没有则隐藏
            if (EmptyUtils.isNotEmpty(works.desc)) {
                contentView.setText(works.desc);
                EmojiLabelUtils.setLabelText(works.desc, contentView, false);
                contentView.setVisibility(View.VISIBLE);
            } else {
                contentView.setVisibility(View.GONE);
            }

            // 按动态类型显示标题
            if (dynamicInfo.dynamicType.equals("org_chorus")) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(R.string.dynamic_hint_chorus_create);
            } else {
                if ("upload_song".equals(dynamicInfo.dynamicType) && "chorus".equals(works.opusType)) {
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setText(R.string.dynamic_hint_chorus_publish);
                } else {
                    titleView.setVisibility(View.GONE);
                }
            }

            // Outside mode 2, counts above zero are shown formatted, and zero or less falls back
            // to the action words.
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

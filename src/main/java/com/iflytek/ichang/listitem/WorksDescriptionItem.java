/*
 * Feed row for a comment on a work. After WorkItem's binding it sets a fixed title, then fills the
 * desc view in whichever cover layout matches the work's cover type. The description is prefixed
 * with the author's nickname. Nothing past the title changes when infoData is null.
 */
package com.iflytek.ichang.listitem;

import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.utils.EmojiLabelUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ttk.chang.R;

/**
 * 作品留言动态Item
 */
public class WorksDescriptionItem extends WorkItem {
    protected TextView descView;// 作品描述

    @Override
    public int layoutId() {
        return R.layout.list_item_dynamic_recommend_work;
    }

    @Override
    public void refreshItem(Object model, int index, int count) {
        // The base binding runs first, so the title set next replaces whatever it put there.
        super.refreshItem(model, index, count);
        titleView.setText(R.string.works_desc);
        WorksInfo worksInfo = (WorksInfo) dynamicInfo.infoData;
        if(worksInfo != null){
            View divider;
            // descView is looked up again on each refresh because the cover in use depends on
            // coverType: "mv" uses mvCover's views, and any other value, null included, uses
            // normalCover's.
            if("mv".equals(worksInfo.coverType)){
                descView = (TextView)mvCover.findViewById(R.id.desc);
                divider = mvCover.findViewById(R.id.divider);
            }else{
                descView = (TextView)normalCover.findViewById(R.id.desc);
                divider = normalCover.findViewById(R.id.divider);
            }
            // The divider may be missing from the chosen cover. When present it is shown and
            // colored gray.
            if(divider != null){
                divider.setVisibility(View.VISIBLE);
                divider.setBackgroundColor(divider.getContext().getResources().getColor(R.color.gray));
            }

            SpannableStringBuilder desc = EmojiLabelUtils.buildLabelText(worksInfo.desc);

            // When buildLabelText returns null, works_desc_label is formatted with the nickname
            // and "：" plus the description, left blank if it is all whitespace, and parsed as
            // HTML. Otherwise the HTML title, a full-width colon and the built label text are
            // appended, which keeps the builder's spans.
            if(desc == null){
                String descStr = descView.getContext().getString(R.string.works_desc_label, worksInfo.nickname, "："+(StringUtils.isAllWhitespace(worksInfo.desc)?"":worksInfo.desc));
                descView.setText(Html.fromHtml(descStr));
            }else{
                SpannableStringBuilder descBuilder = new SpannableStringBuilder();
                descBuilder.append(Html.fromHtml(descView.getContext().getString(R.string.works_desc_title, worksInfo.nickname)));
                descBuilder.append("：");
                descBuilder.append(desc);
                descView.setText(descBuilder);
            }
        }
    }
}

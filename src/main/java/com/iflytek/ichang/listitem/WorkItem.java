/*
 * Extends BaseDynamicItem to render a feed entry whose payload is a WorksInfo: the work name, the
 * author nickname, an optional chorus icon and a cover image. A click on the option layout opens
 * the work detail. Two layouts are handled: when both cover containers are absent, the views are
 * looked up once under the option layout; when both exist, refreshItem picks a container by
 * coverType on each bind and looks the views up again inside it. initObj, inflateUI and
 * refreshItem call the base class first; dynamicInfo, displayMode and controller are inherited
 * from it.
 */
package com.iflytek.ichang.listitem;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;
import com.umeng.analytics.MobclickAgent;

public abstract class WorkItem extends BaseDynamicItem {

    protected TextView  nameText;
    protected TextView  nicknameText;

    protected ImageView coverImage;

    protected ImageView chorusIcon;
    protected View      rootView;
    protected View      normalCover;
    protected View      mvCover;
    protected DisplayImageOptions normalOptions;
    protected DisplayImageOptions mvOptions;

    @Override
    public void initObj(Object... args) {
        super.initObj(args);
        // Options for the 60dp normal cover and the 200dp mv cover, converted to pixels, each with
        // its own placeholder.
        normalOptions = CommonUtils.createDisplayOptionsSized(R.drawable.default_album_cover, CommonUtils.dpToPxApp(60));
        mvOptions = CommonUtils.createDisplayOptionsSized(R.drawable.default_album_small_cover, CommonUtils.dpToPxApp(200));
    }

    @Override
    public void inflateUI(View view) {
        super.inflateUI(view);
        rootView = view.findViewById(R.id.option_layout);
        normalCover = view.findViewById(R.id.dynamic_data_cover);
        mvCover = view.findViewById(R.id.dynamic_data_mv_cover);
        // The option layout is made visible each time a view is inflated.
        rootView.setVisibility(View.VISIBLE);
        if (normalCover == null && mvCover == null) {
            coverImage = (ImageView) rootView.findViewById(R.id.iv_list_img);
            nameText = (TextView) rootView.findViewById(R.id.tv_list_name);
            nicknameText = (TextView) rootView.findViewById(R.id.tv_list_author);
            chorusIcon = (ImageView) rootView.findViewById(R.id.iv_list_recommend);
        }
        rootView.setOnClickListener(this);
    }

    @Override
    public void refreshItem(Object object, int position, int depth) {
        super.refreshItem(object, position, depth);
        // A null payload or one that is not a WorksInfo leaves the work views unchanged after the
        // base bind.
        if (dynamicInfo.infoData == null || !(dynamicInfo.infoData instanceof WorksInfo)) {
            return;
        }
        WorksInfo dataInfo = (WorksInfo) dynamicInfo.infoData;
        // With the two-container layout, coverType "mv" shows the mv container and takes its
        // views. Only the normal branch looks up chorusIcon.
        if (normalCover != null && mvCover != null) {
            if ("mv".equals(dataInfo.coverType)) {
                normalCover.setVisibility(View.GONE);
                mvCover.setVisibility(View.VISIBLE);
                coverImage = (ImageView) mvCover.findViewById(R.id.iv_list_img);
                nameText = (TextView) mvCover.findViewById(R.id.tv_list_name);
                nicknameText = (TextView) mvCover.findViewById(R.id.tv_list_author);
            } else {
                normalCover.setVisibility(View.VISIBLE);
                mvCover.setVisibility(View.GONE);
                coverImage = (ImageView) normalCover.findViewById(R.id.iv_list_img);
                nameText = (TextView) normalCover.findViewById(R.id.tv_list_name);
                nicknameText = (TextView) normalCover.findViewById(R.id.tv_list_author);
                chorusIcon = (ImageView) normalCover.findViewById(R.id.iv_list_recommend);
            }
        }
        nameText.setText(dataInfo.name);
        nicknameText.setText(dataInfo.nickname);

        if (chorusIcon != null) {
            // Exact, case-sensitive match on "chorus" or "chorus_song"; any other type hides the
            // icon.
            if ("chorus".equals(dataInfo.opusType) || "chorus_song".equals(dataInfo.opusType)) {
                chorusIcon.setImageResource(R.drawable.icon_single_chorus);
                chorusIcon.setVisibility(View.VISIBLE);
            } else {
                chorusIcon.setVisibility(View.GONE);
            }
        }
        String coverUrl = null;
        if ("mv".equals(dataInfo.coverType)) {
            coverUrl = dataInfo.posterMiddle;
        } else {
            coverUrl = dataInfo.posterSmall;
        }
        if (coverUrl != null && !coverUrl.startsWith("http://")) {
            coverUrl = dynamicInfo.domain + coverUrl;
        }

        // The options match the cover size chosen above, 200dp for mv and 60dp otherwise.
        if ("mv".equals(dataInfo.coverType)) {
            ImageLoader.getInstance().displayImage(coverUrl, coverImage, mvOptions);
        } else {
            ImageLoader.getInstance().displayImage(coverUrl, coverImage, normalOptions);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == rootView) {
            // In displayMode 0 an analytics event is recorded through MobclickAgent, with one of
            // two event ids chosen by isNormalDynamic.
            if (displayMode == 0) {
                if (dynamicInfo.isNormalDynamic()) {
                    MobclickAgent.onEvent(IchangApplication.getInstance(), "DTSYPT_002");
                } else {
                    MobclickAgent.onEvent(IchangApplication.getInstance(), "DTSYYP_002");
                }
            }
            WorksInfo dataInfo = dynamicInfo.infoData instanceof WorksInfo ? (WorksInfo) dynamicInfo.infoData : null;
            // Without a WorksInfo, or with an empty uuid, the click records only the event above
            // and opens nothing.
            if (dataInfo == null || !EmptyUtils.isNotEmpty(dataInfo.uuid)) {
                return;
            }
            controller.startWorkDetailActivity(dynamicInfo);
            return;
        }
        // Clicks on any other view are handled by the base class.
        super.onClick(v);
    }

}

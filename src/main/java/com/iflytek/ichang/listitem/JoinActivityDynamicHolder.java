/*
 * Adds the body of a "joined an activity" feed entry to the shared dynamic row: poster, activity
 * name and participant count. initObj and inflateUI call the base first and then add the poster
 * options, the count format and the detail view; refreshItem reads the JoinActivityDynamic from
 * the base class's dynamicInfo after the base refresh. Tapping the detail area logs an analytics
 * event chosen by displayMode, then opens the activity detail only while server time is within the
 * activity's begin and offline times, and shows an offline notice otherwise.
 */
package com.iflytek.ichang.listitem;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.activity.ActDetailActivity;
import com.iflytek.ichang.domain.ActivityInfo;
import com.iflytek.ichang.domain.PublicDynamicInfo;
import com.iflytek.ichang.http.StatisticsReporter;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.views.dialog.DialogHelper;
import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;
import com.iflytek.ttk.chang.R;

/**
 * @类名	: JoinActivityDynamicHolder
 * @功能描述	: 参加活动动态
 */
public class JoinActivityDynamicHolder extends BaseDynamicItem {
    /**
     * Reassigned on every refresh and read by onClick; when the dynamic has no data it is null and
     * the detail tap stops after the analytics event.
     */
    private PublicDynamicInfo.JoinActivityDynamic activityDynamic;// 活动信息

    private View detailsView;// 查看详情
    private ImageView posterView;// 海报
    private TextView activityTitleView;// 标题
    private TextView joinCountView;// 参与人数

    private DisplayImageOptions posterOptions;// 动态海报

    /**
     * Format string with a placeholder for the join count, loaded in initObj and empty until then.
     */
    private String joinCountFormat = "";

    @Override
    public void initObj(Object... args) {
        super.initObj(args);
        // 海报
        posterOptions = CommonUtils
                .createDisplayOptionsSized(R.drawable.image_banner_small_bg, CommonUtils.dpToPxApp(240.0F));
        // 参与人数
        joinCountFormat = CommonUtils
                .getStringRes(R.string.activity_user_count);
    }

    @Override
    public int layoutId() {
        return R.layout.list_item_dynamic_join_activity;
    }

    @Override
    public void inflateUI(View convertView) {
        super.inflateUI(convertView);
        detailsView = convertView.findViewById(R.id.worksLayout);
        posterView = (ImageView) convertView.findViewById(R.id.poster);
        activityTitleView = (TextView) convertView.findViewById(R.id.title);
        joinCountView = (TextView) convertView.findViewById(R.id.desc);

        detailsView.setOnClickListener(this);
    }

    @Override
    public void refreshItem(Object data, int position, int resId) {
        super.refreshItem(data, position, resId);

        activityDynamic = (PublicDynamicInfo.JoinActivityDynamic) dynamicInfo.infoData;
        // Without activity data the poster, title and count views are left unchanged.
        if (activityDynamic != null) {
            titleView.setText(R.string.hint_attentted_activity);
            activityTitleView.setText(activityDynamic.name);
            // 图片域名
            String posterMiddle = activityDynamic.posterMiddle;
            if (posterMiddle != null && !posterMiddle.startsWith("http://")) {
                posterMiddle = dynamicInfo.domain + posterMiddle;
            }
            ImageLoader.getInstance().displayImage(posterMiddle, posterView, posterOptions);
            joinCountView.setText(String.format(joinCountFormat, activityDynamic.joinCount));
        }
    }

    @Override
    public void onClick(View v) {
        // The base handles its own views first; this method only adds the detail area.
        super.onClick(v);
        if (v == detailsView) {
            // Mode 2 and mode 0 each log their own event id; any other mode logs none here.
            if (2 == displayMode) {
                MobclickAgent.onEvent(IchangApplication.getInstance(), "DTXQ_004");
            } else if (displayMode == 0) {
                MobclickAgent.onEvent(IchangApplication.getInstance(), "DTSYPT_004");
            }

            if (activityDynamic == null) return;
            long now = CommonUtils.getServiceTime();
            // Server time, not the device clock, decides whether the activity is live; both bounds
            // are inclusive.
            if (now >= activityDynamic.beginTime && now <= activityDynamic.offlineTime) {
                MobclickAgent.onEvent(IchangApplication.getInstance(), "SY_019");
                ActivityInfo activityInfo = activityDynamic.toActInfo();
                // The dynamic is converted once into an ActivityInfo, which is both launched and
                // reported with the source "list".
                ActDetailActivity.launch(activityInfo);
                StatisticsReporter.reportActivity(activityInfo.uuid, activityInfo.name, "list");
            } else {
                DialogHelper.showMessageDialog("温馨提示", "活动已下线！", new String[]{"我知道了"}, null, true, true, null);
            }
        }
    }
}

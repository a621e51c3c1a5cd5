/*
 * Same structure as the joined-activity row, but for a gold-battle entry. refreshItem shows a
 * poster, a fixed title and the user count from the JoinGoldBattleDynamic held in the base class's
 * dynamicInfo, and the detail tap opens the gold-battle screen while the battle is running.
 * Base-class calls come first in initObj, inflateUI, refreshItem and onClick, so the shared header
 * views and fields are ready before this class adds its own.
 */
package com.iflytek.ichang.listitem;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.activity.studio.SingForGoldActivity;
import com.iflytek.ichang.domain.PublicDynamicInfo;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.views.dialog.DialogHelper;
import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;
import com.iflytek.ttk.chang.R;

/**
 * @类名	: JoinGoldBattleDynamicHolder
 * @功能描述	: 参加、参与金币大作战
 */
public class JoinGoldBattleDynamicHolder extends BaseDynamicItem {
    /**
     * Reassigned on every refresh and read by onClick; when it is null the detail tap ends after
     * the analytics event.
     */
    private PublicDynamicInfo.JoinGoldBattleDynamic goldBattle;// 金币大作战

    private ImageView posterView;// 海报
    private TextView battleTitleView;// 标题
    private TextView userCountView;// 参与人数
    private View detailsView;// 查看详情

    private DisplayImageOptions posterOptions;// 动态海报

    /**
     * Count format string with one placeholder, loaded in initObj.
     */
    private String userCountFormat = "";

    @Override
    public void initObj(Object... args) {
        super.initObj(args);

        // 海报
        posterOptions = CommonUtils
                .createDisplayOptionsSized(R.drawable.image_banner_small_bg, CommonUtils.dpToPxApp(240.0F));
        // 参与数
        userCountFormat = CommonUtils
                .getStringRes(R.string.gold_battle_user_count);
    }

    @Override
    public int layoutId() {
        return R.layout.list_item_dynamic_gold_battle;
    }

    @Override
    public void inflateUI(View convertView) {
        super.inflateUI(convertView);

        posterView = (ImageView) convertView.findViewById(R.id.poster);
        battleTitleView = (TextView) convertView.findViewById(R.id.title);
        userCountView = (TextView) convertView.findViewById(R.id.desc);
        detailsView = convertView.findViewById(R.id.worksLayout);

        detailsView.setOnClickListener(this);
    }

    @Override
    public void refreshItem(Object data, int position, int resId) {
        super.refreshItem(data, position, resId);

        goldBattle = (PublicDynamicInfo.JoinGoldBattleDynamic) dynamicInfo.infoData;
        if (goldBattle != null) {
            titleView.setText(R.string.hint_attentted_gold_battle);
            // The title is a fixed string, not taken from the data.
            battleTitleView.setText("金币大作战");
            String posterMiddle = goldBattle.posterMiddle;
            if (posterMiddle != null && !posterMiddle.startsWith("http://")) {
                posterMiddle = dynamicInfo.domain + posterMiddle;
            }
            ImageLoader.getInstance().displayImage(posterMiddle, posterView, posterOptions);
            userCountView.setText(String.format(userCountFormat, goldBattle.userCount));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == detailsView) {
            // Event ids depend on displayMode: 2 and 0 each have their own, and other modes send
            // none.
            if (2 == displayMode) {
                MobclickAgent.onEvent(IchangApplication.getInstance(), "DTXQ_003");
            } else if (displayMode == 0) {
                MobclickAgent.onEvent(IchangApplication.getInstance(), "DTSYPT_003");
            }

            if (goldBattle == null) return;
            long now = CommonUtils.getServiceTime();
            // Open only between begin and end time by server time, both ends included.
            if (now >= goldBattle.beginTime && now <= goldBattle.endTime) {
                MobclickAgent.onEvent(IchangApplication.getInstance(), "SY_020");
                // Takes no context or battle data; the time window check above is the only gate.
                SingForGoldActivity.startFromTopActivity();
            } else {
                DialogHelper.showMessageDialog("温馨提示", "金币大作战已下线！", new String[]{"我知道了"}, null, true, true, null);
            }
        }
    }
}

/*
 * Base row delegate for feed entries. The adapter calls initObj to configure it, inflateUI to look
 * up its views and refreshItem to bind each PublicDynamicInfo; clicks on the registered views come
 * back through onClick. displayMode is set in initObj and read in inflateUI, so initObj must run
 * first. displayMode chooses the layout branch and which analytics events are sent. Every click
 * action is passed to the IDynamicController together with the bound dynamicInfo. Subclasses call
 * each super method and then add their own views.
 */
package com.iflytek.ichang.listitem;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.adapter.ItemDelegate;
import com.iflytek.ichang.domain.PublicDynamicInfo;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.domain.controller.IDynamicController;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.EmojiLabelUtils;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 动态Item基类
 */
public abstract class BaseDynamicItem implements ItemDelegate, View.OnClickListener {
    /**
     * Set from objects[0] in initObj. onClick calls it for each handled view, so it must be
     * supplied before the row can be clicked.
     */
    protected IDynamicController controller;

    /**
     * 显示的列表类型.0表示在首页显示,2表示详情页显示.
     */
    protected int displayMode = -1;

    /**
     * Avatar options built in initObj with the default avatar placeholder and a 60dp size
     * converted to pixels.
     */
    protected DisplayImageOptions imageOptions;

    // 显示区域
    protected ImageView avatarView2, genderView2, badgeView;
    /**
     * timeView is looked up under a different parent in each mode: time_2 on the root in mode 2,
     * posttime inside the actions row otherwise. flowerButton and commentButton stay null in mode
     * 2.
     */
    protected TextView nicknameView, titleView, contentView, timeView, flowerButton, commentButton;
    protected ImageButton moreButton;

    /**
     * Entry from the latest refreshItem call. onClick acts on it, so a click refers to whatever
     * entry this recycled row shows at that moment.
     */
    protected PublicDynamicInfo dynamicInfo;

    /**
     * @param objects objects[0]为IDynamicController, objects[1](可选)为显示的列表类型
     */
    @Override
    public void initObj(Object... objects) {
        // With no arguments, controller keeps null and displayMode keeps -1. A second argument
        // must be an Integer, or the cast throws.
        if(EmptyUtils.isNotEmpty(objects)){
            controller = (IDynamicController) objects[0];
            if(EmptyUtils.length(objects)>1){
                displayMode = (Integer) objects[1];
            }
        }
        imageOptions = CommonUtils.createDisplayOptionsSized(R.drawable.default_man_avatar, CommonUtils.dpToPxApp(60.0F));
    }

    public void inflateUI(View rootView) {
        avatarView2 = (ImageView)rootView.findViewById(R.id.avatar_2);
        nicknameView = (TextView)rootView.findViewById(R.id.nickname);
        genderView2 = (ImageView)rootView.findViewById(R.id.gender_2);
        badgeView = (ImageView)rootView.findViewById(R.id.logos);
        titleView = (TextView)rootView.findViewById(R.id.title);
        contentView = (TextView)rootView.findViewById(R.id.content);
        moreButton = (ImageButton)rootView.findViewById(R.id.menu);
        View actionsView = rootView.findViewById(R.id.actions);
        // Mode 2 shows time_2, hides the actions row and the more button, and registers no
        // listeners on them. Every other value, including the default -1, takes the else branch.
        if(2 == displayMode){// 详情页
            timeView = (TextView)rootView.findViewById(R.id.time_2);
            actionsView.setVisibility(View.GONE);
            moreButton.setVisibility(View.GONE);
            timeView.setVisibility(View.VISIBLE);
        }else{
            timeView = (TextView)actionsView.findViewById(R.id.posttime);
            flowerButton = (TextView)actionsView.findViewById(R.id.flower);
            commentButton = (TextView)actionsView.findViewById(R.id.comment);

            moreButton.setOnClickListener(this);
            flowerButton.setOnClickListener(this);
            commentButton.setOnClickListener(this);
        }
        // The avatar is clickable in every mode.
        avatarView2.setOnClickListener(this);
    }

    @Override
    public void refreshItem(Object model, int index, int count) {
        // The model must be a PublicDynamicInfo, or the cast throws.
        dynamicInfo = (PublicDynamicInfo) model;

        timeView.setText(CommonUtils.formatRelativeSeconds(dynamicInfo.createAt));
        // findViewById returns null when the layout has no content view, hence the check. Empty
        // content hides the view instead of leaving a blank line.
        if(contentView !=null){
            if(EmptyUtils.isNotEmpty(dynamicInfo.content)){
                contentView.setText(dynamicInfo.content);
                EmojiLabelUtils.setLabelText(dynamicInfo.content, contentView, false);
                contentView.setVisibility(View.VISIBLE);
            }else{
                contentView.setVisibility(View.GONE);
            }
        }

        nicknameView.setText(dynamicInfo.nickname);// 作者昵称
        CommonUtils.setGenderAndVipIcons(this.genderView2, this.badgeView, dynamicInfo.gender, dynamicInfo.logos);
        // 作者头像
        ImageLoader.getInstance().displayImage(dynamicInfo.headerSmall, avatarView2, imageOptions);

        // Skipped in mode 2 because these buttons were never looked up. A zero or negative count
        // shows the action label instead: dFlowerCount 0 shows 送花, while 12 shows formatCount(12).
        if(2 != displayMode){
            if(0 >= dynamicInfo.dFlowerCount){
                flowerButton.setText("送花");
            }else{
                flowerButton.setText(CommonUtils.formatCount(dynamicInfo.dFlowerCount));
            }

            if(0 >= dynamicInfo.dCommentCount){
                commentButton.setText("评论");
            }else{
                commentButton.setText(CommonUtils.formatCount(dynamicInfo.dCommentCount));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // SinglePhotoItem calls this first and then handles its photo view. A view that matches
        // none of these branches does nothing here.
        if (v == moreButton) {
            if(displayMode == 0 ){//首页
                MobclickAgent.onEvent(IchangApplication.getInstance(), "DTSY_002");
            }
            controller.showDynamicBottomMenu(dynamicInfo);
        }else if(v == avatarView2){
            if(2 == displayMode ){//详情页
                MobclickAgent.onEvent(IchangApplication.getInstance(), "DTXQ_002");
            }else if(displayMode == 0){//首页
                MobclickAgent.onEvent(IchangApplication.getInstance(), "DTSY_001");
            }
            // Only a positive uid opens the profile. Otherwise the tap is still counted, but
            // nothing opens.
            if(dynamicInfo.uid > 0){
                controller.startPersonDetailActivity(dynamicInfo.uid);
            }
        }else if(v == flowerButton){
            if(displayMode == 0){//首页
                if(dynamicInfo.isNormalDynamic()){// 普通动态
                    MobclickAgent.onEvent(IchangApplication.getInstance(), "DTSYPT_006");
                }else{// 作品动态
                    MobclickAgent.onEvent(IchangApplication.getInstance(), "DTSYYP_003");
                }
            }
            controller.showSendFlowerDialog(dynamicInfo);
        }else if(v == commentButton){
            // Normal entries open the detail page with request code 1. Works entries open comments
            // only when infoData is a non-null WorksInfo with a non-empty uuid; any other non-null
            // type fails the cast.
            if(dynamicInfo.isNormalDynamic()){// 普通动态
                if(displayMode == 0){// 首页
                    MobclickAgent.onEvent(IchangApplication.getInstance(), "DTSYPT_008");
                }
                controller.startDynamicDetailActivityForResult(dynamicInfo, 1);
            }else{ // 作品动态
                if(displayMode == 0){// 首页
                    MobclickAgent.onEvent(IchangApplication.getInstance(), "DTSYYP_005");
                }
                WorksInfo info = (WorksInfo) dynamicInfo.infoData;
                if(info != null && EmptyUtils.isNotEmpty(info.uuid)){
                    controller.startWorkCommentActivity(dynamicInfo);
                }
            }
        }
    }
}

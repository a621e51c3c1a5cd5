/*
 * Opens whatever a tapped recommend banner points to. The banner is looked up in the fragment's
 * banners list and a click event is logged. bannerType then picks the target, built from the
 * banner's JSON info string: a web page, a room, an activity page, a theme song list, a tag's
 * works or a menu screen. Unknown types open nothing.
 */
package com.iflytek.ichang.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.ichang.activity.ActDetailActivity;
import com.iflytek.ichang.activity.HotTopicWorksActivity;
import com.iflytek.ichang.activity.WebActivity;
import com.iflytek.ichang.activity.main.HomeActivity;
import com.iflytek.ichang.activity.studio.ThemeSongListActivity;
import com.iflytek.ichang.domain.ActivityInfo;
import com.iflytek.ichang.domain.BannerInfo;
import com.iflytek.ichang.domain.KRoom;
import com.iflytek.ichang.domain.RecommendTagContent;
import com.iflytek.ichang.domain.ThemeInfo;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.StatisticsReporter;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.JsonUtils;
import com.iflytek.migu.music.MenuActivity;
import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

final class RecommendBannerClickListener implements AdapterView.OnItemClickListener {
    RecommendBannerClickListener(RecommendFragment recommendFragment) {
        this.fragment = recommendFragment;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stays null unless a tag banner carries an isRecommend key.
        String isRecommend = null;
        // A null or empty banner list ignores the click, which also keeps the modulo below from
        // dividing by zero.
        if (!EmptyUtils.isEmpty(this.fragment.banners)) {
            KRoom kRoom;
            ActivityInfo activityInfo;
            ThemeInfo themeInfo;
            // The position is wrapped by the list size, so with three banners position 7 selects
            // index 1.
            BannerInfo bannerInfo = this.fragment.banners.get(position % this.fragment.banners.size());
            // Logged for every click that reaches a banner, including types that then open
            // nothing.
            MobclickAgent.onEvent(IchangApplication.getInstance(), "S007");
            if ("wap".equals(bannerInfo.bannerType)) {
                JSONObject json = JSONObject.parseObject(bannerInfo.info);
                String title = json.getString("name");
                String url = json.getString("wapUrl");
                WebActivity.start(this.fragment.getAppContext(), url, title);
            } else if ("kroom".equals(bannerInfo.bannerType)) {
                // When parsing yields null, the click does nothing further.
                kRoom = (KRoom) JsonUtils.parseObject(bannerInfo.info, KRoom.class);
                if (kRoom != null) {
                    this.fragment.getRoomAuthorityManager().enterRoom(kRoom);
                }
            } else if ("activity".equals(bannerInfo.bannerType)) {
                activityInfo = (ActivityInfo) JsonUtils.parseObject(bannerInfo.info, ActivityInfo.class);
                if (activityInfo != null) {
                    ActDetailActivity.launch(activityInfo);
                    // Reported with source "banner"; the invite branch below does the same for
                    // logged-in users.
                    StatisticsReporter.reportActivity(activityInfo.uuid, activityInfo.name, "banner");
                }
            } else if ("invite".equals(bannerInfo.bannerType)) {
                activityInfo = (ActivityInfo) JsonUtils.parseObject(bannerInfo.info, ActivityInfo.class);
                // Logged-in users get the detail page directly. Others go through
                // openActivityDetail with the parsed info and true, which needs the host activity
                // to be a HomeActivity for the cast.
                if (UserManager.getInstance().isLogin()) {
                    if (activityInfo != null) {
                        ActDetailActivity.launch(activityInfo);
                        StatisticsReporter.reportActivity(activityInfo.uuid, activityInfo.name, "banner");
                    }
                } else {
                    ((HomeActivity) this.fragment.getHostActivity()).openActivityDetail(activityInfo, true);
                }
            } else if ("songList".equals(bannerInfo.bannerType)) {
                themeInfo = (ThemeInfo) JsonUtils.parseObject(bannerInfo.info, ThemeInfo.class);
                if (themeInfo != null) {
                    // The banner's poster replaces the theme's own before the song list opens.
                    themeInfo.poster = bannerInfo.poster;
                    ThemeSongListActivity.start(this.fragment.getHostActivity(), 1, themeInfo);
                }
            } else if ("tag".equals(bannerInfo.bannerType)) {
                JSONObject json = JSON.parseObject(bannerInfo.info);
                // Each tag field is null when its key is absent from the JSON.
                String name = json.containsKey("name") ? json.getString("name") : null;
                String poster = json.containsKey("poster") ? json.getString("poster") : null;
                String desc = json.containsKey("desc") ? json.getString("desc") : null;
                String isHot = json.containsKey("isHot") ? json.getString("isHot") : null;
                String isHotOpus;
                if (json.containsKey("isHotOpus")) {
                    isHotOpus = json.getString("isHotOpus");
                } else {
                    isHotOpus = null;
                }
                if (json.containsKey("isRecommend")) {
                    isRecommend = json.getString("isRecommend");
                }
                RecommendTagContent recommendTagContent = new RecommendTagContent(name, poster, desc, isHot, isHotOpus, isRecommend);
                HashMap<String, RecommendTagContent> tagContents = IchangApplication.getInstance().recommendTags;
                // An existing entry for the same name is kept, so the first banner seen for a tag
                // decides its cached content.
                if (!tagContents.containsKey(recommendTagContent.name)) {
                    tagContents.put(recommendTagContent.name, recommendTagContent);
                }
                // isHot wins over isRecommend, and both are compared case-insensitively with "Y".
                // isHot "n" with isRecommend "y" picks listRecommendTagMV, and neither set picks
                // listMV.
                if ("Y".equalsIgnoreCase(isHot)) {
                    HotTopicWorksActivity.startWithCountType(this.fragment.getAppContext(), recommendTagContent.name, "listHotTagMV");
                } else if ("Y".equalsIgnoreCase(isRecommend)) {
                    HotTopicWorksActivity.startWithCountType(this.fragment.getAppContext(), recommendTagContent.name, "listRecommendTagMV");
                } else {
                    HotTopicWorksActivity.startWithCountType(this.fragment.getAppContext(), recommendTagContent.name, "listMV");
                }
            } else if ("sound_box".equals(bannerInfo.bannerType)) {
                MenuActivity.launch(this.fragment.getAppContext());
            }
        }
    }

    final RecommendFragment fragment;
}

/*
 * Builds a fixed promotional share payload and opens the detail activity's share sheet with it.
 * The map stores one ShareContent per destination: the default entry under a string key, plus
 * entries for Sina Weibo and SMS under SHARE_MEDIA keys. The icon is a bundled drawable.
 */
package com.iflytek.ichang.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.iflytek.ichang.views.ShareContent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import com.iflytek.ttk.chang.R;

final class JsShareTask implements Runnable {
    final ActDetailActivity.InJavaScriptLocalObj jsObj;

    JsShareTask(ActDetailActivity.InJavaScriptLocalObj jsObj) {
        super();
        this.jsObj = jsObj;
    }

    @Override
    public final void run() {
        // Left as a raw map because it mixes a String key with SHARE_MEDIA keys.
        Map shareContent = new HashMap();
        ShareContent content = new ShareContent();
        content.title = "天天K歌嘉年华，万元红包全民抢。";
        content.text = "你的小伙伴已经在活动中抢红包到手软了，你也别矜持了，来呀来呀来呀！";
        content.url = "http://a.app.qq.com/o/simple.jsp?pkgname=com.iflytek.ttk.chang";
        shareContent.put("def_content_key", content);
        ShareContent sinaContent = new ShareContent();
        // The Sina and SMS entries leave the title empty and put the full promo text in the body,
        // and SMS also leaves the url empty.
        sinaContent.title = "";
        sinaContent.text = "天天K歌嘉年华，万元红包全民抢。你的小伙伴已经在活动中抢红包到手软了，你也别矜持了，来呀来呀来呀！";
        sinaContent.url = "http://a.app.qq.com/o/simple.jsp?pkgname=com.iflytek.ttk.chang";
        shareContent.put(SHARE_MEDIA.SINA, sinaContent);
        ShareContent smsContent = new ShareContent();
        smsContent.title = "";
        smsContent.text = "天天K歌嘉年华，万元红包全民抢。你的小伙伴已经在活动中抢红包到手软了，你也别矜持了，来呀来呀来呀！";
        smsContent.url = "";
        shareContent.put(SHARE_MEDIA.SMS, smsContent);
        // Decoded on each run, so every share creates a new Bitmap.
        Bitmap icon = BitmapFactory.decodeResource(this.jsObj.activity.getResources(), R.drawable.img_migu_canival);
        ActDetailActivity.showShareWithParams(this.jsObj.activity, shareContent, icon);
    }
}

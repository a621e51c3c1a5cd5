package com.iflytek.ichang.listitem;

import android.view.View;
import android.widget.AdapterView;

import com.iflytek.ichang.activity.BigPhotoActivity;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;

final class PhotoGridClickListener implements AdapterView.OnItemClickListener{
    PhotoGridClickListener(PhotoGridItem item) {
        owner = item;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // This reads the full photos list, not the capped photoUrls, so the viewer gets every
        // photo; the position still matches, since the grid shows the first 9 in the same order.
        if (!EmptyUtils.isEmpty(owner.photos)) {
            if (2 == owner.displayMode) {
                MobclickAgent.onEvent(IchangApplication.getInstance(), "DTXQ_005");
            } else if (owner.displayMode == 0) {
                MobclickAgent.onEvent(IchangApplication.getInstance(), "DTSYPT_005");
            }
            ArrayList urls = new ArrayList();
            String url;
            for (Iterator iterator = owner.photos.iterator(); iterator.hasNext();) {

                url = (String)iterator.next();
                if (url != null && !url.startsWith("http://")) {
                    url = owner.dynamicInfo.domain + url;
                    int queryStart = url.indexOf("?");
                    if (queryStart < 0) {
                        // The suffix asks for the larger single-photo size (400x400), not the
                        // grid thumbnails.
                        url = url + "?w=400&h=400";
                    }
                }
                urls.add(url);
            }
            BigPhotoActivity.start(view.getContext(), position, urls);
        }
    }

    final PhotoGridItem owner;
}

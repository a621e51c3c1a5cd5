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
    PhotoGridClickListener(PhotoGridItem fragment1) {
        owner = fragment1;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // This reads the full photos list, not the capped photoUrls, so the viewer gets every
        // photo; index i still matches, since the grid shows the first 9 in the same order.
        if (!EmptyUtils.isEmpty(owner.photos)) {
            if (2 == owner.displayMode) {
                MobclickAgent.onEvent(IchangApplication.getInstance(), "DTXQ_005");
            } else if (owner.displayMode == 0) {
                MobclickAgent.onEvent(IchangApplication.getInstance(), "DTSYPT_005");
            }
            ArrayList arraylist = new ArrayList();
            String s1;
            for (Iterator iterator = owner.photos.iterator(); iterator.hasNext();) {

                s1 = (String)iterator.next();
                if (s1 != null && !s1.startsWith("http://")) {
                    s1 = owner.dynamicInfo.domain + s1;
                    int k = s1.indexOf("?");
                    if (k < 0) {
                        // The suffix matches the grid thumbnails (160x160), not the larger
                        // single-photo size.
                        s1 = s1 + "?w=160&h=160";
                    }
                }
                arraylist.add(s1);
            }
            BigPhotoActivity.start(view.getContext(), i, arraylist);
        }
    }

    final PhotoGridItem owner;
}

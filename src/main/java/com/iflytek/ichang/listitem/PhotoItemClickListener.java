/*
 * On a tap in a photo grid, logs an analytics event chosen by the owning PostedPhotosItem's
 * displayMode, turns each entry of the owner's photoList into a full URL, and opens
 * BigPhotoActivity at the tapped position. The owner's list and dynamicInfo are read at tap time,
 * so the last bound data is used.
 */
package com.iflytek.ichang.listitem;

import android.view.View;
import android.widget.AdapterView;

import com.iflytek.ichang.activity.BigPhotoActivity;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

final class PhotoItemClickListener implements AdapterView.OnItemClickListener {

    final PostedPhotosItem owner;
    PhotoItemClickListener(PostedPhotosItem owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // An empty list opens nothing and logs no event.
        if(!EmptyUtils.isEmpty(owner.photoList)){
            // Modes other than 0 and 2 log no event but still open the viewer.
            if (2 == owner.displayMode) {
                MobclickAgent.onEvent(IchangApplication.getAppContext(), "DTXQ_005");
            }else if(owner.displayMode==0){
                MobclickAgent.onEvent(IchangApplication.getAppContext(), "DTSYPT_005");
            }

            ArrayList<String> photos = new ArrayList<String>();
            for (String photo : owner.photoList) {
                // Builds URLs independently of buildPhotoUrl and does not cache them; relative
                // paths without a query get the single-photo size of 400.
                if (photo != null && !photo.startsWith("http://")) {
                    photo = owner.dynamicInfo.domain + photo;
                    if (photo.indexOf("?") < 0) {
                        photo += "?w=400&h=400";
                    }
                }
                photos.add(photo);
            }
            // The tapped index i lines up with photos because exactly one entry is added per
            // photoList element, nulls included.
            BigPhotoActivity.start(view.getContext(), i, photos);
        }
    }
}

/*
 * Handles taps in the person-center photo grid. Position 4 opens the full photo page for the
 * title's user. Any other position opens the big-photo viewer at that index.
 */
package com.iflytek.ichang.views;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.iflytek.ichang.activity.BigPhotoActivity;
import com.iflytek.ichang.activity.user.MyPhotoActivity;
import com.iflytek.ichang.domain.UserPhotoInfo;

import java.util.ArrayList;

final class PersonCenterPhotoItemClickListener implements OnItemClickListener {

    final PersonCenterTitle title;

    PersonCenterPhotoItemClickListener(PersonCenterTitle title) {
        this.title = title;
    }


    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 点击了"更多"
        if (position == 4) {
            // Index 4 is the last of the at most five entries that PersonCenterTitleDataListener
            // puts into photoList.
            MyPhotoActivity.start(title.activity, title.userId);
        } else {
            // The viewer gets every item in photoItems, not just the cells shown in the grid, and
            // is built from each item's posterSmall.
            ArrayList<String> bigList = new ArrayList<String>();
            for (UserPhotoInfo info : title.photoItems) {
                bigList.add(info.posterSmall);
            }
            BigPhotoActivity.start(title.activity, position, bigList);
        }
    }
}

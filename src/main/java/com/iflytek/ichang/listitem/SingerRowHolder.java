/*
 * Shows singers from a SingerListItem in one row and opens a singer's song list when one is
 * tapped. initObj takes up to three optional positional arguments: host Activity, source type
 * (default 1) and a source tag. onClick forwards all three to SingerSongListActivity.startWithKey.
 * refreshItem fills slot i from singers.get(i) and blanks and unhooks every slot that has no
 * singer.
 */
package com.iflytek.ichang.listitem;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.ichang.activity.studio.SingerSongListActivity;
import com.iflytek.ichang.adapter.ItemDelegate;
import com.iflytek.ichang.domain.studio.Singer;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.views.SingerShowView;
import com.iflytek.ttk.chang.R;

import java.util.List;

/**
 * 演唱者列表的一行，最多显示4个
 */
public class SingerRowHolder implements View.OnClickListener, ItemDelegate {

	private String fromTag;

    private Activity activity;

    /**
     * Used as is when initObj receives fewer than two arguments.
     */
    private int sourceType = 1;

    private SingerShowView firstSinger;

    private SingerShowView secondSinger;

    private SingerShowView thirdSinger;

    private SingerShowView fourthSinger;

    private SingerListItem group;

    /**
     * Kept from the last bind so onClick can resolve the tapped slot against the list now on
     * screen.
     */
    private List<Singer> singers;

    private ViewGroup container;

    public SingerRowHolder() {

    }

    @Override
    public void initObj(Object... objs) {
        // Each argument is read only if present, so initObj with no arguments leaves activity null
        // and the defaults in place. An argument of the wrong type at any position fails with
        // ClassCastException.
        if (EmptyUtils.length(objs) > 0) {
            activity = (Activity) objs[0];
        }
        if (EmptyUtils.length(objs) > 1) {
            sourceType = (Integer) objs[1];
        }
        if (EmptyUtils.length(objs) > 2) {
            fromTag = (String) objs[2];
        }
    }

    @Override
    public int layoutId() {
        return R.layout.list_item_big4singer;
    }

    @Override
    public void inflateUI(View view) {
        container = (ViewGroup) view.findViewById(R.id.singer_row_content);
        firstSinger = (SingerShowView) view.findViewById(R.id.singer_first);
        secondSinger = (SingerShowView) view.findViewById(R.id.singer_second);
        thirdSinger = (SingerShowView) view.findViewById(R.id.singer_third);
        fourthSinger = (SingerShowView) view.findViewById(R.id.singer_fourth);
    }

    @Override
    public void refreshItem(Object obj, int position, int type) {
        // A null item leaves the row exactly as it was last bound.
        if (obj != null) {
            group = (SingerListItem) obj;
            singers = group.singers;
            if (EmptyUtils.isNotEmpty(singers)) {
                container.setVisibility(View.VISIBLE);
                // Empty slots use INVISIBLE rather than GONE, so they keep their space. For
                // example, two singers fill slots one and two, and slots three and four stay as
                // blank, unclickable space.
                if (singers.size() > 0) {
                    firstSinger.setVisibility(View.VISIBLE);
                    firstSinger.setName(singers.get(0).name);
                    firstSinger.loadAvatar(singers.get(0).poster);
                    firstSinger.setOnClickListener(this);
                } else {
                    container.setVisibility(View.GONE);
                    // The container is hidden for an empty list and made visible again above
                    // when a later list has singers.
                    firstSinger.setVisibility(View.INVISIBLE);
                    firstSinger.setOnClickListener(null);
                }
                if (singers.size() > 1) {
                    secondSinger.setVisibility(View.VISIBLE);
                    secondSinger.setName(singers.get(1).name);
                    secondSinger.loadAvatar(singers.get(1).poster);
                    secondSinger.setOnClickListener(this);
                } else {
                    secondSinger.setVisibility(View.INVISIBLE);
                    secondSinger.setOnClickListener(null);
                }
                if (singers.size() > 2) {
                    thirdSinger.setVisibility(View.VISIBLE);
                    thirdSinger.setName(singers.get(2).name);
                    thirdSinger.loadAvatar(singers.get(2).poster);
                    thirdSinger.setOnClickListener(this);
                } else {
                    thirdSinger.setVisibility(View.INVISIBLE);
                    thirdSinger.setOnClickListener(null);
                }
                if (singers.size() > 3) {
                    fourthSinger.setVisibility(View.VISIBLE);
                    fourthSinger.setName(singers.get(3).name);
                    fourthSinger.loadAvatar(singers.get(3).poster);
                    fourthSinger.setOnClickListener(this);
                } else {
                    fourthSinger.setVisibility(View.INVISIBLE);
                    fourthSinger.setOnClickListener(null);
                }
            } else {
                // A null or empty singer list hides the whole row and removes every slot's click
                // listener.
                container.setVisibility(View.GONE);
                firstSinger.setOnClickListener(null);
                secondSinger.setOnClickListener(null);
                thirdSinger.setOnClickListener(null);
                fourthSinger.setOnClickListener(null);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == firstSinger) {
            // Each size check keeps a click from indexing past the list currently bound.
            if (EmptyUtils.size(singers) > 0) {
                Singer singer = singers.get(0);
                SingerSongListActivity.startWithKey(activity, sourceType, singer.name, singer.poster, fromTag);
            }
        } else if (v == secondSinger) {
            if (EmptyUtils.size(singers) > 1) {
                Singer singer = singers.get(1);
                SingerSongListActivity.startWithKey(activity, sourceType, singer.name, singer.poster, fromTag);
            }
        } else if (v == thirdSinger) {
            if (EmptyUtils.size(singers) > 2) {
                Singer singer = singers.get(2);
                SingerSongListActivity.startWithKey(activity, sourceType, singer.name, singer.poster, fromTag);
            }
        } else if (v == fourthSinger) {
            if (EmptyUtils.size(singers) > 3) {
                Singer singer = singers.get(3);
                SingerSongListActivity.startWithKey(activity, sourceType, singer.name, singer.poster, fromTag);
            }
        }
    }

}

/*
 * Data item that groups a list of singers into one list row and names list_item_big4singer as the
 * layout for that row.
 */
package com.iflytek.ichang.listitem;

import com.iflytek.ichang.adapter.ViewIdProvider;
import com.iflytek.ichang.domain.studio.Singer;

import java.util.List;
import com.iflytek.ttk.chang.R;

public final class SingerListItem implements ViewIdProvider {

    /** 歌手列表 */
    public List<Singer> singers;

    @Override
    public final int getViewId() {
        return R.layout.list_item_big4singer;
    }
}

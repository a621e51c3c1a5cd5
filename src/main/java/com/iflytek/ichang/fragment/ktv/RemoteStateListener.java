/*
 * Receives remote KTV state: danmu and score syncs from a reported state, plus mode changes with a
 * paused flag.
 */
package com.iflytek.ichang.fragment.ktv;

import com.iflytek.ichang.domain.ktv.KtvData;

public interface RemoteStateListener {
    void syncDanmuState(KtvData.STATE state);

    void syncScoreState(KtvData.STATE state);

    void updateMode(int mode, boolean paused);
}

/*
 * Clock for the lyrics view: the player position, shifted by startRecordTime when that is
 * positive, and 0 when there is no player. For example, a player at 5000 with a startRecordTime of
 * 30000 gives 35000.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.ui.view.lyrics.PlaybackClock;

/**
 * 歌词的匹配，根据匹配时间获取播放器位置
 */
final class RecordTunePositionProvider implements PlaybackClock {
    final RecordTuneActivity activity;

    RecordTunePositionProvider(RecordTuneActivity activity) {
        this.activity = activity;
    }

    public final long getPosition() {
        if (activity.startRecordTime > 0 && activity.audioPlayer != null) {
            return activity.audioPlayer.getPosition() + activity.startRecordTime;
        } else if (activity.audioPlayer != null) {
            return activity.audioPlayer.getPosition();
        }
        return 0;
    }
}

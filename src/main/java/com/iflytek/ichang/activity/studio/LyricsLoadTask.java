/*
 * Background task for the crop screen. It finds the song's lyric file, decrypts and parses it, and
 * fills the activity's sections with the sentences inside the recorded span. Then, on the UI side,
 * it creates the effect player once, picks a starting range of up to five sentences and pushes
 * that range to the crop list. The Boolean from loadLyrics gates the whole post step.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.domain.studio.Lyrics;
import com.iflytek.ichang.lyrics.LyricsDecryptor;
import com.iflytek.ichang.lyrics.LyricsParser;
import com.iflytek.ichang.lyrics.Sentence;
import com.iflytek.ichang.player.playback.EffectDataSource;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ttk.chang.CachePaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.List;

final class LyricsLoadTask extends IChangAsyncTask {
    List<Sentence> sentences;
    final CropListActivity activity;

    LyricsLoadTask(CropListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return loadLyrics();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // False means that no lyric file was found or no sentences were parsed, and the screen is
        // left untouched.
        if ((Boolean) result) {
            // The player is built only once per activity, from the temp recording and
            // accompaniment WAVs, using the activity's volumes and effect preset; a click on
            // playButton is then simulated.
            if (activity.mp3Player == null) {
                activity.mp3Player = new EffectDataSource(CachePaths.recordTempDir + "recorder.wav", CachePaths.recordTempDir + "accompany.wav");
                activity.effectParams = activity.mp3Player.getMixParams();
                // 伴奏音量
                activity.effectParams.accRate = activity.playVolume;
                // 录音音量
                activity.effectParams.vocalRate = activity.recordVolume;
                // 美化效果
                activity.mp3Player.setEffect(activity.prestId);
                activity.onClick(activity.playButton);
            }

            // The default range is the first five sentences (indexes 0 to 4), while 3 sentences
            // give 0 to 2. With no sections, the indexes and times keep their previous values.
            if (activity.sections.size() >= 5) {
                activity.startTime = activity.sections.get(0).getTone(0).getBegin();
                activity.endTime = activity.sections.get(4).getEnd();
                activity.startIndex = 0;
                activity.endIndex = 4;
            } else if (activity.sections.size() > 0) {
                activity.startIndex = 0;
                activity.endIndex = activity.sections.size() - 1;
                activity.startTime = activity.sections.get(activity.startIndex).getTone(0).getBegin();
                activity.endTime = activity.sections.get(activity.endIndex).getEnd();
            }
            // 被选择的区间
            activity.cropListView.setRange(activity.startIndex, activity.endIndex);
            activity.adapter.notifyDataSetChanged();
        }
    }

    private Boolean loadLyrics() {
        // Tries the resource-number .exml file first, then the download path for the lyric code. A
        // missing or zero-length file at both places returns false.
        File lyricsFile = new File(CachePaths.lyricEndNamePathDir + activity.resNo + ".exml");
        if (!lyricsFile.exists() || lyricsFile.length() == 0) {
            lyricsFile = new File(Lyrics.getDownloadFilePath(activity.ircCode));
            if (!lyricsFile.exists() || lyricsFile.length() == 0) {
                return false;
            }
        }
        try {
            lyricsFile = LyricsDecryptor.decryptToFile(new FileInputStream(lyricsFile), activity.context);
            // The decrypted file is read as GBK text.
            sentences = new LyricsParser().parse(new InputStreamReader(new FileInputStream(lyricsFile.getPath()), "GBK"), false);
            // When endRecordTime is -1, every parsed sentence is added. Otherwise a sentence is
            // kept when its start is at or after startRecordTime and before endRecordTime.
            if (EmptyUtils.isNotEmpty(sentences) && activity.endRecordTime != -1) {
                // Only the first sentence is tested by its first tone's begin, the same rule
                // CropSelectionListener uses for index 0. For example, with startRecordTime 1000,
                // a first sentence whose tone starts at 1200 passes the lower bound.
                boolean goneString = true;
                for (Sentence sentence : sentences) {
                    if (goneString) {
                        if (activity.startRecordTime <= (sentence.getTone(0)).getBegin() && sentence.getBegin() < activity.endRecordTime) {
                            activity.sections.add(sentence);
                        }
                    } else {
                        if (activity.startRecordTime <= sentence.getBegin() && sentence.getBegin() < activity.endRecordTime) {
                            activity.sections.add(sentence);
                        }
                    }
                    goneString = false;
                }
                return true;
            } else if (EmptyUtils.isNotEmpty(sentences)) {
                activity.sections.addAll(sentences);
                return true;
            }
        } catch (Exception e) {
        }
        // Reached after an exception or when nothing was parsed; the result is true only if
        // sentences were parsed before any failure.
        return EmptyUtils.isNotEmpty(sentences);
    }
}

package com.iflytek.ichang.ui.view.lyrics;

import com.iflytek.ichang.lyrics.Sentence;
import com.iflytek.ichang.lyrics.Tone;

final class LyricsSyncTask implements Runnable {
    final LyricsController controller;

    LyricsSyncTask(LyricsController yController){
        this.controller = yController;
    }

    @Override
    public final void run() {
        // Stores the first tone's begin as offset, then syncs and redraws once, so lyrics show
        // before the frame loop starts.
        if(( controller.lines != null ) && (controller.lines.size() > 0)) {
            Sentence line = ( Sentence ) controller.lines.get(0);

            if (( line != null )  &&  ( line.getToneCount() > 0) ) {
                Tone firstWord = line.getTone(0);

                controller.offset = firstWord.getBegin();
            }
        }

        controller.syncToPosition();
        controller.view.refreshView();
    }

}

/*
 * Bottom media control bar: it inflates a fixed layout, tags each of its five buttons with a
 * numeric code, and on click sends that code as an empty message to every registered Handler.
 * Callers push state in through updateTime, setPlaying, setRepeatMode and setLiked, which only
 * swap text or images. The lyrics panel is moved by slideLyrics with a fill-after translate
 * animation. resetLyricsPanel undoes that move, and lyricsExpanded records which state was last
 * requested.
 */
package com.iflytek.ichang.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ttk.chang.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放控制视图
 */
public class PlayControlView extends FrameLayout implements View.OnClickListener {

    /**
     * Handlers that receive button clicks; each click sends one empty message per handler, whose
     * what is the button's tag.
     */
    private List<Handler> listeners;
    private TextLyrics lyricsView;
    /**
     * Stays null until setLiked is first called, so callers can tell "unknown" apart from "not
     * liked".
     */
    public Boolean liked = null;
    public boolean lyricsExpanded = false;
    private TextView positionView;
    private TextView durationView;
    private ImageView playPauseButton;
    private ImageView previousButton;
    private ImageView repeatButton;
    private ImageView nextButton;
    private ImageView likeButton;
    /**
     * Last values passed to updateTime; both start at 0.
     */
    private long position;
    private long duration;
    private View lyricsPanel;

    public PlayControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.media_control_view, this);
        this.lyricsView = (TextLyrics) findViewById(R.id.lyrics_txt);
        this.playPauseButton = (ImageView) findViewById(R.id.bt_play);
        previousButton = (ImageView) findViewById(R.id.bt_previous);
        this.repeatButton = (ImageView) findViewById(R.id.bt_single);
        this.nextButton = (ImageView) findViewById(R.id.bt_next);
        this.likeButton = (ImageView) findViewById(R.id.like);
        this.positionView = (TextView) findViewById(R.id.tv_current_time);
        this.durationView = (TextView) findViewById(R.id.tv_total_time);
        this.lyricsPanel = findViewById(R.id.lyrics_content);

        this.playPauseButton.setOnClickListener(this);
        // Tags 10001 to 10005 are the message codes handed to the listeners in onClick; a handler
        // switches on these values.
        this.playPauseButton.setTag(10001);
        this.previousButton.setOnClickListener(this);
        this.previousButton.setTag(10002);
        this.repeatButton.setOnClickListener(this);
        this.repeatButton.setTag(10003);
        this.nextButton.setOnClickListener(this);
        this.nextButton.setTag(10004);
        this.likeButton.setOnClickListener(this);
        this.likeButton.setTag(10005);

        listeners = new ArrayList<Handler>();
    }



    public final TextLyrics getLyricsView() {
        return lyricsView;
    }



    /**
     * Rewrites each label only when its value differs from the last call. Because the fields start
     * at 0, a first call such as updateTime(0, 180000) leaves the position label as the layout
     * inflated it and updates only the duration.
     */
    public final void updateTime(long position, long duration) {
        if (this.position != position) {
            this.positionView.setText(StringUtils.formatDuration(position));
        }
        if (this.duration != duration) {
            this.durationView.setText(StringUtils.formatDuration(duration));
        }
        this.position = position;
        this.duration = duration;
    }

    public final void setPlaying(boolean playing) {
        if (playing) {
            this.playPauseButton.setImageResource(R.drawable.media_single_cycle);
        } else {
            this.playPauseButton.setImageResource(R.drawable.media_def_cycle);
        }
    }

    public final void setRepeatMode(boolean one) {
        this.repeatButton.setImageResource(one ? R.drawable.media_contrl_pause : R.drawable.media_contrl_play);
    }

    public final void setLiked(boolean liked) {
        this.liked = liked;
        this.likeButton.setImageResource(this.liked ? R.drawable.media_contrl_follow_select : R.drawable.media_contrl_follow);
    }

    /**
     * Handlers are kept in registration order with no duplicate check; a handler added twice gets
     * each click twice.
     */
    public final void addListener(Handler handler) {
        listeners.add(handler);
    }

    @Override
    public void onClick(View v) {
        for (Handler handler : listeners) {
            // The unboxing cast relies on every view wired to this listener having an Integer tag,
            // which the constructor sets for all five buttons.
            handler.sendEmptyMessage((Integer) v.getTag());
        }
    }

    /**
     * Both branches animate along y between 0 and the offset panelHeight - lyricsHeight - 15dp: up
     * plays 0 to offset, down plays offset back to 0. Example: panel 600px, lyrics 200px, 15dp at
     * density 2 is 30px, so the offset is 370px. Heights are read at call time, so the views must
     * already be laid out.
     */
    public final void slideLyrics(boolean up) {
        if (up) {
            this.lyricsExpanded = true;
            Animation an = new TranslateAnimation(0, 0, 0, this.lyricsPanel.getHeight() - this.lyricsView.getHeight() - CommonUtils.dpToPxApp(15.0f));
            an.setDuration(400);
            an.setFillBefore(true);
            // Fill-after keeps the panel drawn at the end offset once the 400 ms animation stops;
            // without it the panel would snap back.
            an.setFillAfter(true);
            // Clearing first drops any slide still running, so a quick reverse starts from a clean
            // state.
            this.lyricsPanel.clearAnimation();
            this.lyricsPanel.startAnimation(an);
        } else {
            this.lyricsExpanded = false;
            Animation an = new TranslateAnimation(0, 0, this.lyricsPanel.getHeight() - this.lyricsView.getHeight() - CommonUtils.dpToPxApp(15.0f), 0);
            an.setDuration(400);
            an.setFillBefore(true);
            an.setFillAfter(true);
            this.lyricsPanel.clearAnimation();
            this.lyricsPanel.startAnimation(an);
        }
    }

    /**
     * Clearing the animation removes the fill-after offset, so the panel is drawn at its layout
     * position again.
     */
    public final void resetLyricsPanel() {
        this.lyricsExpanded = false;
        this.lyricsPanel.setVisibility(VISIBLE);
        this.lyricsPanel.clearAnimation();
    }
}

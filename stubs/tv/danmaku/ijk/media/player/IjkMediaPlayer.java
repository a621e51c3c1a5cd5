// Stand-in for ijkplayer's (native) IjkMediaPlayer: hands on to android.media.MediaPlayer, so state, position and completion come from it.
package tv.danmaku.ijk.media.player;

import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;

public class IjkMediaPlayer implements IMediaPlayer {
    private final MediaPlayer player = new MediaPlayer();
    private final MediaInfo mediaInfo = new MediaInfo();
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private volatile boolean prepared;
    private volatile boolean released;
    private boolean playWhenPrepared = true;

    public IjkMediaPlayer() {
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                readAudioStream();
                if (playWhenPrepared) {
                    mp.start();
                }
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(IjkMediaPlayer.this);
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(IjkMediaPlayer.this);
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return onErrorListener != null && onErrorListener.onError(IjkMediaPlayer.this, what, extra);
            }
        });
    }

    /** Takes the audio sample rate from the media's track formats, where the platform gives one. */
    private void readAudioStream() {
        try {
            for (MediaPlayer.TrackInfo track : player.getTrackInfo()) {
                MediaFormat format = track.getFormat();
                if (track.getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO && format != null
                        && format.containsKey(MediaFormat.KEY_SAMPLE_RATE)) {
                    IjkMediaMeta.IjkStreamMeta stream = new IjkMediaMeta.IjkStreamMeta();
                    stream.mSampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                    mediaInfo.mMeta.mAudioStream = stream;
                    return;
                }
            }
        } catch (RuntimeException e) {
            // No track information: the rate stays unknown.
        }
    }

    public void setDataSource(String path) throws IOException {
        player.setDataSource(path);
    }

    public void setDisplay(SurfaceHolder holder) {
        player.setDisplay(holder);
    }

    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    public void setAudioStreamType(int streamType) {
        player.setAudioStreamType(streamType);
    }

    public void setAutoPlayOnPrepared(boolean autoPlay) {
        playWhenPrepared = autoPlay;
    }

    /** MediaPlayer plays through its own output; decoded sound cannot be handed to the app's audio track. */
    public void setCustomAudioTrackEnabled(boolean enabled) {
    }

    public void prepareAsync() {
        player.prepareAsync();
    }

    /** Before preparation ends, this only decides that playback starts once prepared. */
    public void start() {
        if (prepared) {
            player.start();
        } else {
            playWhenPrepared = true;
        }
    }

    public void pause() {
        if (prepared) {
            player.pause();
        } else {
            playWhenPrepared = false;
        }
    }

    public boolean isPause() {
        if (released) {
            return true;
        }
        return prepared ? !player.isPlaying() : !playWhenPrepared;
    }

    public boolean isRelease() {
        return released;
    }

    public void seekTo(long msec) {
        if (prepared && !released) {
            player.seekTo((int) msec);
        }
    }

    public long getCurrentPosition() {
        return prepared && !released ? player.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return prepared && !released ? player.getDuration() : 0;
    }

    @Override
    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    public void release() {
        released = true;
        player.release();
    }

    public void resetListeners() {
        onPreparedListener = null;
        onCompletionListener = null;
        onErrorListener = null;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }
}

// Stand-in for ijkplayer's (native) IjkMediaPlayer: hands on to android.media.MediaPlayer, so state, position and completion come from it.
package tv.danmaku.ijk.media.player;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.iflytek.challenge.player.AudioTrackWrapper;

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
    private boolean customAudioTrack;
    private AudioTrackWrapper audioTrack;

    public IjkMediaPlayer() {
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                readAudioStream();
                if (customAudioTrack) {
                    // as the native player does, its sound goes out through the app's audio track (which keeps
                    // what it plays); MediaPlayer hands no decoded sound on, so the track gets none
                    audioTrack = new AudioTrackWrapper(AudioManager.STREAM_MUSIC, mediaInfo.mMeta.mAudioStream != null
                            ? mediaInfo.mMeta.mAudioStream.mSampleRate : 44100, AudioFormat.CHANNEL_OUT_STEREO,
                            AudioFormat.ENCODING_PCM_16BIT, 4096, AudioTrack.MODE_STREAM);
                }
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
        // The type is passed on to MediaPlayer here, unlike ijkplayer's own method, which ignores
        // it.
        player.setAudioStreamType(streamType);
    }

    public void setAutoPlayOnPrepared(boolean autoPlay) {
        playWhenPrepared = autoPlay;
    }

    /** The app's audio track (AudioTrackWrapper) is made on preparing; MediaPlayer plays through its own output. */
    public void setCustomAudioTrackEnabled(boolean enabled) {
        customAudioTrack = enabled;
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
        if (audioTrack != null) {
            audioTrack.release();
        }
    }

    /**
     * This clears only the three listeners this stub holds, unlike ijkplayer's, which also clears
     * the buffering, seek, video size and info listeners.
     */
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

/*
 * Wraps one MediaPlayer that plays a single data-source string and keeps its own state (idle,
 * preparing, prepared, playing), reporting each change to an optional StateListener. The caller
 * sets the data source and calls prepare, which resets the player and starts an asynchronous
 * prepare; onPrepared then moves to prepared and starts playback at once. Both completion and
 * errors go through stop, which returns the state to idle, so the source must be prepared again
 * before it can replay.
 */
package com.elvofen.speax.audio;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.elvofen.speax.util.AppLog;

import java.io.IOException;

public class SpeaxAudioPlayer implements
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener {

    public static interface StateListener {
        public void onStateChanged(int state);
    }

    /**
     * The values rise in lifecycle order, which lets getDuration test state >= PS_PREPARED to
     * cover both prepared and playing.
     */
    public final static int PS_IDLE = 1;            // 闲置状态
    public final static int PS_PREPARING = 2;       // 准备阶段
    public final static int PS_PREPARED = 3;        // 准备好了, 但没有播放
    public final static int PS_PLAYING = 4;         // 正在播放

    /**
     * This is the wrapper's own view of the player and changes only through setState.
     */
    private int state = PS_IDLE;
    private StateListener listener;
    private String dataSource;

    private MediaPlayer mediaPlayer;

    public SpeaxAudioPlayer() {
        this.mediaPlayer = new MediaPlayer();
        this.mediaPlayer.setOnPreparedListener(this);
        this.mediaPlayer.setOnCompletionListener(this);
        this.mediaPlayer.setOnErrorListener(this);
    }

    /**
     * The field is assigned before the listener runs, so getState called inside the callback
     * already returns the new state.
     */
    private void setState(int state) {
        AppLog.debug("SpeaxAudioPlayer setState state = %s", state);
        this.state = state;
        if (null != listener) {
            listener.onStateChanged(state);
        }
    }

    private boolean startPlayback() {
        if (state == PS_PREPARED) {
            try {
                mediaPlayer.start();
                setState(PS_PLAYING);
                return true;
            } catch (Exception e) {
                AppLog.errorException(e);
            }
        }
        return false;
    }

    /**
     * reset returns the player to its idle state so that a new source can be set even during
     * playback; with an empty source the player is only reset and the state is left as it was.
     */
    public void prepare() {
        mediaPlayer.reset();
        if (!TextUtils.isEmpty(dataSource)) {
            try {
                mediaPlayer.setDataSource(dataSource);
                mediaPlayer.prepareAsync();
                setState(PS_PREPARING);
            } catch (IOException e) {
                AppLog.errorException(e);
                setState(PS_IDLE);
            }
        }

    }

    public void setListener(StateListener listener) {
        this.listener = listener;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    // 返回false有几种情况：
    // 1,已经处于停止状态
    // 2,未准备好，或者有异常发生
    // 其它停止正常停止播放
    public boolean stop() {
        // isPlaying is checked as well as the tracked states, so a player that is still playing is
        // stopped even if the state says otherwise.
        if (mediaPlayer != null && (mediaPlayer.isPlaying()
                || state == PS_PLAYING
                || state == PS_PREPARED
                || state == PS_PREPARING)) {
            try {
                // The state becomes idle before stop is called, so even if stop throws, the
                // wrapper reads as idle.
                setState(PS_IDLE);
                mediaPlayer.stop();
                return true;
            } catch (Exception e) {
                AppLog.errorException(e);
            }
        }
        return false;
    }

    public int getState() {
        return state;
    }

    public void release() {
        if (null != mediaPlayer) {
            // stop throws while the player is idle or preparing; release works in any state.
            try {
                mediaPlayer.stop();
            } catch (Exception e) {
                AppLog.errorException(e);
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public int getDuration() {
        int dur = 0;
        // The duration is only read once the player is prepared; before that the result is 0.
        if (state >= PS_PREPARED) {
            try {
                dur = mediaPlayer.getDuration();
            } catch (Exception e) {
                AppLog.errorException(e);
            }
        }
        return dur;
    }

    public int getCurrentPosition() {
        int position = 0;
        // The position is only read while playing; when paused, stopped or preparing the result is
        // 0.
        if (state == PS_PLAYING) {
            try {
                position = mediaPlayer.getCurrentPosition();
            } catch (Exception e) {
                AppLog.errorException(e);
            }
        }
        return position;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        stop();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        stop();
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The state guard ignores a prepare callback that arrives after stop has already set the
        // state to idle.
        if (state == PS_PREPARING) {
            setState(PS_PREPARED);
            startPlayback();
        }
    }
}

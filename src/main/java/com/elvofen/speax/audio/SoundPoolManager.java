/*
 * Plays the app's own sound effects through two SoundPools, one on the music stream and one on the
 * voice-call stream, each limited to two streams at once. playMusic and playVoice both go through
 * playSound, which stops any earlier stream for the resId and then either starts the loaded sample
 * at once, or loads it and leaves a pending entry so that onLoadComplete starts it. Per-pool
 * SparseIntArrays map each resId to its soundId and its last streamId, and pauseSound and
 * setSoundLoop look in both pools. While the in-call flag is set, no sound but R.raw.no_balance is
 * started.
 */
package com.elvofen.speax.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.elvofen.speax.R;
import com.elvofen.speax.util.AppLog;

// 管理应用自己用的音效，音乐
public class SoundPoolManager implements SoundPool.OnLoadCompleteListener {

    /**
     * Created lazily by getInstance and shared by every caller.
     */
    private static SoundPoolManager instance;

    private SoundPool musicPool;
    private SoundPool voicePool;
    // 待加载的resId对应的播放信息
    private SparseArray<SoundEntry> pendingLoads;
    // resId对应的soundId
    private SparseIntArray musicSoundIds;
    // resId对应的当前的音频的streamId
    private SparseIntArray musicStreamIds;
    // resId对应的soundId
    private SparseIntArray voiceSoundIds;
    // resId对应的当前的音频的streamId
    private SparseIntArray voiceStreamIds;

    /**
     * Read by both playSound and onLoadComplete, so a sound whose load finishes during a call is
     * also held back.
     */
    private boolean inCalling;

    private SoundPoolManager() {
        // With maxStreams 2, this pool plays at most two streams at the same time.
        musicPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        // Both pools share this listener, so onLoadComplete tells them apart by comparing the pool
        // reference.
        musicPool.setOnLoadCompleteListener(this);
        voicePool = new SoundPool(2, AudioManager.STREAM_VOICE_CALL, 0);
        voicePool.setOnLoadCompleteListener(this);
        pendingLoads = new SparseArray<>();
        musicSoundIds = new SparseIntArray();
        musicStreamIds = new SparseIntArray();
        voiceSoundIds = new SparseIntArray();
        voiceStreamIds = new SparseIntArray();
    }

    /**
     * The first null test avoids locking once the instance exists; the second, inside the lock,
     * stops two threads that both saw null from each creating an instance.
     */
    public static SoundPoolManager getInstance() {
        if (null == instance) {
            synchronized (SoundPoolManager.class) {
                if (null == instance) {
                    instance = new SoundPoolManager();
                }
            }
        }
        return instance;
    }

    private void playSound(Context context, int resId, int loop, SoundPool soundPool, SparseIntArray streamIds
            , SparseIntArray soundIds, boolean isVoice) {
        // -1 means "never played". A stream that has ended cannot be resumed, so a known streamId
        // is stopped and dropped, and the sound starts anew with the new loop value.
        int streamId = streamIds.get(resId, -1);
        if (streamId >= 0) {
            soundPool.stop(streamId);
            streamIds.delete(resId);
        }
        int soundId = soundIds.get(resId, -1);
        // 0 is a load that failed, so it is loaded again.
        if (soundId <= 0) {
            // load is asynchronous, so the returned soundId is not yet playable; playback waits
            // for onLoadComplete.
            soundId = soundPool.load(context, resId, 0);
            soundIds.put(resId, soundId);
            // Keyed by soundId because onLoadComplete only receives the sampleId, negated for the
            // voice pool since both pools number their samples alike; volume 1.0, priority 0 and
            // rate 1.0 are fixed for every load.
            pendingLoads.put(isVoice ? -soundId : soundId, new SoundEntry(resId, soundId, 1.0f, 1.0f, 0, loop, 1.0f, isVoice));
        } else {
            // During a call only no_balance plays; any other sound returns here without being
            // started, and its soundId stays cached for the next play.
            if (!inCalling || R.raw.no_balance == resId) {
                streamId = soundPool.play(soundId, 1.0f, 1.0f, 0, loop, 1.0f);
                streamIds.put(resId, streamId);
            } else {
                AppLog.debug("SoundPoolManager playSound isInCalling... soundPool = %s, resId = %s", soundPool, resId);
                return;
            }
        }
        // On the load path, streamId still holds the stopped id or -1, because the new one is only
        // known in onLoadComplete.
        AppLog.debug("SoundPoolManager playSound resId = %s, streamId = %s, loop = %s", resId, streamId, loop);

    }

    /**
     * A resId is looked up in both pools since it may have been played on either; the streamId is
     * kept, so the next play stops the stream and starts the sound anew.
     */
    public void pauseSound(int resId) {
        int streamId = musicStreamIds.get(resId, -1);
        if (streamId >= 0) {
            musicPool.pause(streamId);
        }
        streamId = voiceStreamIds.get(resId, -1);
        if (streamId >= 0) {
            voicePool.pause(streamId);
        }

    }

    /**
     * Only a stream that has already started is changed; a sound still loading has no streamId yet
     * and keeps the loop value given at play time.
     */
    public void setSoundLoop(int resId, int loop) {
        int streamId = musicStreamIds.get(resId, -1);
        AppLog.debug("SoundPoolManager setSoundLoop resId = %s, streamId = %s, loop = %s", resId, streamId, loop);
        if (streamId >= 0) {
            musicPool.setLoop(streamId, loop);
        }
        streamId = voiceStreamIds.get(resId, -1);
        AppLog.debug("SoundPoolManager setSoundLoop resId = %s, streamId = %s, loop = %s", resId, streamId, loop);
        if (streamId >= 0) {
            voicePool.setLoop(streamId, loop);
        }
    }

    // 播放音频音效
    public void playVoice(Context context, int resId, int loop) {
        playSound(context, resId, loop, voicePool, voiceStreamIds, voiceSoundIds, true);
    }

    /**
     * Clearing the flag does not resume paused streams; they start anew on the next play call for
     * that resId.
     */
    public void setInCalling(boolean inCalling) {
        this.inCalling = inCalling;
        if (inCalling) { // 通话时暂停所有音效
            // autoPause pauses every active stream of each pool, music and voice alike.
            musicPool.autoPause();
            voicePool.autoPause();
        }
    }

    // 播放音乐
    public void playMusic(Context context, int resId, int loop) {
        playSound(context, resId, loop, musicPool, musicStreamIds, musicSoundIds, false);
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        // Negates voice sample ids to match the key that playSound stored for that pool.
        int key = soundPool == voicePool ? -sampleId : sampleId;
        SoundEntry entry = pendingLoads.get(key);
        if (null != entry) {
            // Removed before playing so that a repeated callback for the same sample does not play
            // it twice.
            pendingLoads.remove(key);
            // A load that finishes during a call drops its entry without playing, but its soundId
            // is already cached, so the next play call starts it directly.
            if (!inCalling || R.raw.no_balance == entry.resId) {
                int streamId = soundPool.play(sampleId, entry.leftVolume, entry.rightVolume, entry.priority, entry.loop, entry.rate);
                if (!entry.isVoice) {
                    musicStreamIds.put(entry.resId, streamId);
                } else {
                    voiceStreamIds.put(entry.resId, streamId);
                }
                AppLog.debug("SoundPoolManager playSound soundPool = %s, resId = %s, streamId = %s, loop = %s"
                        , (soundPool == musicPool ? "music" : "voice_call"), entry.resId, streamId, entry.loop);
            } else {
                AppLog.debug("SoundPoolManager playSound isInCalling... soundPool = %s, resId = %s", soundPool, entry.resId);
            }
        }
    }

    /**
     * Holds the play arguments captured at load time until onLoadComplete can use them.
     */
    static class SoundEntry {
        int resId;
        int soundId;
        float leftVolume;
        float rightVolume;
        int priority;
        int loop;
        float rate;
        boolean isVoice;

        public SoundEntry(int resId, int soundId, float leftVolume, float rightVolume, int priority, int loop, float rate, boolean isVoice) {
            this.resId = resId;
            this.soundId = soundId;
            this.leftVolume = leftVolume;
            this.rightVolume = rightVolume;
            this.priority = priority;
            this.loop = loop;
            this.rate = rate;
            this.isVoice = isVoice;
        }
    }
}

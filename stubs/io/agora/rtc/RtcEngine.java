package io.agora.rtc;

import android.content.Context;
import android.text.TextUtils;

import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the Agora voice SDK's RtcEngine, a device with no audio and no network: it keeps
 * the channel state, answers each call with the result codes the engine gives (0 or a negative
 * error) and fires the matching callbacks on its own thread. Nobody else ever joins the channel.
 */
public class RtcEngine {

    public static final int ERR_INVALID_ARGUMENT = -2;
    public static final int ERR_NOT_READY = -3;
    public static final int ERR_REFUSED = -5;

    private final IRtcEngineEventHandler handler;
    private final ExecutorService callbackThread = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "RtcEngine callbacks");
        thread.setDaemon(true);
        return thread;
    });
    private final Random random = new Random();
    private String channel;
    private int uid;
    private long joinTime;
    private boolean speakerphone;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    /**
     * Missing arguments throw an unchecked IllegalArgumentException in this stub, while Agora's
     * RtcEngine.create is declared to throw a checked Exception.
     */
    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        if (context == null || TextUtils.isEmpty(appId) || handler == null) {
            throw new IllegalArgumentException("context, appId and handler are required");
        }
        return new RtcEngine(handler);
    }

    /**
     * A uid of 0 lets the engine choose one. Joining while in a channel is refused.
     */
    public synchronized int joinChannel(String key, String channelName, String optionalInfo, int optionalUid) {
        if (TextUtils.isEmpty(channelName)) {
            return ERR_INVALID_ARGUMENT;
        }
        if (channel != null) {
            return ERR_REFUSED;
        }
        channel = channelName;
        uid = optionalUid != 0 ? optionalUid : 1 + random.nextInt(Integer.MAX_VALUE - 1);
        joinTime = System.currentTimeMillis();
        final String joined = channel;
        final int joinedUid = uid;
        callbackThread.execute(() -> handler.onJoinChannelSuccess(joined, joinedUid, 0));
        return 0;
    }

    public synchronized int leaveChannel() {
        if (channel != null) {
            final IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
            stats.totalDuration = (int) ((System.currentTimeMillis() - joinTime) / 1000);
            stats.users = 1;
            channel = null;
            callbackThread.execute(() -> handler.onLeaveChannel(stats));
        }
        return 0;
    }

    public synchronized int renewChannelKey(String channelKey) {
        if (TextUtils.isEmpty(channelKey)) {
            return ERR_INVALID_ARGUMENT;
        }
        return channel == null ? ERR_NOT_READY : 0;
    }

    public synchronized int setEnableSpeakerphone(boolean enabled) {
        speakerphone = enabled;
        return 0;
    }

    public synchronized boolean isSpeakerphoneEnabled() {
        return speakerphone;
    }
}

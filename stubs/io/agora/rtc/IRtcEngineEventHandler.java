package io.agora.rtc;

/**
 * Stand-in for the Agora voice SDK's IRtcEngineEventHandler: the engine's callbacks, each doing
 * nothing unless overridden. They run on the engine's own thread, not the main thread.
 */
public abstract class IRtcEngineEventHandler {

    /**
     * Figures of the call that was left.
     */
    public static class RtcStats {
        /**
         * Seconds spent in the channel.
         */
        public int totalDuration;
        public int users;
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onConnectionInterrupted() {
    }

    public void onConnectionLost() {
    }

    public void onError(int err) {
    }
}

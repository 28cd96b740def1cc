/*
 * A lazily created singleton wraps one RtcEngine, built the first time init is called, and gives
 * the engine a single dispatcher as its event handler. The dispatcher forwards eight engine
 * callbacks to the registered handlers, in the order the handlers were added. Handlers are held in
 * a copy-on-write list, so adding or removing one inside a callback does not disturb a dispatch
 * already under way.
 */
package com.elvofen.speax.agora;

import android.content.Context;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the one voice engine of the process and hands each engine callback to every handler
 * added, so screens can come and go while the engine stays.
 */
public class AgoraManager {

    private static final String APP_ID = "YOUR_AGORA_APP_ID";
    private static AgoraManager instance;

    private RtcEngine engine;
    /**
     * Kept free of duplicates by addHandler. The order in which handlers are added is the order in
     * which they are called.
     */
    private final List<IRtcEngineEventHandler> handlers = new CopyOnWriteArrayList<>();

    private final IRtcEngineEventHandler dispatcher = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            for (IRtcEngineEventHandler handler : handlers) {
                handler.onJoinChannelSuccess(channel, uid, elapsed);
            }
        }

        @Override
        public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
            for (IRtcEngineEventHandler handler : handlers) {
                handler.onRejoinChannelSuccess(channel, uid, elapsed);
            }
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            for (IRtcEngineEventHandler handler : handlers) {
                handler.onLeaveChannel(stats);
            }
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            for (IRtcEngineEventHandler handler : handlers) {
                handler.onUserJoined(uid, elapsed);
            }
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            for (IRtcEngineEventHandler handler : handlers) {
                handler.onUserOffline(uid, reason);
            }
        }

        @Override
        public void onConnectionInterrupted() {
            for (IRtcEngineEventHandler handler : handlers) {
                handler.onConnectionInterrupted();
            }
        }

        @Override
        public void onConnectionLost() {
            for (IRtcEngineEventHandler handler : handlers) {
                handler.onConnectionLost();
            }
        }

        @Override
        public void onError(int err) {
            for (IRtcEngineEventHandler handler : handlers) {
                handler.onError(err);
            }
        }
    };

    private AgoraManager() {
    }

    /**
     * Synchronized so that two threads cannot each create their own instance.
     */
    public static synchronized AgoraManager getInstance() {
        if (instance == null) {
            instance = new AgoraManager();
        }
        return instance;
    }

    /**
     * Creates the engine once; later calls keep it.
     */
    public synchronized void init(Context context) {
        if (engine == null) {
            // Uses the application context so the engine does not hold on to an activity; the
            // dispatcher is fixed for the engine's whole life.
            engine = RtcEngine.create(context.getApplicationContext(), APP_ID, dispatcher);
        }
    }

    /**
     * Null until init has run.
     */
    public RtcEngine getEngine() {
        return engine;
    }

    public void addHandler(IRtcEngineEventHandler handler) {
        if (!handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public void removeHandler(IRtcEngineEventHandler handler) {
        // Removing a handler that was never added does nothing.
        handlers.remove(handler);
    }
}

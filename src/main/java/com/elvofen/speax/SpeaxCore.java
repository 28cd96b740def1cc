package com.elvofen.speax;

import android.content.Context;
import android.content.Intent;

import com.elvofen.speax.boot.BootHelper;
import com.elvofen.speax.boot.CoreService;
import com.elvofen.speax.scene.NetSceneQueue;
import com.elvofen.speax.scene.NetworkService;
import com.elvofen.speax.scene.SceneQueueListener;
import com.elvofen.speax.util.AppContext;
import com.elvofen.speax.util.BackgroundWorker;
import com.elvofen.speax.util.AppLog;

/**
 * The main process's side of the network core: the scene queue, the worker thread it runs scenes
 * on, and the core service's binder once it is bound.
 */
public class SpeaxCore {

    public static void init(SceneQueueListener listener) {
        NetSceneQueue.init(listener);
        // Scenes run on this worker, not on the thread that queues them.
        NetSceneQueue.getInstance().setExecutor(new BackgroundWorker());
    }

    /**
     * Called each time the core service is (re)bound; the service is also told whether the app is
     * in the foreground.
     */
    public static void setService(NetworkService service) {
        NetSceneQueue queue = NetSceneQueue.getInstance();
        queue.setAutoAuth(service);
        // Re-sends the queue's own foreground state, so a newly bound service learns it without
        // waiting for the next resume or pause.
        queue.setForeground(queue.isForeground());
    }

    /**
     * Exits the app for good: queued scenes are cancelled, the core service is stopped and this
     * process ends, so the next start reads the settings afresh.
     */
    public static void exit() {
        AppLog.info("[SpeaxCore EXIT]");
        NetSceneQueue.getInstance().cancelAll();
        // The flag is set before the service is stopped.
        BootHelper.setFullyExit(true);
        Context context = AppContext.getAppContext();
        context.stopService(new Intent(context, CoreService.class));
        // Nothing after this line runs in this process.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}

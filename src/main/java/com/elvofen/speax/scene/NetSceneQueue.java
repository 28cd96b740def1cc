/*
 * Process-wide queue that runs network scenes. runScene refuses or replaces a same-type scene
 * already queued, arms a per-scene timeout, and dispatchScene either starts the scene on the
 * background executor or parks it in the waiting list when 20 are running, cacheable scenes are
 * throttled, or no NetworkService is set. Finishes reported by the scene, by the timeout or by a
 * failed start go through onResult. onResult posts an ErrCodeEvent and then, on the main looper,
 * frees the running slot, starts the best waiting scene and tells the listeners registered for
 * that scene's type. init must run before getInstance, and setAutoAuth and setExecutor supply the
 * service and thread that scenes need to start.
 */
package com.elvofen.speax.scene;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import com.elvofen.speax.R;
import com.elvofen.speax.common.ui.NetworkUtils;
import com.elvofen.speax.h.model.wrapper.ErrCodeEvent;
import com.elvofen.speax.util.AppContext;
import com.elvofen.speax.util.BackgroundWorker;
import com.elvofen.speax.util.Clock;
import com.elvofen.speax.util.DelayedHandler;
import com.elvofen.speax.util.AppLog;
import com.elvofen.speax.util.RepeatableTask;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;

public class NetSceneQueue implements ResultCallback {

    private static NetSceneQueue instance;

    private BackgroundWorker executor;
    private long lastSceneTime;

    /**
     * Turns a Message whose obj is a RequestDispatcher into a runScene call on the main looper;
     * onResult and cancelAll also post their queue work here.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            runScene((RequestDispatcher) msg.obj);
        }
    };

    private NetSceneQueue(SceneQueueListener listener) {
        queueListener = listener;
    }

    public static NetSceneQueue getInstance() {
        if (instance == null) {
            throw new RuntimeException("The NetSceneQueue is not inited.");
        }

        return instance;
    }

    /**
     * The first call creates the queue; later calls only swap the listener and keep the queues and
     * registrations.
     */
    public static void init(SceneQueueListener listener) {
        if (instance == null) {
            instance = new NetSceneQueue(listener);
        } else {
            instance.queueListener = listener;
        }
    }

    /**
     * Cap on runningQueue size checked by canRun; a 21st concurrent scene waits.
     */
    private static final int MAX_RUNNING_COUNT = 20;

    private boolean foreground;
    private boolean killPending;

    /**
     * At most one pending timeout per scene. It is armed in runScene and dropped by cancelTimeout
     * on finish, removal or cancel.
     */
    private HashMap<RequestDispatcher, DelayedHandler> timeouts = new HashMap<RequestDispatcher, DelayedHandler>();
    /**
     * Listeners per scene type; each inner map is used as a set and its value is only a
     * placeholder.
     */
    private SparseArray<ConcurrentHashMap<ResultCallback, Object>> listenersByType = new SparseArray<ConcurrentHashMap<ResultCallback, Object>>();

    /**
     * When true, canRun holds back cacheable scenes.
     */
    private boolean throttled;

    /**
     * Scenes parked until canRun allows them and a service exists; dispatchNext picks among them
     * by priority, not arrival order.
     */
    private LinkedList<RequestDispatcher> waitingQueue = new LinkedList<RequestDispatcher>();

    /**
     * Scenes handed to the executor and not yet finished; its size is what MAX_RUNNING_COUNT
     * bounds.
     */
    private LinkedList<RequestDispatcher> runningQueue = new LinkedList<RequestDispatcher>();

    private NetworkService autoAuth;

    private SceneQueueListener queueListener;

    /**
     * Armed by setKillPending(true). On tick it reports idle to the listener, with reallyNeedKill
     * true only when a kill is pending and both queues are empty, so a busy queue is reported but
     * not marked for killing.
     */
    private DelayedHandler idleTimer = new DelayedHandler(new RepeatableTask() {
        @Override
        public boolean tick() {
            if (queueListener != null) {
                AppLog.debug("onQueueIdle, running=%d, waiting=%d, foreground=%b", runningQueue.size(),
                        waitingQueue.size(), foreground);

                boolean reallyNeedKill = killPending && runningQueue.isEmpty() && waitingQueue.isEmpty();
                queueListener.onQueueIdle(NetSceneQueue.this, reallyNeedKill);
                return true;
            }
            return false;
        }
    }, true);

    /**
     * Only listeners registered for this scene's type are told. The key set is copied first, so a
     * listener that registers or unregisters during onResult does not change who is called this
     * round.
     */
    private void notifyListeners(int errType, int errCode, String errMsg, RequestDispatcher scene) {
        ConcurrentHashMap<ResultCallback, Object> list = listenersByType.get(scene.getType());
        if (list != null && list.size() > 0) {
            Set<ResultCallback> listeners = listenersByType.get(scene.getType()).keySet();
            if (listeners != null) {
                HashSet<ResultCallback> tmp = new HashSet<ResultCallback>();
                tmp.addAll(listeners);
                for (ResultCallback listener : tmp) {
                    listener.onResult(errType, errCode, errMsg, scene);
                }
            }
        }
    }

    /**
     * The scene joins runningQueue before the executor job runs, so its slot counts against the
     * cap at once.
     */
    private void dispatchScene(final RequestDispatcher scene) {
        AppLog.debug("doSceneImp start: op = %d id=%d cur_running_cnt=%d cur_waiting_cnt=%d, isPush = %s", scene.getType(),
                scene.hashCode(), runningQueue.size(), waitingQueue.size(), scene.isSilent());
        if (canRun(scene) && autoAuth != null) {
            AppLog.debug("run: op = %d, id= %d, cur_running_cnt= %d, isPush = %s", scene.getType(),
                    scene.hashCode(), runningQueue.size(), scene.isSilent());
            runningQueue.add(scene);

            AppLog.debug("runningQueue_size = %d", runningQueue.size());
            executor.post(new Runnable() {

                @Override
                public void run() {
                    // The network is checked on the executor thread at start time; with none, the
                    // scene is finished through onResult with errType 3 and errCode 4 without
                    // being started.
                    if (!NetworkUtils.isNetworkAvailable(AppContext.getAppContext())) {
                        AppLog.error("doScene failed, the network is unavailable.");
                        AppLog.error("onResponse errType = %s, errCode = %s", 3, 4);
                        onResult(3, 4, AppContext.getAppContext().getString(R.string.no_network), scene);
                    } else {
                        lastSceneTime = Clock.now();

                        // autoAuth is read again because it may have changed since the check on
                        // the calling thread; a null service or a negative return from start
                        // finishes the scene with errType 3 and errCode -1.
                        if (autoAuth == null || scene.start(autoAuth, NetSceneQueue.this) < 0) {
                            AppLog.error("doScene failed,  autoAuth is null : %s", autoAuth == null);
                            AppLog.error("onResponse errType = %s, errCode = %s", 3, -1);
                            onResult(3, -1, AppContext.getAppContext().getString(R.string.network_failed), scene);
                        }
                    }
                }
            });
        } else {
            AppLog.debug("waited: op = %d, id= %d, cur_waiting_cnt= %d", scene.getType(),
                    scene.hashCode(), waitingQueue.size());
            waitingQueue.add(scene);
            AppLog.debug("waitingQueue_size = %d", waitingQueue.size());
        }
        // With no service, the listener is asked to prepare one. A main-looper task then returns
        // true for up to ten ticks while the service is still null, after which it calls
        // dispatchNext whether or not a service arrived. Each such call starts its own task.
        if (autoAuth == null) {
            if (queueListener != null) {
                queueListener.prepare();
                new DelayedHandler(Looper.getMainLooper(), new RepeatableTask() {
                    int retries = 10;

                    @Override
                    public boolean tick() {
                        if (autoAuth == null && (retries-- > 0)) {
                            return true;
                        }
                        dispatchNext();
                        return false;
                    }
                }, true).schedule(100);
            } else {
                AppLog.debug("prepare dispatcher failed, null queue idle");
            }
        }
    }

    /**
     * Takes one scene from waitingQueue: the head, unless a later scene has strictly higher
     * priority and can run now. For example, priorities [2, 5, 5] pick the first 5, because a tie
     * does not replace it. The pick goes through dispatchScene, which checks canRun again and may
     * append it back at the tail.
     */
    private void dispatchNext() {
        if (waitingQueue.size() > 0) {
            RequestDispatcher curScene = waitingQueue.get(0);
            int priority = curScene.getPriority();
            for (int i = 1; i < waitingQueue.size(); i++) {
                if (waitingQueue.get(i).getPriority() > priority && canRun(waitingQueue.get(i))) {
                    curScene = waitingQueue.get(i);
                    priority = curScene.getPriority();
                }
            }
            waitingQueue.remove(curScene);
            AppLog.debug("waiting2running waitingQueue_size = %d", waitingQueue.size());

            dispatchScene(curScene);
        }
    }

    /**
     * Returns whether a timer was pending; stopping it keeps a finished or removed scene from
     * being failed later by its timeout.
     */
    private boolean cancelTimeout(RequestDispatcher scene) {
        DelayedHandler hs = timeouts.get(scene);
        if (hs != null) {
            hs.cancel();
            timeouts.remove(scene);
            return true;
        }
        return false;
    }

    @Override
    public void onResult(int errType, int errCode, String errMsg, final RequestDispatcher scene) {
        EventBus.getDefault().post(new ErrCodeEvent(errType, errCode, errMsg));
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                AppLog.debug("doSceneImp end: id = %d,cur_running_cnt= %d,cur_waiting_cnt= %d, isPush = %s",
                        scene.hashCode(), runningQueue.size(), waitingQueue.size(), scene.isSilent());
                // The slot is freed before dispatchNext so the next scene can take it; listeners
                // hear the result only after the next scene has been dispatched.
                runningQueue.remove(scene);
                cancelTimeout(scene);

                AppLog.debug("runningQueue_size = %d", runningQueue.size());

                dispatchNext();

                notifyListeners(errType, errCode, errMsg, scene);
            }
        });
    }

    /**
     * Adds the listener for one scene type, creating that type's map on first use.
     */
    public void registerListener(int type, ResultCallback listener) {
        if (listenersByType.indexOfKey(type) < 0) {
            listenersByType.put(type, new ConcurrentHashMap<ResultCallback, Object>());
        }

        if (!listenersByType.get(type).contains(listener)) {
            listenersByType.get(type).put(listener, listenersByType);
        }
    }

    /**
     * A non-null service gets the push dispatcher registered with it and starts one waiting scene;
     * the rest follow as results free slots. Passing null only clears the service, so new scenes
     * then wait.
     */
    public void setAutoAuth(NetworkService auth) {
        autoAuth = auth;
        if (autoAuth != null) {
            autoAuth.registerListener(PushResponseDispatcher.getInstance());
            dispatchNext();
        }
    }

    public void setExecutor(BackgroundWorker executor) {
        this.executor = executor;
    }

    /**
     * While a kill is pending, the idle timer is scheduled with 300 * 1000 (300000) as its delay;
     * clearing the flag cancels it.
     */
    public void setKillPending(boolean kill) {
        killPending = kill;
        if (killPending) {
            AppLog.debug("the working process is ready to be killed");
            idleTimer.schedule(300 * 1000);
        } else {
            idleTimer.cancel();
        }
    }

    /**
     * Returns false when the scene is refused. Unless the scene is a retry, the first same-type
     * scene found in each queue blocks it, except when isConflicting returns true for that scene,
     * which is then removed without notice.
     */
    public boolean runScene(final RequestDispatcher scene) {
        if (!scene.shouldRetry()) {
            int op = scene.getType();
            for (RequestDispatcher item : runningQueue) {
                if (item.getType() == op) {
                    AppLog.debug("forbid in running: op=%d hashcode=%d cur_running_cnt=%d", item.getType(), item.hashCode(), runningQueue.size());

                    if (scene.isConflicting(item)) {

                        removeScene(item);
                        // break is required, because continuing the for-each loop after removing
                        // from the list would throw ConcurrentModificationException.
                        break;
                    } else {
                        return false;
                    }
                }
            }
            for (RequestDispatcher item : waitingQueue) {
                if (item.getType() == op) {
                    AppLog.debug("forbid in waiting: op=%d hashcode=%d cur_running_cnt=%d", item.getType(), item.hashCode(), runningQueue.size());

                    if (scene.isConflicting(item)) {
                        removeScene(item);
                        break;
                    } else {
                        return false;
                    }
                }
            }
        }
        // A resubmitted scene drops its old timer so only one timeout stays live.
        cancelTimeout(scene);
        DelayedHandler timer = new DelayedHandler(new RepeatableTask() {

            @Override
            public boolean tick() {
                // On expiry the scene is cancelled and dropped from both queues, then finished
                // through onResult with errType 3 and errCode -1.
                AppLog.debug("scene not return, op = %d, canceled", scene.getType());
                removeScene(scene);

                AppLog.error("onResponse errType = %s, errCode = %s", 3, -1);
                onResult(3, -1, AppContext.getAppContext().getString(R.string.network_failed), scene);
                return false;
            }
        }, false);

        timeouts.put(scene, timer);
        timer.schedule(scene.getTimeout());

        // The timer is armed before dispatch, so a scene parked in waitingQueue can also time out
        // there.
        dispatchScene(scene);

        return true;
    }

    /**
     * Listeners are told of each cancelled scene with errType 3, errCode -1; the queue is cleared
     * first, so a scene a listener submits again waits anew. Scenes already running are left alone.
     */
    public void cancelWaiting() {
        LinkedList<RequestDispatcher> waiting = new LinkedList<RequestDispatcher>(waitingQueue);
        waitingQueue.clear();
        for (RequestDispatcher scene : waiting) {
            AppLog.debug("reset waitingQueue::cancel scene %d", scene.getType());
            // Stopping the timer first keeps it from later calling onResult for a scene no longer
            // queued.
            cancelTimeout(scene);
            scene.cancel();
            AppLog.error("onResponse errType = %s, errCode = %s", 3, -1);
            notifyListeners(3, -1, AppContext.getAppContext().getString(R.string.network_failed), scene);
        }
    }

    public void unregisterListener(int type, ResultCallback listener) {
        if (listenersByType.get(type) != null) {
            listenersByType.get(type).remove(listener);
        }
    }

    /**
     * Cancels the scene and drops it from every list without telling listeners or starting a
     * waiting scene; null is ignored.
     */
    public void removeScene(RequestDispatcher scene) {
        if (scene != null) {
            scene.cancel();
            runningQueue.remove(scene);
            waitingQueue.remove(scene);
            cancelTimeout(scene);
        }
    }

    /**
     * The flag is forwarded to the service only if one is set now.
     */
    public void setForeground(boolean foreground) {
        this.foreground = foreground;
        if (autoAuth == null) {
            AppLog.debug("setForeground autoAuth  == null");
        } else {
            autoAuth.setForeground(foreground);
        }

    }

    public boolean isForeground() {
        return foreground;
    }

    /**
     * Only the throttle and the running cap are checked; a missing service is handled by
     * dispatchScene.
     */
    public boolean canRun(RequestDispatcher scene) {
        if (throttled && scene.isCacheable()) {
            return false;
        }
        if (runningQueue.size() >= MAX_RUNNING_COUNT) {
            return false;
        }

        return true;
    }

    /**
     * Runs on the main looper. Waiting scenes are cancelled and notified first. Running scenes are
     * then cancelled and the running list cleared before their listeners hear errType 3 and
     * errCode -1, so listeners see empty queues. No waiting scene starts afterwards, because that
     * list is already empty.
     */
    public void cancelAll() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                cancelWaiting();

                LinkedList<RequestDispatcher> running = new LinkedList<RequestDispatcher>();
                for (RequestDispatcher scene : runningQueue) {
                    AppLog.debug("reset runningQueue::cancel scene %d", scene.getType());
                    cancelTimeout(scene);
                    scene.cancel();
                    running.add(scene);
                }
                runningQueue.clear();

                AppLog.error("onResponse errType = %s, errCode = %s", 3, -1);
                for (RequestDispatcher scene : running) {
                    notifyListeners(3, -1, AppContext.getAppContext().getString(R.string.network_failed), scene);
                }
                running.clear();
            }
        });
    }

    @Override
    protected void finalize() throws Throwable {
        cancelAll();
        super.finalize();
    }
}

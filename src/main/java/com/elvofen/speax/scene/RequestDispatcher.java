/*
 * Base class for one kind of request. start stores the service and callback and runs the
 * subclass's execute, which sends through dispatch. dispatch enforces a per-instance count of
 * allowed sends, wraps the request and listener in a RemoteSceneStub, marks any earlier stub
 * cancelled and registers the new stub with the service to get a task id. cancel marks the current
 * stub cancelled and cancels its task on the service. Subclasses override hooks such as the
 * security check, the limit, the timeout and the priority.
 */
package com.elvofen.speax.scene;

import android.os.Handler;

import com.elvofen.speax.R;
import com.elvofen.speax.util.AppContext;
import com.elvofen.speax.util.Clock;
import com.elvofen.speax.util.AppLog;

import junit.framework.Assert;

public abstract class RequestDispatcher {

    protected ResultCallback resultCallback;
    private NetworkService service;
    protected RemoteSceneStub currentRequest;
    /**
     * The request last dispatched; its reply is read back through it.
     */
    public SceneRequest reqResp;
    public Handler handler;

    protected long startTime = Clock.now();
    private int taskId = -1;

    /**
     * -99 means "not yet set"; the first dispatch loads it from getSecurityLimit.
     */
    private int remainingLimit = -99;

    public int start(NetworkService service, ResultCallback resultCallback) {
        this.service = service;
        this.resultCallback = resultCallback;
        return this.execute();
    }

    public abstract int execute();

    /**
     * Sends the scene's request; the listener hears its reply.
     */
    protected int start(SceneRequest request, SceneResponseListener listener) {
        return dispatch(request, listener);
    }

    protected int dispatch(SceneRequest request, final SceneResponseListener respChain) {

        // With the default limit of 1, the first dispatch sets the count to 1, passes and lowers
        // it to 0; a second dispatch then finds the limit reached and returns -1, so by default
        // each instance sends once.
        if (remainingLimit == -99) {
            remainingLimit = getSecurityLimit();
            AppLog.debug("initilized security limit count to %d", remainingLimit);
        }

        // The check runs only when the limit is above 1; EUnchecked fails a JUnit assertion,
        // EFailed uses up one allowed send and returns -1, and any other result goes on.
        if (getSecurityLimit() > 1) {
            switch (checkSecurity(request)) {
                case EUnchecked:
                    Assert.assertTrue("scene security verification not passed, type=" + request.getOpId() +
                    ", uri=" + request.getRoute() +
                    ", CHECK NOW", false);
                    break;
                case EFailed:
                    AppLog.debug("scene security verification not passed, type= %d, uri= %s", request.getOpId(), request.getRoute());
                    remainingLimit--;
                    taskId = -1;
                    return taskId;
            }
        }

        if(isLimitReached()) {
            AppLog.debug("dispatch failed, scene limited for security, current limit= %d", getSecurityLimit());
            taskId = -1;
            return taskId;
        }

        remainingLimit--;

        RemoteSceneStub sceneStub;
        if (handler != null) {
            sceneStub = new RemoteSceneStub(request, respChain, this, handler);
        } else {
            sceneStub = new RemoteSceneStub(request, respChain, this);
        }

        // 取消上一个请求
        if(currentRequest != null){
            currentRequest.markCancelled();
        }
        currentRequest = sceneStub;
        reqResp = request;

        // The stub is the listener the service answers to; its returned id is what cancel later
        // passes to the service.
        taskId = service.registerListener(currentRequest);
        // On failure the listener hears at once with errType 3, errCode -1 and the network_failed
        // text, and the method returns 99999999 rather than the negative id.
        if (taskId < 0) {
            AppLog.error("onResponse errType = %s, errCode = %s", 3, -1);
            respChain.onResponse(-1, 3, -1, AppContext.getAppContext().getString(R.string.network_failed), request);
            return 99999999;
        }
        return taskId;
    }

    protected CheckResult checkSecurity(SceneRequest request) {
        return CheckResult.EUnchecked;
    }

    protected long getTimeout() {
        return 60000L;
    }

    protected int getSecurityLimit() {
        return 1;
    }

    public boolean isConflicting(RequestDispatcher other) {
        return false;
    }

    protected boolean isLimitReached() {
        return remainingLimit <= 0;
    }

    public void cancel() {
        if (currentRequest != null) {
            currentRequest.markCancelled();
        }
        // The task is only cancelled on the service when an id is held and start has set the
        // service.
        if(taskId != -1 && service != null) {
            service.cancel(taskId);
        }
    }

    /**
     * Clears the id so that a later cancel does not cancel a task that is already finished.
     */
    public void resetTaskId() {
        taskId = -1;
    }

    public int getPriority() {
        return 0;
    }

    public abstract int getType();

    protected boolean shouldRetry() {
        return true;
    }

    protected boolean isCacheable() {
        return true;
    }

    public boolean isSilent() {
        return false;
    }
}

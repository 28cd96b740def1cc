/*
 * Exposes one SceneRequest to the remote network service over the IReqResp binder. The service
 * reads the op, route, timeout, retry count, start time and serialized body from it, asks it to
 * parse response bytes, and signals completion through onTaskEnd. Completion resets the scene's
 * task id and posts the response to the listener on the handler, unless markCancelled came first.
 */
package com.elvofen.speax.scene;

import android.os.Handler;
import android.os.RemoteException;

import com.elvofen.speax.services.ipc.Callback;
import com.elvofen.speax.services.ipc.IReqResp;
import com.elvofen.speax.services.ipc.OnAutoAuth;

public class RemoteSceneStub extends IReqResp.Stub {

    private SceneRequest request;
    private SceneResponseListener listener;
    private RequestDispatcher scene;
    private boolean cancelled;

    private Handler handler;

    public RemoteSceneStub(SceneRequest request, SceneResponseListener listener, RequestDispatcher scene) {
        // new Handler() binds to the calling thread's looper, so this constructor needs a thread
        // that has one, such as the main thread.
        this(request, listener, scene, new Handler());
    }

    public RemoteSceneStub(SceneRequest request, SceneResponseListener listener, RequestDispatcher scene, Handler handler) {
        this.request = request;
        this.listener = listener;
        this.scene = scene;

        this.handler = handler;
    }

    @Override
    public int parseResponse(byte[] data) throws RemoteException {
        // Returns the parser's status code. Each call goes through getResponseParser, so whether
        // the parser is reused depends on the request.
        return request.getResponseParser().parse(data);
    }

    @Override
    public void setTimeout(int mode) throws RemoteException {
        request.setTimeout(mode);
    }

    /**
     * The task id is reset even after cancellation. The listener runs on the handler thread and
     * only if the scene was not cancelled before this frame.
     */
    @Override
    public void onTaskEnd(int sessionId, int errType, int errCode, String errMsg, byte[] streamIn) throws RemoteException {

        if (scene != null) {
            scene.resetTaskId();
        }

        if (listener != null && !cancelled) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onResponse(sessionId, errType, errCode, errMsg, request);
                }
            });
        }
    }

    @Override
    public void registerCallbacks(Callback onComplete, OnAutoAuth onAuth, int onRetry,
                                  int onFailure) throws RemoteException {
        handler.post(new Runnable() {

            @Override
            public void run() {
                // do nothing
            }
        });

    }

    @Override
    public void setTag(String tag) throws RemoteException {
        // do nothing at this point

    }

    @Override
    public byte[] getRequestBody() throws RemoteException {
        // Builds a fresh request on each call, so the header fields are read at the moment the
        // service asks.
        return request.buildRequest().serialize();
    }

    @Override
    public String getRoute() throws RemoteException {
        return request.getRoute();
    }

    @Override
    public void setRetryCount(int timeout) throws RemoteException {
        request.setRetryCount(timeout);
    }

    @Override
    public int getOpId() throws RemoteException {
        return request.getOpId();
    }

    @Override
    public long getTimestamp() throws RemoteException {
        // The first call fixes the start time in SceneRequestBase, so the timestamp stays the same
        // on later calls.
        return request.getStartNanos();
    }

    @Override
    public int getTimeout() throws RemoteException {
        return request.getTimeout();
    }

    @Override
    public int getRetryCount() throws RemoteException {
        return request.getRetryCount();
    }

    public void markCancelled() {
        this.cancelled = true;
    }

    @Override
    public int getOp() throws RemoteException {
        return request.getOp();
    }

    @Override
    public String getMessage() throws RemoteException {
        return "";
    }

    @Override
    public long getDeadline() throws RemoteException {
        return 0;
    }
}

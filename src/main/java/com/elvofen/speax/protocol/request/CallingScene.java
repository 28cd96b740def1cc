package com.elvofen.speax.protocol.request;

import com.elvofen.speax.net.request.CallStatusBody;
import com.elvofen.speax.proto.CallModels.CallingResponse;
import com.elvofen.speax.protocol.spec.CallStatusScene;
import com.elvofen.speax.scene.CheckResult;
import com.elvofen.speax.scene.PushScene;
import com.elvofen.speax.scene.SceneRequest;
import com.elvofen.speax.scene.SceneResponseListener;
import com.elvofen.speax.util.AppContext;

/**
 * The state of a call on its channel: pushed by the server, or asked for again and again while the
 * call lasts (up to maxTimes) until the queue removes the scene. Every reply reaches the listeners
 * as a result of its own. The pause between asks, backoffMillis, starts short and doubles with each
 * answer up to MAX_BACKOFF, so a failure while it is still short falls in the call's first seconds.
 */
public class CallingScene extends PushScene<CallingResponse> implements SceneResponseListener {

    public static final String TAG = CallingScene.class.getSimpleName();
    private static final int MAX_BACKOFF = 30 * 1000;

    public int backoffMillis = 1000;
    private String channel;
    private int maxTimes;
    private int times;
    private boolean cancelled;

    public CallingScene(int op, byte[] data) {
        super(op, data, CallingResponse.parser());
    }

    public CallingScene(String channel, int maxTimes) {
        this.channel = channel;
        this.maxTimes = maxTimes;
        request = new CallStatusScene();
    }

    @Override
    public int handleLocal() {
        // times counts every ask, the first included. With maxTimes 3 there are at most three
        // asks.
        times++;
        CallStatusBody body = (CallStatusBody) request.buildRequest();
        body.channel = channel;
        return start(request, this);
    }

    @Override
    public void onResponse(int sessionId, int errType, int errCode, String errMsg, SceneRequest request) {
        // The parent runs first, so listeners get this reply before the next ask is scheduled.
        super.onResponse(sessionId, errType, errCode, errMsg, request);
        // A push never repeats. A poll asks again only while times is below maxTimes and cancel
        // has not run.
        if (!push && !cancelled && times < maxTimes) {
            // Only an answer with errType 0 doubles the pause, so after an error the next ask
            // waits the same time. From 1000 the pause goes to 2000, 4000, 8000 and 16000, then is
            // capped at 30000.
            if (errType == 0 && backoffMillis < MAX_BACKOFF) {
                backoffMillis = Math.min(backoffMillis * 2, MAX_BACKOFF);
            }
            AppContext.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // cancel can run while the delay is pending, so the flag is checked again
                    // before asking.
                    if (!cancelled) {
                        handleLocal();
                    }
                }
            }, backoffMillis);
        }
    }

    @Override
    protected void onSceneReady(SceneRequest request) {
    }

    @Override
    public void cancel() {
        cancelled = true;
        super.cancel();
    }

    @Override
    protected int getSecurityLimit() {
        // The limit is 1 for a push and maxTimes for a poll.
        return push ? 1 : maxTimes;
    }

    @Override
    protected CheckResult checkSecurity(SceneRequest request) {
        return CheckResult.EOk;
    }

    @Override
    public int getType() {
        return request.getOpId();
    }
}

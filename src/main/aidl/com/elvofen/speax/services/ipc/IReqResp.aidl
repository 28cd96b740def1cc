package com.elvofen.speax.services.ipc;

import com.elvofen.speax.services.ipc.Callback;
import com.elvofen.speax.services.ipc.OnAutoAuth;

/**
 * One request as the core service sees it. getOpId gives the op and getRequestBody the body to
 * send; the reply body goes in through parseResponse, then onTaskEnd ends the request.
 */
interface IReqResp {

    int parseResponse(in byte[] data);

    void setTimeout(int timeout);

    void onTaskEnd(int taskId, int errType, int errCode, String errMsg, in byte[] data);

    void registerCallbacks(Callback onComplete, OnAutoAuth onAuth, int onRetry, int onFailure);

    void setTag(String tag);

    byte[] getRequestBody();

    String getRoute();

    void setRetryCount(int retryCount);

    int getOpId();

    long getTimestamp();

    int getTimeout();

    int getRetryCount();

    int getOp();

    String getMessage();

    long getDeadline();
}

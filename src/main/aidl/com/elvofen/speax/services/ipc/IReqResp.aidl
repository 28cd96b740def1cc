package com.elvofen.speax.services.ipc;

import com.elvofen.speax.services.ipc.Callback;
import com.elvofen.speax.services.ipc.OnAutoAuth;

/**
 * One request as the core service sees it. getCode gives the op and receive the body to send;
 * the reply body goes in through sendBytes, then sendFrame ends the request.
 */
interface IReqResp {

    int sendBytes(in byte[] data);

    void setMode(int mode);

    void sendFrame(int sessionId, int errType, int errCode, String errMsg, in byte[] data);

    void registerCallbacks(Callback onComplete, OnAutoAuth onAuth, int onRetry, int onFailure);

    void setTag(String tag);

    byte[] receive();

    String getSessionId();

    void setTimeout(int timeout);

    int getCode();

    long getTimestamp();

    int getPriority();

    int getStatus();

    int getRetries();

    String getMessage();

    long getDeadline();
}

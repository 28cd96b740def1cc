/*
 * Sends a phone number and an SMS code to be checked. execute writes both into the scene's body
 * and starts the scene with itself as listener. onResponse logs the outcome and forwards the error
 * type, code and message to resultCallback.onResult with this dispatcher.
 */
package com.elvofen.speax.protocol.request;

import com.elvofen.speax.scene.RequestDispatcher;
import com.elvofen.speax.scene.SceneRequest;
import com.elvofen.speax.scene.SceneResponseListener;
import com.elvofen.speax.net.request.CheckSmsCodeBody;
import com.elvofen.speax.protocol.spec.CheckSmsCodeScene;
import com.elvofen.speax.util.AppLog;

/**
 * Checks the SMS code sent to a phone before registering. The code is kept as smsCode for the
 * register step.
 */
public class CheckSmsCodeRequest extends RequestDispatcher implements SceneResponseListener {

    public static final String TAG = CheckSmsCodeRequest.class.getSimpleName();
    public CheckSmsCodeScene request = new CheckSmsCodeScene();
    /**
     * Public so the callback, which receives this dispatcher, can read the code that was checked
     * and carry it to the register step.
     */
    public String smsCode;
    private String phone;

    public CheckSmsCodeRequest(String phone, String smsCode) {
        this.phone = phone;
        this.smsCode = smsCode;
    }

    @Override
    public int execute() {
        CheckSmsCodeBody body = (CheckSmsCodeBody) request.buildRequest();
        body.phone = phone;
        // Both values go out as given, with no format or null check here.
        body.smsCode = smsCode;
        return start(request, this);
    }

    @Override
    public void onResponse(int handledMessageId, int type, int code, String msg, SceneRequest request) {
        AppLog.info(TAG + " onResponse: errType = %s, errCode = %s, errMsg = %s, packet = %s", type, code, msg, request);
        this.resultCallback.onResult(type, code, msg, this);
    }

    @Override
    public int getType() {
        return this.request.getOpId();
    }
}

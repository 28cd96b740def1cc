/*
 * Puts the phone number into the SendSmsCodeBody the scene builds and starts the scene with itself
 * as listener; the response is logged and forwarded to the callback with nothing parsed or stored.
 */
package com.elvofen.speax.protocol.request;

import com.elvofen.speax.scene.RequestDispatcher;
import com.elvofen.speax.scene.SceneRequest;
import com.elvofen.speax.scene.SceneResponseListener;
import com.elvofen.speax.net.request.SendSmsCodeBody;
import com.elvofen.speax.protocol.scene.SendSmsCodeScene;
import com.elvofen.speax.util.AppLog;

/**
 * Sends an SMS code to the phone number. The outcome is only passed to the
 * callback.
 */
public class SendSmsCodeRequest extends RequestDispatcher implements SceneResponseListener {

    public static final String TAG = SendSmsCodeRequest.class.getSimpleName();
    /**
     * Public and sent as given; no format check is made on the number here.
     */
    public String phone;
    public SendSmsCodeScene request = new SendSmsCodeScene();

    public SendSmsCodeRequest(String phone) {
        this.phone = phone;
    }

    @Override
    public int execute() {
        SendSmsCodeBody body = (SendSmsCodeBody) request.buildRequest();
        body.phone = phone;
        return start(request, this);
    }

    @Override
    public void onResponse(int handledMessageId, int type, int code, String msg, SceneRequest request) {
        AppLog.info(TAG + " onResponse: errType = %s, errCode = %s, errMsg = %s, packet = %s", type, code, msg, request);
        // The callback gets this request itself, so it can read phone or the scene from it.
        this.resultCallback.onResponse(type, code, msg, this);
    }

    @Override
    public int getType() {
        return this.request.getOpId();
    }
}

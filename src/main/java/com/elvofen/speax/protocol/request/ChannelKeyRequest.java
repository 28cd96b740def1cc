/*
 * Requests a fresh key for a call channel. execute writes the channel name into the scene's body
 * and starts the scene with itself as listener. onResponse logs the outcome and hands the error
 * type, code and message to resultCallback.onResult along with this dispatcher, whose public
 * request field gives the caller access to the scene.
 */
package com.elvofen.speax.protocol.request;

import com.elvofen.speax.scene.RequestDispatcher;
import com.elvofen.speax.scene.SceneRequest;
import com.elvofen.speax.scene.SceneResponseListener;
import com.elvofen.speax.net.request.ChannelKeyBody;
import com.elvofen.speax.protocol.spec.ChannelKeyScene;
import com.elvofen.speax.util.AppLog;

/**
 * Asks for a new key for the call's channel.
 */
public class ChannelKeyRequest extends RequestDispatcher implements SceneResponseListener {

    public static final String TAG = ChannelKeyRequest.class.getSimpleName();
    public ChannelKeyScene request = new ChannelKeyScene();
    private String channelName;

    public ChannelKeyRequest(String channelName) {
        this.channelName = channelName;
    }

    @Override
    public int execute() {
        ChannelKeyBody body = (ChannelKeyBody) request.buildRequest();
        // The name is sent exactly as given; this code does not check it for null or empty.
        body.channel = channelName;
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

package com.elvofen.speax.protocol.request;

import com.elvofen.speax.scene.RequestDispatcher;
import com.elvofen.speax.scene.SceneRequest;
import com.elvofen.speax.scene.SceneResponseListener;
import com.elvofen.speax.net.request.VipOrderBody;
import com.elvofen.speax.protocol.scene.VipOrderScene;
import com.elvofen.speax.util.AppLog;

/**
 * Orders a VIP product: the product id goes to the body's userId field, the pay mode (reason) to
 * its action field and the request's time (content) to its remark field.
 */
public class VipOrderRequest extends RequestDispatcher implements SceneResponseListener {

    public static final String TAG = VipOrderRequest.class.getSimpleName();
    /**
     * These public fields are read only in execute. A change made before execute is therefore what
     * gets sent.
     */
    public String content;
    public VipOrderScene request = new VipOrderScene();
    public int reason;
    public long userId;

    public VipOrderRequest(long userId, int reason, String content) {
        this.userId = userId;
        this.reason = reason;
        this.content = content;
    }

    @Override
    public int execute() {
        // The cast relies on VipOrderScene building a VipOrderBody. Each execute overwrites all
        // three body fields from this object.
        VipOrderBody dataSource = (VipOrderBody) request.buildRequest();
        dataSource.userId = userId;
        dataSource.action = reason;
        dataSource.remark = content;
        return start(request, this);
    }

    @Override
    public void onResponse(int handledMessageId, int type, int code, String msg, SceneRequest request) {
        AppLog.info(TAG + " onResponse: errType = %s, errCode = %s, errMsg = %s, packet = %s", type, code, msg, request);
        // Nothing is stored; the callback receives every result.
        this.resultCallback.onResponse(type, code, msg, this);
    }

    @Override
    public int getType() {
        // The type is the scene's op id.
        return this.request.getOpId();
    }
}

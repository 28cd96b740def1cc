/*
 * Asks for the recharge items. execute calls the scene's getRequest without setting any field and
 * starts the scene with itself as listener. onResponse logs the outcome and hands the error type,
 * code and message to resultCallback.onResult with this dispatcher, whose public request field
 * holds the scene.
 */
package com.elvofen.speax.protocol.request;

import com.elvofen.speax.scene.RequestDispatcher;
import com.elvofen.speax.scene.SceneRequest;
import com.elvofen.speax.scene.SceneResponseListener;
import com.elvofen.speax.protocol.spec.RechargeListScene;
import com.elvofen.speax.util.AppLog;

/**
 * Asks for the recharge items and pay platforms and forwards the result unchanged.
 */
public class FetchRechargeListRequest extends RequestDispatcher implements SceneResponseListener {
       public static final String TAG = FetchRechargeListRequest.class.getSimpleName();

       public RechargeListScene request = new RechargeListScene();

       public FetchRechargeListRequest() {
              super();
       }


       @Override
       public int getType() {
              // The dispatcher's type is the scene's op code, which the callback can use to tell
              // which request answered.
              return request.getOpCode();
       }

       @Override
       public int execute() {
              // No fields are set.
              request.getRequest();
              return start(request, this);
       }


       @Override
       public void onResponse(int sessionId, int errType, int errCode, String errMsg, SceneRequest request) {
              AppLog.info(TAG + " onResponse: errType = %s, errCode = %s, errMsg = %s, packet = %s",
                      errType, errCode, errMsg, request);
              resultCallback.onResult(errType, errCode, errMsg, this);
       }
}

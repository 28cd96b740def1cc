/*
 * Asks for the call price list. execute calls the scene's getRequest, setting no fields, and
 * starts the scene with itself as listener. onResponse logs the outcome and forwards the error
 * type, code and message to resultCallback.onResult.
 */
package com.elvofen.speax.protocol.request;

import com.elvofen.speax.scene.RequestDispatcher;
import com.elvofen.speax.scene.SceneRequest;
import com.elvofen.speax.scene.SceneResponseListener;
import com.elvofen.speax.protocol.spec.PriceListScene;
import com.elvofen.speax.util.AppLog;

/**
 * Asks for the call price list and forwards the result unchanged.
 */
public class FetchPriceListRequest extends RequestDispatcher implements SceneResponseListener {
       public static final String TAG = FetchPriceListRequest.class.getSimpleName();

       public PriceListScene request = new PriceListScene();

       public FetchPriceListRequest() {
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
              // Its return value is not kept and no field is set on it.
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

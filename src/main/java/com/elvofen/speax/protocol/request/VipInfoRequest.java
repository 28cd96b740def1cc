/*
 * Sends the VIP-info scene without setting any body fields and hands the result unchanged to the
 * caller's result callback. The enabled flag from the constructor is never sent; it stays on the
 * request so code that receives this object in the callback can read it through getEnabled.
 */
package com.elvofen.speax.protocol.request;

import com.elvofen.speax.scene.RequestDispatcher;
import com.elvofen.speax.scene.SceneRequest;
import com.elvofen.speax.scene.SceneResponseListener;
import com.elvofen.speax.protocol.spec.VipInfoScene;
import com.elvofen.speax.util.AppLog;

public class VipInfoRequest extends RequestDispatcher implements SceneResponseListener {
       public static final String TAG = VipInfoRequest.class.getSimpleName();

       public VipInfoScene request = new VipInfoScene();
       private boolean enabled;
       public VipInfoRequest(boolean enabled) {
              super();
              this.enabled = enabled;
       }


       @Override
       public int getType() {
              return request.getOpCode();
       }

       @Override
       public int execute() {
              // The returned body is not filled in; only the call itself is made before start.
              request.getRequest();
              return start(request, this);
       }


       @Override
       public void onResponse(int sessionId, int errType, int errCode, String errMsg, SceneRequest request) {
              AppLog.info(TAG + " onResponse: errType = %s, errCode = %s, errMsg = %s, packet = %s",
                      errType, errCode, errMsg, request);
              resultCallback.onResult(errType, errCode, errMsg, this);
       }

       public boolean getEnabled() {
              return enabled;
       }

}

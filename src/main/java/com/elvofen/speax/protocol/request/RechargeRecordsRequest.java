/*
 * Fills the scene's RechargeRecordsBody with page size, action and cursor in execute, then starts
 * the scene with itself as listener. No reply is parsed or stored. onResponse only logs and hands
 * the error type, code and message to the callback.
 */
package com.elvofen.speax.protocol.request;

import com.elvofen.speax.scene.RequestDispatcher;
import com.elvofen.speax.scene.SceneRequest;
import com.elvofen.speax.scene.SceneResponseListener;
import com.elvofen.speax.net.request.RechargeRecordsBody;
import com.elvofen.speax.protocol.spec.RechargeRecordsScene;
import com.elvofen.speax.util.AppLog;

/**
 * Asks for a page of recharge records after the cursor, then forwards the result.
 */
public class RechargeRecordsRequest extends RequestDispatcher implements SceneResponseListener {
       public static final String TAG = RechargeRecordsRequest.class.getSimpleName();

       /**
        * Public, so code that is handed this object by the callback can reach the scene.
        */
       public RechargeRecordsScene request = new RechargeRecordsScene();
       public int pageSize;
       public int action;
       public String cursor;

       /**
        * Values are stored as given; no range check is made on pageSize or action here.
        */
       public RechargeRecordsRequest(int pageSize, int action, String cursor) {
              super();
              this.pageSize = pageSize;
              this.action = action;
              this.cursor = cursor;
       }


       @Override
       public int getType() {
              // getOpCode, not the getOpId or getCommandId used by the other scenes, supplies the
              // type this request reports.
              return request.getOpCode();
       }

       @Override
       public int execute() {
              // getRequest returns the body with no buildRequest call, unlike most requests here;
              // all three fields must be set on it before start.
              RechargeRecordsBody body = (RechargeRecordsBody) request.getRequest();
              body.pageSize = pageSize;
              body.action = action;
              body.cursor = cursor;
              return start(request, this);
       }


       @Override
       public void onResponse(int sessionId, int errType, int errCode, String errMsg, SceneRequest request) {
              AppLog.info(TAG + " onResponse: errType = %s, errCode = %s, errMsg = %s, packet = %s",
                      errType, errCode, errMsg, request);
              resultCallback.onResult(errType, errCode, errMsg, this);
       }
}

package com.elvofen.speax.protocol.request;

import com.elvofen.speax.scene.RequestDispatcher;
import com.elvofen.speax.scene.SceneRequest;
import com.elvofen.speax.scene.SceneResponseListener;
import com.elvofen.speax.net.request.RechargeRecordsBody;
import com.elvofen.speax.protocol.spec.RechargeRecordsScene;
import com.elvofen.speax.util.Log2;

/**
 * Sends a photo request carrying paging values and a photo id, then forwards the result.
 */
public class RechargeRecordsRequest extends RequestDispatcher implements SceneResponseListener {
       public static final String TAG = RechargeRecordsRequest.class.getSimpleName();

       public RechargeRecordsScene request = new RechargeRecordsScene();
       public int pageIndex;
       public int pageSize;
       public String photoId;

       /**
        * Values are stored as given; no range check is made on pageIndex or pageSize here.
        */
       public RechargeRecordsRequest(int pageIndex, int pageSize, String photoId) {
              super();
              this.pageIndex = pageIndex;
              this.pageSize = pageSize;
              this.photoId = photoId;
       }


       @Override
       public int getType() {
              return request.getOpCode();
       }

       @Override
       public int execute() {
              // Fields are copied onto the outgoing request only at execute time, so changes after
              // construction still take effect.
              RechargeRecordsBody photoRequest = (RechargeRecordsBody) request.getRequest();
              photoRequest.pageIndex = pageIndex;
              photoRequest.pageSize = pageSize;
              photoRequest.photoId = photoId;
              return start(request, this);
       }


       @Override
       public void onResponse(int tcode, int etype, int code, String reason, SceneRequest packet) {
              Log2.info(TAG + " onResponse: errType = %s, errCode = %s, errMsg = %s, packet = %s",
                      etype, code, reason, packet);
              // The caller reads any reply data from the request field.
              resultCallback.onResult(etype, code, reason, this);
       }
}

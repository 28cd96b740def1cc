/*
 * Fetches the interest list from the server and, when the reply reports success and carries at
 * least one item, replaces every row of the local interest table with the returned items inside
 * one database transaction. execute calls getRequest on the packet field and starts it with this
 * object as listener; onResponse later casts that same field's response, so execute must have sent
 * the packet before a reply is handled. onResponse ends by passing the error fields to
 * resultCallback whether or not the table changed.
 */
package com.elvofen.speax.protocol.request;

import com.elvofen.speax.database.DatabaseManager;
import com.elvofen.speax.h.message.Interest;
import com.elvofen.speax.proto.CallModels;
import com.elvofen.speax.scene.RequestDispatcher;
import com.elvofen.speax.scene.SceneRequest;
import com.elvofen.speax.scene.SceneResponseListener;
import com.elvofen.speax.response.InterestListResponse;
import com.elvofen.speax.protocol.spec.InterestListScene;
import com.elvofen.speax.util.AppLog;

/**
 * 同步兴趣列表：成功且有数据时，清空本地表并写入返回的条目
 */
public class SyncInterestRequest extends RequestDispatcher implements SceneResponseListener {

       public static final String TAG = SyncInterestRequest.class.getSimpleName();

       /**
        * Carries both the outgoing request and, after the reply, the parsed InterestListResponse
        * that onResponse reads.
        */
       public InterestListScene packet = new InterestListScene();

       public SyncInterestRequest() {
              super();
       }


       /**
        * The dispatcher identifies this request by the packet's opcode.
        */
       @Override
       public int getType() {
              return packet.getOpCode();
       }

       @Override
       public int execute() {
              packet.getRequest();
              return start(packet, this);
       }


       @Override
       public void onResponse(int sessionId, int errType, int errCode, String errMsg, SceneRequest request) {
              AppLog.info(TAG + " onResponse: errType = %s, errCode = %s, errMsg = %s, packet = %s",
                      errType, errCode, errMsg, request);
              // Only a transport-level success with a request present touches the local table;
              // every other outcome goes straight to the callback.
              if (errType == 0 && request != null) {
                     // The response is read from this class's own field, not from the request
                     // parameter.
                     CallModels.InterestListResult interestListResult = ((InterestListResponse) this.packet.getResponse()).result;
                     // Head code 0 is required on top of errType 0; a reply with zero items leaves
                     // the existing rows in place instead of emptying the table.
                     if (interestListResult != null && interestListResult.hasHead() && interestListResult.getHead().getCode() == 0 &&
                             interestListResult.getItemsCount() > 0) {

                            // 开启事务
                            int count = DatabaseManager.getInstance().getDatabase().beginTransaction();
                            // commitTransaction is reached only if the delete and every save
                            // finish without throwing; endTransaction runs in either case.
                            try {
                                   // 清空旧数据
                                   DatabaseManager.getInstance().getInterestTable().deleteAll();
                                   // 固定逻辑，先删除，后插入
                                   AppLog.debug(TAG + " getInterestCount = %s",
                                           interestListResult.getItemsCount());
                                   for (CallModels.InterestInfo interestItem : interestListResult.getItemsList()) {
                                          DatabaseManager.getInstance().getInterestTable().save(Interest.from(interestItem, null));
                                   }
                                   // 提交事务
                                   DatabaseManager.getInstance().getDatabase().commitTransaction(count);
                            } catch (Exception e) {
                                   // A database failure is only logged, so the callback below
                                   // still reports the network result.
                                   AppLog.errorException(e);
                            } finally {
                                   // 释放事务
                                   DatabaseManager.getInstance().getDatabase().endTransaction(count);
                            }
                     }

              }

              resultCallback.onResult(errType, errCode, errMsg, this);
       }
}

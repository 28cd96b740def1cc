/*
 * Downloads the job list and, on a reply whose head code is 0 with one or more items, clears the
 * local job table and saves each returned item, all between one begin and end of a database
 * transaction. The JobListScene field is used in both directions: execute calls getRequest on it
 * and starts it with this object as listener, and onResponse reads its JobListResponse back.
 * resultCallback receives the error fields at the end of onResponse whether the table was
 * rewritten or not.
 */
package com.elvofen.speax.protocol.request;

import com.elvofen.speax.database.DatabaseManager;
import com.elvofen.speax.h.message.Job;
import com.elvofen.speax.proto.CallModels;
import com.elvofen.speax.scene.RequestDispatcher;
import com.elvofen.speax.scene.SceneRequest;
import com.elvofen.speax.scene.SceneResponseListener;
import com.elvofen.speax.response.JobListResponse;
import com.elvofen.speax.protocol.spec.JobListScene;
import com.elvofen.speax.util.AppLog;

/**
 * 同步职业列表：成功且有数据时，清空本地表并写入返回的条目
 */
public class SyncJobRequest extends RequestDispatcher implements SceneResponseListener {

       public static final String TAG = SyncJobRequest.class.getSimpleName();

       /**
        * Shared by execute and onResponse; the reply is cast to JobListResponse from here.
        */
       public JobListScene packet = new JobListScene();

       public SyncJobRequest() {
              super();
       }


       @Override
       public int getType() {
              // Reports the packet's opcode as this request's type.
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
              // other outcomes skip to the callback.
              if (errType == 0 && request != null) {
                     // The response is read from this class's own field, not from the request
                     // parameter.
                     CallModels.JobListResult jobListResult = ((JobListResponse) this.packet.getResponse()).result;
                     // For example, 5 items rewrite the table to exactly those 5 rows, while 0
                     // items or a nonzero head code leave it unchanged.
                     if (jobListResult != null && jobListResult.hasHead() && jobListResult.getHead().getCode() == 0 &&
                             jobListResult.getItemsCount() > 0) {
                            // 开启事务
                            int count = DatabaseManager.getInstance().getDatabase().beginTransaction();

                            try {
                                   // 清空旧数据
                                   DatabaseManager.getInstance().getJobTable().deleteAll();
                                   // 固定逻辑，先删除，后插入
                                   AppLog.debug(TAG + " getJobCount = %s",
                                           jobListResult.getItemsCount());
                                   for (CallModels.JobInfo jobItem : jobListResult.getItemsList()) {
                                          // Rows are saved in reply order after the deleteAll
                                          // above, inside the open transaction.
                                          DatabaseManager.getInstance().getJobTable().save(Job.from(jobItem, null));
                                   }

                                   // 提交事务
                                   DatabaseManager.getInstance().getDatabase().commitTransaction(count);
                            } catch (Exception e) {
                                   // Exceptions end here after logging; the commit is skipped but
                                   // the finally block still ends the transaction.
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

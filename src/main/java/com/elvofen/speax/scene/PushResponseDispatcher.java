/*
 * Receives pushes from the remote service through the IPushResponse binder and turns them into
 * scenes run on the main looper. deliver treats op 100 as an acknowledgement: when the outer and
 * inner message heads both carry code 0 and the inner type is 1, it queues a profile request for
 * the signed-in user. Any other op is looked up in opToClass, and the matching PushScene subclass
 * is built by reflection from the op and the raw bytes. That scene is then handed to
 * NetSceneQueue.runScene, and unmapped ops are dropped.
 */
package com.elvofen.speax.scene;

import android.os.RemoteException;
import android.util.SparseArray;

import com.google.protobuf.InvalidProtocolBufferException;
import com.elvofen.speax.database.DatabaseManager;
import com.elvofen.speax.protocol.CallModels;
import com.elvofen.speax.protocol.request.UserProfileRequest;
import com.elvofen.speax.protocol.request.CallingScene;
import com.elvofen.speax.protocol.request.SayHiPushHandler;
import com.elvofen.speax.protocol.request.GiftPushHandler;
import com.elvofen.speax.protocol.request.CallAnsweredPushHandler;
import com.elvofen.speax.protocol.request.BalancePushHandler;
import com.elvofen.speax.protocol.request.InOrderRequest;
import com.elvofen.speax.services.ipc.IPushResponse;
import com.elvofen.speax.util.AppContext;
import com.elvofen.speax.util.AppLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class PushResponseDispatcher extends IPushResponse.Stub {

    private static volatile PushResponseDispatcher instance;

    /**
     * Maps push op numbers to the scene class built for them; it is filled once in the
     * constructor.
     */
    private SparseArray<Class<? extends PushScene>> opToClass = new SparseArray<Class<? extends PushScene>>();

    /**
     * Double-checked locking over the volatile field creates one shared instance on the first
     * call.
     */
    public static PushResponseDispatcher getInstance() {
        if (instance == null) {
            synchronized (PushResponseDispatcher.class) {
                if (instance == null) {
                    instance = new PushResponseDispatcher();
                }
            }
        }
        return instance;
    }

    public PushResponseDispatcher() {
        opToClass.put(3, InOrderRequest.class);
        opToClass.put(6, CallAnsweredPushHandler.class);
        opToClass.put(26, SayHiPushHandler.class);
        opToClass.put(39, BalancePushHandler.class);
        opToClass.put(24, CallingScene.class);
        opToClass.put(47, GiftPushHandler.class);

    }

    /**
     * Does nothing unless the session table has a positive user id. The request is posted to the
     * main looper because runScene changes the queue lists, and NetSceneQueue must be initialised
     * by then or getInstance throws.
     */
    private void sendUserRequest(byte[] data) {
        final long userId = DatabaseManager.getInstance().getSessionTable().getUid();
        if (userId > 0) {
            AppLog.debug("ITPushResponse sendRequestUser toUserId = %s", userId);
            final UserProfileRequest request = new UserProfileRequest(userId, "");
            AppContext.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    NetSceneQueue.getInstance().runScene(request);
                }
            });
        }
    }

    /**
     * Each mapped class must declare a constructor taking (int, byte[]); getDeclaredConstructor
     * throws rather than returning null when it is absent. Reflection failures and exceptions
     * thrown by the constructor are logged and the push is dropped, while an unmapped op is
     * ignored without any log.
     */
    private void dispatchByOp(int op, byte[] data) {
        Class<? extends PushScene> clazz = opToClass.get(op);
        if (clazz != null) {
            AppLog.debug("ITPushResponse defaultHandle op = %s, class = %s", op, clazz.getSimpleName());
            try {
                Constructor<? extends PushScene> constructor = clazz.getDeclaredConstructor(int.class, byte[].class);
                if (constructor != null) {
                    final PushScene scene = constructor.newInstance(op, data);
                    if (scene != null) {
                        AppContext.mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The boolean from runScene is ignored, so a push refused as a
                                // same-type duplicate is dropped.
                                NetSceneQueue.getInstance().runScene(scene);
                            }
                        });
                    }
                }
            } catch (NoSuchMethodException e) {
                AppLog.errorException(e);
            } catch (IllegalAccessException e) {
                AppLog.errorException(e);
            } catch (InstantiationException e) {
                AppLog.errorException(e);
            } catch (InvocationTargetException e) {
                AppLog.errorException(e);
            }
        }
    }

    @Override
    public void deliver(int op, byte[] data) throws RemoteException {
        AppLog.debug("ITPushResponse onResponse op = %s, dataLen = %s", op, data.length);
        switch (op) {
            case 100:
                try {
                    // The inner AckRequest travels as the outer message's body, so it is parsed in
                    // a second step; a parse failure at either level is logged and the ack
                    // ignored.
                    CallModels.AckMessage ackMessage = CallModels.AckMessage.parseFrom(data);
                    if (ackMessage.hasHead()) {
                        if (ackMessage.getHead().getCode() == 0) {
                            //正常
                            CallModels.AckRequest ackRequestTrans = CallModels.AckRequest.parseFrom(ackMessage.getBody());
                            if (ackRequestTrans.hasHead()) {
                                if (ackRequestTrans.getHead().getCode() == 0) {

                                    // Only type 1 triggers a profile refresh; other ack types are
                                    // accepted and ignored.
                                    switch (ackRequestTrans.getType()) {
                                        case 1:
                                            sendUserRequest(data);
                                            break;
                                        default:
                                            break;
                                    }
                                }

                            }
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    AppLog.errorException(e);
                }
                break;
            default:
                dispatchByOp(op, data);
                break;
        }
    }

}

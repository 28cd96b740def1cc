/*
 * Application module that starts the app's libraries and keeps a binding to CoreService. init
 * gives SpeaxCore a queue listener whose prepare step binds the service, and it initialises the
 * Agora, RongIM, push and Fresco libraries. It then attaches a RongConnector to the session table
 * before restoring a saved uid. Each successful connection wraps the binder in a
 * RemoteServiceAdapter for SpeaxCore, and a disconnect or remote error binds again.
 */
package com.elvofen.speax.connect;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.elvofen.speax.SpeaxCore;
import com.elvofen.speax.agora.AgoraManager;
import com.elvofen.speax.boot.BootHelper;
import com.elvofen.speax.boot.CoreService;
import com.elvofen.speax.common.ui.AppDirs;
import com.elvofen.speax.database.DatabaseManager;
import com.elvofen.speax.im.MessageDispatcher;
import com.elvofen.speax.push.PushHelper;
import com.elvofen.speax.scene.NetSceneQueue;
import com.elvofen.speax.scene.RemoteServiceAdapter;
import com.elvofen.speax.scene.SceneQueueListener;
import com.elvofen.speax.services.ipc.Dispatcher;
import com.elvofen.speax.util.AppContext;
import com.elvofen.speax.util.AppLog;

import io.rong.imlib.RongIMClient;

import junit.framework.Assert;

public class WorkerProfile extends AppModule implements RemoteServiceAdapter.ErrorHandler {

    /**
     * Read once when the class loads; toString returns it.
     */
    public static final String processName = AppContext.getPackageName();

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(final ComponentName componentName, IBinder iBinder) {
            AppLog.debug("onServiceConnected");
            // Fails the assertion on a null binder; otherwise the service is set from the
            // binder.
            if (iBinder == null) {
                Assert.assertTrue("WorkerProfile onServiceConnected binder == null", false);
            }
            SpeaxCore.setService(new RemoteServiceAdapter(Dispatcher.Stub.asInterface(iBinder), WorkerProfile.this));
        }

        @Override public void onServiceDisconnected(ComponentName componentName) {
            AppLog.debug("onServiceDisconnected");
            // Rebinds at once when the core service goes away, so the service is set again on the
            // next onServiceConnected.
            bindCoreService();
        }
    };

    public WorkerProfile(Application application) {
        super(application);
    }

    @Override
    public void release() {}

    @Override
    public void init() {
        SpeaxCore.init(new SceneQueueListener() {
            @Override public void prepare() {
                bindCoreService();
            }

            @Override public void onQueueIdle(NetSceneQueue sceneQueue, boolean empty) {
                if (empty && !sceneQueue.isForeground()) {
                    AppLog.debug("now killing the working process....");
                }
            }
        });

        AgoraManager.getInstance().init(application);

        RongIMClient.init(application);
        RongIMClient.setOnReceiveMessageListener(MessageDispatcher.getInstance());

        PushHelper.getInstance().init(application);

        // init the image fetch configuration
        DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(application).setBaseDirectoryPath(AppDirs.getImageDir()).build();
        // One disk cache config, under the app's image directory, serves both main and small
        // images.
        ImagePipelineConfig pipelineConfig = ImagePipelineConfig.newBuilder(application).setMainDiskCacheConfig(diskCacheConfig).setSmallImageDiskCacheConfig(diskCacheConfig).build();
        Fresco.initialize(application, pipelineConfig);

        // Attached before setUid, so a uid change raised by the restore can reach the connector.
        DatabaseManager.getInstance().getSessionTable().setListener(new RongConnector());
        final long uid = DatabaseManager.getInstance().getSessionTable().loadUid();
        // A uid of 0 or less means there is no saved session, and nothing is restored.
        if (uid > 0) {
            DatabaseManager.getInstance().getSessionTable().setUid(uid);
        }
    }

    /**
     * Any remote failure reported by the adapter triggers a rebind.
     */
    @Override public void onRemoteError(RemoteException e) {
        bindCoreService();
    }

    public void bindCoreService() {
        // Starts the service before binding, so the service does not depend on this binding alone
        // to stay alive.
        BootHelper.ensureServiceRunning(application, "noop");
        AppLog.debug("prepare dispatcher / bind core service");
        Intent service = new Intent(application, CoreService.class);
        service.setPackage(application.getPackageName());
        // A false return means no connection will arrive, so SpeaxCore gets no service from this
        // attempt; the failure is only logged.
        if (!application.getApplicationContext().bindService(service, connection, Context.BIND_AUTO_CREATE)) {
            AppLog.debug("bindService failed, may be caused by some crashes");
        }
    }

    @Override public String toString() {
        return processName;
    }
}

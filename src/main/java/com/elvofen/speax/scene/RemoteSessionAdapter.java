/*
 * Adapts a binder Callback to the Named interface and forwards getName across the process
 * boundary; when the remote call fails, the exception is logged and null is returned.
 */
package com.elvofen.speax.scene;

import android.os.RemoteException;

import com.elvofen.speax.services.ipc.Callback;
import com.elvofen.speax.services.ipc.Named;
import com.elvofen.speax.util.AppLog;

public class RemoteSessionAdapter implements Named {

    private Callback session;

    public RemoteSessionAdapter(Callback session) {
        this.session = session;
    }

    @Override
    public String getName() {
        try {
            return session.getName();
        } catch (RemoteException e) {
            AppLog.errorException(e);
        }
        return null;
    }
}

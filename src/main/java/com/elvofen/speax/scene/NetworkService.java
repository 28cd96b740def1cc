/*
 * Network operations that requests rely on: registering a response listener for a task id,
 * cancelling by task id, a push listener, the session, the foreground flag and the network config.
 */
package com.elvofen.speax.scene;

import com.elvofen.speax.services.ipc.IPushResponse;
import com.elvofen.speax.services.ipc.IReqResp;
import com.elvofen.speax.services.ipc.Named;
import com.elvofen.speax.services.ipc.NetworkEvent;

public interface NetworkService {

    int registerListener(IReqResp.Stub stub);

    Named getSession();

    void cancel(int taskId);

    void registerListener(IPushResponse.Stub stub);

    void setForeground(boolean enabled);

    NetworkEvent getConfig();
}

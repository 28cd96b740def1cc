package com.elvofen.speax.services.ipc;

import com.elvofen.speax.services.ipc.Callback;
import com.elvofen.speax.services.ipc.IPushResponse;
import com.elvofen.speax.services.ipc.IReqResp;
import com.elvofen.speax.services.ipc.NetworkEvent;

/**
 * The core service's binder: queues requests for the long link, cancels them by id, takes the
 * push sink and the foreground flag.
 */
interface Dispatcher {

    /** Queues a request; returns its id, or -1 when it cannot be queued. */
    int send(IReqResp reqResp);

    Callback getSession();

    /** Cancels the request with the id send returned. */
    void cancel(int taskId);

    /** Sets the sink that gets frames no request asked for. */
    void setPushListener(IPushResponse listener);

    /** true while the app is in the foreground. */
    void setForeground(boolean foreground);

    NetworkEvent getNetworkEvent();

    /** Drops every queued request and takes up the current engine again. */
    void reset();
}

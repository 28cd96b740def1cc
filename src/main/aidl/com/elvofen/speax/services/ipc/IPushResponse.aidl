package com.elvofen.speax.services.ipc;

/**
 * Sink in the main process for frames the server sends unasked.
 */
interface IPushResponse {

    void deliver(int op, in byte[] data);
}

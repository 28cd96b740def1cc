package com.elvofen.speax.services.ipc;

/**
 * Told when the network comes or goes: true once it is connected, false when it is lost.
 */
public interface Switchable {

    /**
     * The same callback carries both transitions, so implementations must handle true and false
     * alike.
     */
    void setEnabled(boolean enabled);
}

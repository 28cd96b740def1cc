package com.elvofen.speax.services.ipc;

/**
 * State of the core process that several parts read.
 */
public class Flags {

    /**
     * Set by CoreService whenever the network state is read or reported.
     */
    public boolean networkAvailable;
}

package com.elvofen.speax.services.ipc;

/**
 * Anything that can be told apart by a name, such as the core service's session.
 */
public interface Named {

    String getName();
}

package com.elvofen.speax.services.ipc;

/**
 * The core service's session, as Dispatcher.getSession hands it out.
 */
interface Callback {

    String getName();
}

package com.elvofen.speax.services.ipc;

/**
 * Auth callback a request may register; it has no calls yet.
 */
interface OnAutoAuth {
}

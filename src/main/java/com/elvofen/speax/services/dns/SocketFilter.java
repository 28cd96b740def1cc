/*
 * Declares one predicate that decides whether a given socket is accepted.
 */
package com.elvofen.speax.services.dns;

import java.net.Socket;

public interface SocketFilter {
    boolean accept(Socket socket);
}

/*
 * Callback contract for packet events: a received packet with its sender and data, raw data, a
 * sync of requested and pending items, and connection state changes.
 */
package com.elvofen.speax.services.dns;

import java.util.List;
import java.util.Map;

public interface PacketListener {
    void onReceive(int seq, int what, String from, byte[] data, Packet packet);
    void onData(int what, int seq, byte[] data);
    void onSync(Map<Integer, Packet> requested, List<Request> pending);
    void onStateChange(boolean connected);
}

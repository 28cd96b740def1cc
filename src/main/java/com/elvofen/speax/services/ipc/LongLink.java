package com.elvofen.speax.services.ipc;

import com.elvofen.speax.scene.ServerConfig;
import com.elvofen.speax.scene.ServerEnvironment;
import com.elvofen.speax.services.dns.AddressProvider;
import com.elvofen.speax.services.dns.Packet;
import com.elvofen.speax.services.dns.PacketListener;
import com.elvofen.speax.services.dns.Request;
import com.elvofen.speax.services.dns.ResolvedAddress;
import com.elvofen.speax.services.dns.Response;
import com.elvofen.speax.services.dns.ServerHostCache;
import com.elvofen.speax.services.dns.TimedConnector;
import com.elvofen.speax.util.AppLog;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * The long link: one TCP connection to the server's gateway that carries framed requests, their
 * replies (matched by sequence) and the frames the server sends unasked. The link is opened when
 * the network comes up or a request is sent, and every request still outstanding when it ends is
 * handed back to the listener through onSync.
 */
public class LongLink {

    /**
     * The listener is called from the link thread and from whoever calls disconnect or stop, never
     * while holding the lock.
     */
    private PacketListener listener;

    /**
     * Requests not answered yet, by sequence, whether already written or still in pending.
     */
    private final HashMap<Integer, Packet> requested = new HashMap<Integer, Packet>();
    /**
     * Frames waiting for the link, in the order they were sent.
     */
    private final LinkedList<Request> pending = new LinkedList<Request>();
    private int sequence;

    /**
     * The thread connecting or reading the current link; null while there is none.
     */
    private Thread linkThread;
    private Socket socket;
    private OutputStream out;
    private ResolvedAddress address;
    private boolean stopped;

    public void setListener(PacketListener listener) {
        this.listener = listener;
    }

    /**
     * Sequence 0 is left to the frames the server sends unasked.
     */
    public synchronized int nextSequence() {
        // Past Integer.MAX_VALUE the increment wraps to a negative value, and this resets it to 1.
        if (++sequence <= 0) {
            sequence = 1;
        }
        return sequence;
    }

    /**
     * 1 opens the link if there is none; 0 ends it.
     */
    public void onNetworkChanged(int state) {
        AppLog.info("onNetworkChanged state = %d", state);
        // Any state other than 1 ends the link.
        if (state == 1) {
            connect();
        } else {
            disconnect();
        }
    }

    /**
     * Queues the packet's frame and opens the link if needed; false once stopped.
     */
    public boolean send(Packet packet) {
        synchronized (this) {
            if (stopped) {
                return false;
            }
            requested.put(packet.id, packet);
            // A request is in requested and pending together; flush later takes it only from
            // pending.
            pending.add(new Request(packet.id, packet.op, packet.body, true));
        }
        // If the link is up, flush writes now. Otherwise runLink flushes once it has connected.
        connect();
        flush();
        return true;
    }

    /**
     * A frame not written yet is not sent. One already written keeps its sequence, so its late
     * reply is still known as a reply and not taken for a push.
     */
    public synchronized void cancel(int id) {
        for (Iterator<Request> it = pending.iterator(); it.hasNext(); ) {
            // Frames are built with the packet id as their sequence, so the two can be compared.
            if (it.next().header.sequence == id) {
                it.remove();
                requested.remove(id);
                break;
            }
        }
    }

    public synchronized boolean isConnected() {
        return out != null;
    }

    /**
     * The server address of the link; null while it is down.
     */
    public synchronized ResolvedAddress getAddress() {
        return out != null ? address : null;
    }

    /**
     * Ends the link for good; later sends are refused.
     */
    public void stop() {
        synchronized (this) {
            stopped = true;
        }
        disconnect();
    }

    private void connect() {
        synchronized (this) {
            // At most one link thread exists; a second connect while one runs does nothing.
            if (stopped || linkThread != null) {
                return;
            }
            linkThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    runLink();
                }
            }, "LZLink");
            linkThread.start();
        }
    }

    private void disconnect() {
        Thread link;
        synchronized (this) {
            link = linkThread;
        }
        closeLink(link);
    }

    /**
     * Ends the given link if it is still the current one, and hands every outstanding request to
     * the listener.
     */
    private void closeLink(Thread link) {
        Socket s;
        boolean wasConnected;
        HashMap<Integer, Packet> lostRequested;
        LinkedList<Request> lostPending;
        synchronized (this) {
            // A thread whose link was already closed or replaced returns here, so each link's
            // requests are handed back only once.
            if (link == null || linkThread != link) {
                return;
            }
            linkThread = null;
            s = socket;
            wasConnected = out != null;
            socket = null;
            out = null;
            // Copies are taken under the lock and the listener is called after it is released, so
            // the listener can call back in without blocking.
            lostRequested = new HashMap<Integer, Packet>(requested);
            lostPending = new LinkedList<Request>(pending);
            requested.clear();
            pending.clear();
        }
        if (s != null) {
            try {
                // Closing the socket makes the reader's blocked read throw. Its later closeLink
                // call then finds it is no longer current.
                s.close();
            } catch (IOException e) {
                AppLog.errorException(e);
            }
        }
        if (listener != null) {
            // onStateChange(false) is sent only when true was sent for this link in runLink.
            if (wasConnected) {
                listener.onStateChange(false);
            }
            // This is called even when the link never connected, so requests fail when no address
            // answers.
            listener.onSync(lostRequested, lostPending);
        }
    }

    /**
     * Writes the waiting frames while the link is up; a failed write ends the link.
     */
    private void flush() {
        while (true) {
            Request request;
            OutputStream o;
            synchronized (this) {
                // While the link is down, frames stay queued in pending.
                if (out == null || pending.isEmpty()) {
                    return;
                }
                // A frame whose write fails is already out of pending but still in requested, so
                // onSync still ends it.
                request = pending.removeFirst();
                o = out;
            }
            try {
                // The lock on the stream keeps frames from concurrent flush calls from
                // interleaving their bytes.
                synchronized (o) {
                    o.write(request.serialize());
                    o.flush();
                }
            } catch (IOException e) {
                AppLog.errorWithException(e, "long link write failed");
                disconnect();
                return;
            }
        }
    }

    /**
     * Runs on the link thread: reads the server setting, connects to the first address that
     * answers, then reads frames until the link ends.
     */
    private void runLink() {
        Thread self = Thread.currentThread();
        // The server setting is read again for every link and published in ServerConfig.current.
        final ServerEnvironment env = ServerConfig.current = ServerConfig.resolveEnvironment();
        // A hard-coded address ("hc") is used as it is; any other mode looks the host up.
        AddressProvider lookup = null;
        ResolvedAddress[] fixed = null;
        if (env.mode == 1) {
            fixed = ResolvedAddress.resolve(env.gatewayHost, env.gatewayPorts, 1, false);
        } else {
            lookup = new AddressProvider() {
                @Override
                public ResolvedAddress[] getAddresses() {
                    return ResolvedAddress.resolve(env.gatewayHost, env.gatewayPorts);
                }
            };
        }
        ServerHostCache hosts = new ServerHostCache(env.gatewayHost, env.gatewayPorts, env.mode, lookup);
        hosts.loadAddresses(fixed);

        Socket s = null;
        // Addresses are tried in the cache's order until one connects or none are left.
        while (s == null && hosts.hasAddresses()) {
            hosts.nextAddress();
            ResolvedAddress a = hosts.getCurrentAddress();
            Socket candidate = new Socket();
            int status = TimedConnector.connect(candidate,
                    new InetSocketAddress(a.getAddress(), a.getPort()), hosts.getTimeout());
            // Only STATUS_PENDING is treated as a connected socket.
            if (status == TimedConnector.STATUS_PENDING) {
                s = candidate;
            } else {
                AppLog.error("connect %s failed, status = %d", a, status);
                try {
                    candidate.close();
                } catch (IOException e) {
                    AppLog.errorException(e);
                }
            }
        }
        if (s == null) {
            // With no address reachable, the link ends and every outstanding request is failed.
            closeLink(self);
            return;
        }

        ResolvedAddress connected = hosts.getCurrentAddress();
        try {
            OutputStream o = s.getOutputStream();
            DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
            synchronized (this) {
                // The link was stopped or disconnected while connecting, so closeLink already ran
                // for this thread; only the socket is left to close.
                if (linkThread != self) {
                    s.close();
                    return;
                }
                socket = s;
                out = o;
                address = connected;
            }
            AppLog.info("long link connected to %s", connected);
            if (listener != null) {
                listener.onStateChange(true);
            }
            // This writes the frames queued while the link was connecting.
            flush();

            while (true) {
                Response response = new Response();
                // A frame that can't be read ends the link.
                if (!response.unserialize(in)) {
                    break;
                }
                int seq = response.header.sequence;
                Packet packet;
                synchronized (this) {
                    // A reply is matched once; cancelled frames already written are still here, so
                    // their late reply is not taken for a push.
                    packet = requested.remove(seq);
                }
                if (listener != null) {
                    if (packet != null) {
                        listener.onReceive(seq, response.header.operation, connected.toString(), response.body, packet);
                    } else {
                        listener.onData(response.header.operation, seq, response.body);
                    }
                }
            }
        } catch (Exception e) {
            // This includes the exception from a socket closed by disconnect.
            AppLog.info("long link ended: %s", e);
        }
        closeLink(self);
    }
}

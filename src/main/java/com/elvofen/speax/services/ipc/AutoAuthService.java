package com.elvofen.speax.services.ipc;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.elvofen.speax.services.dns.Packet;
import com.elvofen.speax.services.dns.PacketListener;
import com.elvofen.speax.services.dns.Request;
import com.elvofen.speax.services.dns.ResolvedAddress;
import com.elvofen.speax.util.ForegroundMonitor;
import com.elvofen.speax.util.AppLog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The core service's binder. Requests are kept by id until their reply comes back over the
 * worker's long link; frames no request asked for go to the push sink the main process
 * registered. Replies and pushes are handed over on the looper given, so a slow client never
 * holds up the link's reader.
 */
public class AutoAuthService extends Dispatcher.Stub implements PacketListener {

    public volatile LongLink worker;

    private final Handler handler;
    /**
     * This is touched from binder threads (send, cancel) and from the handler's looper, hence a
     * concurrent map.
     */
    private final Map<Integer, Packet> tasks = new ConcurrentHashMap<Integer, Packet>();
    private volatile IPushResponse callback;

    private final Callback session = new Callback.Stub() {
        @Override
        public String getName() throws RemoteException {
            ResolvedAddress address = worker != null ? worker.getAddress() : null;
            return address != null ? address.toString() : "";
        }
    };

    public AutoAuthService(Looper looper) {
        handler = new Handler(looper);
        // ServiceEnv may have no link yet. Every send then returns -1 until reset attaches one.
        attach(ServiceEnv.getLongLink());
    }

    private void attach(LongLink engine) {
        worker = engine;
        if (engine != null) {
            engine.setListener(this);
        }
    }

    /**
     * The push sink; null until a client registers one.
     */
    public IPushResponse getCallback() {
        return callback;
    }

    @Override
    public int send(IReqResp reqResp) throws RemoteException {
        LongLink engine = worker;
        if (engine == null || reqResp == null) {
            return -1;
        }
        byte[] body = reqResp.getRequestBody();
        if (body == null) {
            return -1;
        }
        Packet packet = new Packet(engine.nextSequence(), reqResp.getOpId(), body, reqResp);
        // The request goes into tasks before the write, so a reply arriving right after it finds
        // its request instead of being dropped.
        tasks.put(packet.id, packet);
        if (!engine.send(packet)) {
            // The link refused the packet because it is stopped, so the request is forgotten and
            // the caller gets -1.
            tasks.remove(packet.id);
            return -1;
        }
        // This id is the one cancel takes and the one onTaskEnd reports.
        return packet.id;
    }

    @Override
    public Callback getSession() throws RemoteException {
        return session;
    }

    /**
     * Cancels the request: it gets no reply, even one already on its way.
     */
    @Override
    public void cancel(int taskId) throws RemoteException {
        // Removing first means a reply racing in finds nothing in tasks and is dropped. The link
        // is only told for requests still outstanding.
        if (tasks.remove(taskId) != null && worker != null) {
            worker.cancel(taskId);
        }
    }

    @Override
    public void setPushListener(IPushResponse listener) throws RemoteException {
        callback = listener;
    }

    @Override
    public void setForeground(boolean foreground) throws RemoteException {
        ForegroundMonitor.setForeground(foreground);
    }

    @Override
    public NetworkEvent getNetworkEvent() throws RemoteException {
        Flags flags = ServiceEnv.getFlags();
        return new NetworkEvent(flags != null && flags.networkAvailable, worker != null && worker.isConnected());
    }

    /**
     * Takes up the engine CoreService has just set; the old one is stopped, which fails the
     * requests it still had.
     */
    @Override
    public void reset() throws RemoteException {
        LongLink old = worker;
        attach(ServiceEnv.getLongLink());
        // A reset that finds the same engine leaves it running.
        if (old != null && old != worker) {
            old.stop();
        }
    }

    /**
     * Hands the reply body to the request, then ends it: head code 0 is success (errType 0), -1
     * (body not readable) a transport failure (3), any other code the server's refusal (4). A null
     * body ends it as a transport failure.
     */
    private void complete(Packet packet, byte[] body) {
        try {
            // With no body the request ends as a transport failure with code -1.
            int errType = 3;
            int errCode = -1;
            if (body != null) {
                errCode = packet.reqResp.parseResponse(body);
                // For example, code 0 gives type 0, -1 gives type 3, and 17 gives type 4 with code
                // 17.
                errType = errCode == 0 ? 0 : (errCode == -1 ? 3 : 4);
            }
            packet.reqResp.onTaskEnd(packet.id, errType, errCode, "", null);
        } catch (RemoteException e) {
            // This is reached when the client's process is gone; the request is already out of
            // tasks, so nothing else is owed.
            AppLog.errorException(e);
        }
    }

    @Override // PacketListener
    public void onReceive(int seq, int what, String from, final byte[] data, final Packet packet) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A cancelled request is no longer in tasks, and its reply is dropped.
                if (tasks.remove(packet.id) != null) {
                    complete(packet, data);
                }
            }
        });
    }

    @Override // PacketListener
    public void onData(final int what, int seq, final byte[] data) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The listener is read once so a concurrent setPushListener cannot swap it between
                // the null check and deliver.
                IPushResponse sink = callback;
                if (sink == null) {
                    AppLog.info("push op = %d dropped, no listener", what);
                    return;
                }
                try {
                    sink.deliver(what, data);
                } catch (RemoteException e) {
                    AppLog.errorException(e);
                }
            }
        });
    }

    @Override // PacketListener
    public void onSync(final Map<Integer, Packet> requested, List<Request> pending) {
        // Every pending frame is also in requested, so only requested needs completing below.
        AppLog.info("long link ended with %d requests outstanding, %d not sent", requested.size(), pending.size());
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (Packet packet : requested.values()) {
                    // Requests cancelled meanwhile are no longer in tasks and get no ending.
                    if (tasks.remove(packet.id) != null) {
                        complete(packet, null);
                    }
                }
            }
        });
    }

    @Override // PacketListener
    public void onStateChange(boolean connected) {
        // This is only logged; getNetworkEvent asks the link itself.
        AppLog.info("long link %s", connected ? "connected" : "lost");
    }
}

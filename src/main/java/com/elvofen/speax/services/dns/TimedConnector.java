/*
 * Connects a socket on a helper thread while the caller sleeps for the timeout plus 50 ms, and the
 * helper interrupts the caller as soon as connect returns or fails. status is shared between the
 * two threads, and lock guards callerThread so the helper cannot interrupt the caller after it
 * stops waiting. A Thread starts only once, so connect builds a new instance per call.
 */
package com.elvofen.speax.services.dns;

import java.io.IOException;
import java.net.ConnectException;
import java.net.Socket;
import java.net.SocketAddress;

public class TimedConnector {
	/**
	 * STATUS_PENDING is also what doConnect returns for a completed connection.
	 */
	public static int STATUS_PENDING = 0, STATUS_REFUSED = 1, STATUS_IO_ERROR = 2, STATUS_TIMEOUT = 3;
	private Thread callerThread = null;
	private Object lock = new byte[0];


	private int status = STATUS_PENDING;
	private Socket socket;
	private SocketAddress remoteAddress;
	private int timeout;

	private Thread connectThread = new Thread(new Runnable() {

		@Override
		public void run() {
			try {
				socket.connect(remoteAddress, timeout);
			} catch (ConnectException e) {
				status = STATUS_REFUSED;
			} catch (IOException e) {
				status = STATUS_IO_ERROR;
			}

			synchronized (lock) {
				if (callerThread != null) {
					// A failed connect's socket is closed only while the caller is still waiting.
					if (!socket.isConnected()) {
						try {
							socket.close();
						} catch (IOException e) {
						}
					}

					if (callerThread != null) {
						// A connect that returned normally leaves status pending, so it becomes
						// timeout here; doConnect maps timeout with a connected socket back to
						// STATUS_PENDING.
						if (status == STATUS_PENDING) {
							status = STATUS_TIMEOUT;
						}

						callerThread.interrupt();
					}
				}
			}
		}
	}, "LZConnect");

	private TimedConnector() {
		super();
	}

	public static int connect(Socket sock, SocketAddress remote, int timeoutms) {
		return new TimedConnector().doConnect(sock, remote, timeoutms);
	}

	private int doConnect(Socket sock, SocketAddress remote, int timeout) {
		this.socket = sock;
		this.remoteAddress = remote;
		// Capped at 30000 ms: asking for 45000 sleeps 30050 ms.
		if (timeout > 30 * 1000) {
			timeout = 30 * 1000;
		}
		this.timeout = timeout;

		// Continue to await the connection result if it's still
		// connecting until timeout
		this.callerThread = Thread.currentThread();
		connectThread.start();

		try {
			Thread.sleep(timeout + 50l); // extra 50ms wait for potentially
			// delayed connect timeout
		} catch (InterruptedException ie) {
			// ignore
		}

		// Keep the connect thread from interrupting this thread any more
		synchronized (lock) {
			// From here the helper sees null and neither closes the socket nor interrupts this
			// thread.
			callerThread = null;
		}

		if (status == STATUS_TIMEOUT && sock.isConnected()) {
			return TimedConnector.STATUS_PENDING;
		} else if (status == STATUS_PENDING || status == STATUS_TIMEOUT) {
			return STATUS_IO_ERROR;
		} else {
			return status;
		}
	}
}

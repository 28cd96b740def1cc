/*
 * Parses an incoming packet from a stream in the layout Request.serialize writes: 4-byte length,
 * version byte, sequence, operation, then length minus 13 body bytes. The Request constructor
 * builds an empty reply that echoes a request's sequence and operation.
 */
package com.elvofen.speax.services.dns;

import com.elvofen.speax.util.AppLog;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;

public class Response {
	public PacketHeader header;
	public byte[] body;

	public Response(Request r) {
		header = new PacketHeader(r.header.sequence, 0, r.header.operation);
		body = new byte[0];
	}

	public Response() {
		header = new PacketHeader(0, 0, 0);
		body = new byte[0];
	}

	public boolean unserialize(DataInputStream din) throws Exception {
		header.length = din.readInt();
		// read() gives -1 at end of stream, which also fails the version check below.
		header.version = din.read();
		// Requiring at least 13 keeps the body size from going negative; only version 0 is
		// accepted.
		if (header.version != 0 || header.length < (4 + 1 + 4 + 4)) {
			AppLog.error("Response.unserialize invalid header, length= %d, version= %d", header.length, header.version);
			return false;
		}

		header.sequence = din.readInt();
		header.operation = din.readInt();
		AppLog.debug("Reponse from socket op = %s, seq = %s, ver = %s", header.operation, header.sequence, header.version);

		// For example, a length of 20 yields a 7-byte body.
		body = readBody(din, header.length - (4 + 1 + 4 + 4));
		return true;
	}

	private static byte[] readBody(DataInputStream din, int size) throws IOException {
		// Bodies up to 8192 bytes are read in one readFully; larger ones are copied in 8192-byte
		// chunks, so memory grows only with bytes actually received.
		byte[] buf = new byte[Math.min(size, 8192)];
		if (size <= buf.length) {
			din.readFully(buf);
			return buf;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream(buf.length);
		int remaining = size;
		while (remaining > 0) {
			int n = din.read(buf, 0, Math.min(buf.length, remaining));
			if (n < 0) {
				// A stream that ends early raises EOFException, as readFully does for small
				// bodies.
				throw new EOFException();
			}
			out.write(buf, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}
}

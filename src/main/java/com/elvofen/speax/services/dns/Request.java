/*
 * Builds an outgoing packet from a sequence number, operation code and body, and serializes it as
 * big-endian header fields followed by the body. toResponse yields an empty reply echoing the
 * sequence and operation, or null when no response is wanted.
 */
package com.elvofen.speax.services.dns;

import com.elvofen.speax.util.AppLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Request {
	public PacketHeader header;
	public byte[] body;

	public Request(int seq, int opc, byte[] mbody, boolean res) {
		header = new PacketHeader(seq, mbody.length, opc);
		body = mbody;
		header.needsResponse = res;
	}

	private void writeInt(OutputStream os, int value) throws IOException {
		// Big-endian, high byte first: 258 becomes 00 00 01 02.
		os.write((value >> 24) & 0xFF);
		os.write((value >> 16) & 0xFF);
		os.write((value >> 8) & 0xFF);
		os.write(value & 0xFF);
	}

	public Response toResponse() {
		return header.needsResponse ? new Response(this) : null;
	}

	public byte[] serialize() throws OutOfMemoryError {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			writeInt(baos, header.length);
			baos.write(header.version);
			writeInt(baos, header.sequence);
			writeInt(baos, header.operation);
			baos.write(body);
		} catch (Exception e) {
			AppLog.errorWithException(e, "Request.serialize() failed");
		}

		return baos.toByteArray();
	}
}

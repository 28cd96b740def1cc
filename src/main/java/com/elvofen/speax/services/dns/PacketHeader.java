/*
 * Fixed packet header; length counts the body plus the 13 header bytes Request.serialize writes.
 */
package com.elvofen.speax.services.dns;

public class PacketHeader {
	public int length;
	public int version;
	public int sequence;
	public int operation;
	public boolean needsResponse;

	public PacketHeader(int seq, int bodyLength, int op) {
		length = bodyLength + 4 + 1 + 4 + 4;
		version = 0;
		sequence = seq;
		operation = op;
	}
}

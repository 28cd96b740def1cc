package com.elvofen.speax.services.dns;

import com.elvofen.speax.services.ipc.IReqResp;

/**
 * One request on its way through the long link: the id (also its frame sequence), the op and body
 * to send, and the request to hand the reply to.
 */
public class Packet {
	/**
	 * This comes from LongLink.nextSequence, so it is always positive. It is the key in both
	 * AutoAuthService.tasks and LongLink.requested.
	 */
	public int id;
	public int op;
	public byte[] body;
	public IReqResp reqResp;

	public Packet(int id, int op, byte[] body, IReqResp reqResp) {
		this.id = id;
		this.op = op;
		this.body = body;
		this.reqResp = reqResp;
	}
}

/*
 * Checked exception whose message reports its numeric code and detail fields.
 */
package com.elvofen.speax.services.dns;

class ServerBindException extends Exception {
	public int code, detail;

	@Override
	public final String getMessage() {
		return "server out of bind:" + code + "," + detail;
	}
}

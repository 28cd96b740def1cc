/*
 * Decodes a packed list of IPv4 endpoints from a server reply body and appends them as
 * ResolvedAddress entries to the caller's list. At the given offset the body holds a 2-byte
 * big-endian count, then that many 6-byte records of 4 address bytes and a 2-byte big-endian port.
 * Every entry gets the caller's source code, and the short overload parses from offset 0 with
 * source 1.
 */
package com.elvofen.speax.services.dns;

import com.elvofen.speax.util.AppLog;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

public class AddressParser {
	/**
	 * extract addresses from server
	 */
	public static void parseAddresses(List<ResolvedAddress> addresses, byte[] body) {
		if (body != null && body.length > 0) {
			AddressParser.parseAddresses(addresses, body, 0, 1);
		} else {
			AppLog.error("extract in address list failed: empty body");
		}
	}

	public static void parseAddresses(List<ResolvedAddress> addresses, byte[] body, int start, int source) {
		if (body != null && body.length > 0) {
			// Count is unsigned 16-bit big-endian; the masks stop sign extension, so bytes 0x01,
			// 0x02 give 258.
			int cnt = (body[start + 0] << 8) & 0xFF00 | body[start + 1] & 0xFF;
			// With start 0 and cnt 3 the body needs at least 2 + 18 = 20 bytes, otherwise nothing
			// is added.
			if (start + 2 + cnt*6 > body.length) {
				AppLog.error("extract ip unit failed, incorrect cnt:%d, with length:%d, start = %s", cnt, body.length, start);
			} else {
				byte[] ipbytes = new byte[4];
				for (int i=start + 2; i<start + 2 + cnt*6; i+=6) {
					System.arraycopy(body, i, ipbytes, 0, 4);
					int port = body[i+4] << 8 & 0xFF00 | body[i+5] & 0xFF;
					try {
						addresses.add(new ResolvedAddress(InetAddress.getByAddress(ipbytes), port, source));
					} catch (UnknownHostException e) {
						AppLog.errorWithException(e, "unknown ip unit, check with server side please");
					}
				}

				// The logged size covers the whole list, including entries it held before this
				// call.
				AppLog.info("extract inaddr done: %d", addresses.size());
			}
		} else {
			AppLog.error("extract in address list failed: empty body");
		}
	}
}

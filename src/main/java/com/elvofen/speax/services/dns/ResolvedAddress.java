/*
 * Read-only pairing of an IP address, a port and a numeric source tag. The resolve overloads look
 * up a host name and expand it into one entry per address and port. HostResolver does the lookup
 * when fromHttp is true, otherwise InetAddress.getAllByName. toString labels the source for logs.
 */
package com.elvofen.speax.services.dns;

import com.elvofen.speax.util.AppLog;
import com.elvofen.speax.common.ui.HostResolver;

import java.net.InetAddress;
import java.util.LinkedList;

public final class ResolvedAddress {
	private InetAddress address;
	private int port;
	private int source;



	public ResolvedAddress(InetAddress address, int port, int source) {
		super();
		this.address = address;
		this.port = port;
		this.source = source;
	}

	public static ResolvedAddress[] resolve(String host, int[] ports) {
		// Default source 2, which toString labels "dns".
		return resolve(host, ports, 2);
	}

	public static ResolvedAddress[] resolve(String host, int[] ports, int source) {
		// Defaults to looking the host up through HostResolver.
		return resolve(host, ports, source, true);
	}

	public static ResolvedAddress[] resolve(String host, int[] ports, int source, boolean fromHttp) {
		if (host != null && ports != null) {
			LinkedList<ResolvedAddress> results = new LinkedList<ResolvedAddress>();

			try {
				InetAddress[] all;
				if (fromHttp) {
					all = HostResolver.resolveHost(host);
				} else {
					all = InetAddress.getAllByName(host);
				}
				// Results are address-major: addresses a1, a2 with ports {80, 443} give a1:80,
				// a1:443, a2:80, a2:443.
				for (int i=0; i<all.length; i++) {
					InetAddress s = all[i];

					for (int j=0; j<ports.length; j++) {
						results.add(new ResolvedAddress(s, ports[j], source));
					}
				}

				return results.toArray(new ResolvedAddress[results.size()]);
			} catch(Exception uhe) {
				AppLog.error("Parse Host, Unknown Host Exception:%s", uhe.getMessage());
			}
		} else {
			AppLog.error("Parse Host failed: null host or ports");
		}

		return null;
	}


	public InetAddress getAddress() {
		return address;
	}

	public int getPort() {
		return port;
	}

	public int getSource() {
		return source;
	}

	@Override
	public String toString() {
		// Every source other than 2, 3 or 4, including 1 from AddressParser, is labelled "hc".
		String sr = "hc";
		if (source == 2) {
			sr = "dns";
		} else if (source == 3) {
			sr = "svr_dns";
		} else if (source == 4) {
			sr = "wap_hc";
		}

		return address.getHostAddress() + ":" + port + "(" + sr + ")";
	}

}

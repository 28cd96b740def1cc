/*
 * Keeps an ordered queue of candidate addresses for one host and its ports, filled with a cached
 * array followed by an AddressProvider's list. nextAddress removes the head into currentAddress,
 * which callers read to connect. invalidate empties the queue once a day has passed since the last
 * reset, or when forced, after which hasAddresses is false until loadAddresses runs again.
 */
package com.elvofen.speax.services.dns;

import android.os.SystemClock;

import com.elvofen.speax.util.AppLog;

import java.util.LinkedList;

/**
 * 服务器解析后地址的缓存对象
 */
public class ServerHostCache {
	private String host;
	private int[] ports;
	private int mode;
	private LinkedList<ResolvedAddress> addresses;
	private AddressProvider resolver;
	private ResolvedAddress currentAddress;
	private int timeout = 5000;

	/**
	 * elapsedRealtime is monotonic, so clock changes do not affect expiry; the first expiry comes
	 * a day after construction.
	 */
	private long lastResolveTime = SystemClock.elapsedRealtime();


	public ServerHostCache(String host, int[] ports, int mode, AddressProvider resolver) {
		super();
		init(host, ports, mode, resolver);
	}

	public String getHost() {
		return host;
	}

	/**
	 * Replaces the queue with an empty one and leaves currentAddress unchanged.
	 */
	public void init(String host, int[] ports, int mode, AddressProvider resolver) {
		this.host = host;
		this.ports = ports;
		this.mode = mode;
		this.resolver = resolver;

		this.addresses = new LinkedList<ResolvedAddress>();
	}

	public void invalidate(boolean force) {
		// 24 * 3600 * 1000 = 86,400,000 ms, well within int range; force also restarts the day.
		if (SystemClock.elapsedRealtime() - lastResolveTime > 24 * 3600 * 1000 || force) {
			// valid for 1 day only
			lastResolveTime = SystemClock.elapsedRealtime();

			if (addresses != null) {
				addresses.clear();
			}
			AppLog.info("dns expired, force resolving");
		}
	}

	public void loadAddresses(ResolvedAddress[] cachedAddrs) {
		if (addresses != null) {
			// Clearing first makes repeated calls replace the queue rather than accumulate; null
			// entries are skipped.
			addresses.clear();
			if (cachedAddrs != null) {
				for (int i=0; i<cachedAddrs.length; i++) {
					ResolvedAddress address = cachedAddrs[i];
					AppLog.info("add cached ip:%s", address);
					if (address != null) {
						addresses.add(address);
					}
				}
			}

			// 缓存的地址恒定在前面，动态获取的地址优先级靠后
			if (resolver != null) {
				// Provider addresses go after the cached ones, and duplicates of cached entries
				// are kept.
				ResolvedAddress[] ips = resolver.getAddresses();
				if (ips != null) {
					for (int i=0; i<ips.length; i++) {
						ResolvedAddress address = ips[i];
						AppLog.info("add cached ip:%s", address);
						if (address != null) {
							addresses.add(address);
						}
					}
				}
			}
		}
	}

	public ResolvedAddress getCurrentAddress() {
		return currentAddress;
	}

	public int getTimeout() {
		return timeout;
	}

	public boolean hasAddresses() {
		return addresses != null && addresses.size() > 0;
	}

	public ResolvedAddress[] getAddresses() {
		// Returns a copy, so changing the array does not touch the queue.
		return addresses.toArray(new ResolvedAddress[addresses.size()]);
	}

	/**
	 * The result says whether more remain after taking one: with two queued, the first call
	 * returns true and the second takes the last and returns false. On an empty queue
	 * currentAddress keeps its old value.
	 */
	public boolean nextAddress() {
		if (addresses.size() > 0) {
			currentAddress = addresses.remove(0);
		}

		return addresses.size() > 0;
	}

	public void clearAddresses() {
		if (addresses != null) {
			addresses.clear();
		}
	}

	public int[] getPorts(){
		return ports;
	}

	public int getMode() {
		return mode;
	}
}

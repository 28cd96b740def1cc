package com.elvofen.speax.services.dns;

/**
 * Source of server addresses found at run time, such as a DNS lookup; ServerHostCache puts them
 * after its cached ones.
 */
public interface AddressProvider {
	/**
	 * LongLink's provider resolves the gateway host again on every call.
	 */
	ResolvedAddress[] getAddresses();
}

package com.elvofen.speax.views;

/**
 * Told by a call-in or say-hi user of each countdown tick and of its timeout, called with the user.
 */
interface CallInOrSayHiUserListener {
	/**
	 * Both methods receive the user whose countdown changed, so one listener can serve many rows.
	 */
	void onTimeout(CallInOrSayHiUserListItem.CallInOrSayHiUser user);
	void onProgress(CallInOrSayHiUserListItem.CallInOrSayHiUser user);
}

package com.elvofen.speax.views;

/**
 * Callback for a user row's say-hi and delete actions, called with the row's item.
 */
interface CallInOrSayHiUserListener {
	void onSayHiClicked(CallInOrSayHiUserListItem.CallInOrSayHiUser item);
	void onDeleteClicked(CallInOrSayHiUserListItem.CallInOrSayHiUser item);
}

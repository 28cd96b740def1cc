/*
 * Callback run inside the upgrade transaction, only when the stored version rises from nonzero.
 */
package com.elvofen.speax.database;

public interface UpgradeListener {

	public void onUpgrade(int oldVersion,int newVersion);
}

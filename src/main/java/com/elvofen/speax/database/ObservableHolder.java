/*
 * Owns an anonymous ObservableCache keyed by Object with String listeners.
 */
package com.elvofen.speax.database;

public abstract class ObservableHolder {

	private ObservableCache<Object, String> cache = new ObservableCache<Object, String>() {
	};
}

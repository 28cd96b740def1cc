/*
 * Declares state only: a synchronized key-value Hashtable, a copy-on-write listener set and an int
 * version starting at zero.
 */
package com.elvofen.speax.database;

import java.util.Hashtable;
import java.util.concurrent.CopyOnWriteArraySet;

public abstract class ObservableCache<N, M> {

	private final Hashtable<N, Object> values = new Hashtable<N, Object>();
	private final CopyOnWriteArraySet<M> listeners = new CopyOnWriteArraySet<M>();

	private int version = 0;

}

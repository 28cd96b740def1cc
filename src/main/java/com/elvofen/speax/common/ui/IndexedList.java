package com.elvofen.speax.common.ui;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.TreeSet;

public class IndexedList<T> {
	private SparseArray<TreeSet<Integer>> indexMap = new SparseArray<TreeSet<Integer>>();
	private ArrayList<T> items = new ArrayList<T>();

	public int size() {
		return items.size();
	}

	public T get(int position) {
		return items.get(position);
	}

	/**
	 * Index sets are copied with their positions shifted by this list's current size, so they
	 * point at the merged items where they land.
	 */
	public void merge(IndexedList<T> other) {
		for (int i = 0; i < other.indexMap.size(); i++) {
			Integer key = other.indexMap.keyAt(i);
			TreeSet<Integer> indexes = this.indexMap.get(key);
			// An existing set for the same key is combined, not replaced.
			if (indexes == null) {
				indexes = new TreeSet<Integer>();
				this.indexMap.put(key, indexes);
			}
			for (Integer index : other.indexMap.get(key)) {
				indexes.add(index + this.items.size());
			}
		}
		this.items.addAll(other.items);
	}

	public boolean add(int key, T item) {
		boolean ret = items.add(item);
		TreeSet<Integer> indexes = indexMap.get(key);
		if (indexes == null) {
			indexes = new TreeSet<Integer>();
			indexMap.put(key, indexes);
		}
		// Records the position just appended, so each key maps to the ascending positions of its
		// items.
		indexes.add(items.size() - 1);
		return ret;
	}

	public void clear() {
		indexMap.clear();
		items.clear();
	}

}

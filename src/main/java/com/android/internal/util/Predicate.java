package com.android.internal.util;

/**
 * Hidden framework interface that Fresco 1.3.0's caches are compiled against; it is gone from the
 * SDK 35 android-all jar, so this copy stands in for it.
 */
public interface Predicate<T> {
    /**
     * Fresco's caches call this method by its name and signature, so neither may change.
     */
    boolean apply(T t);
}

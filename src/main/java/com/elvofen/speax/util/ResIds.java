/*
 * Gathers array resource ids in a nested class so that callers reach them through one place.
 */
package com.elvofen.speax.util;

import com.elvofen.speax.R;

/**
 * 数组资源ID
 */
public final class ResIds {
    /**
     * Ids of the array resources.
     */
    public static final class ArrayIds {

        public static final int constellations = R.array.constellations;

        public static final int country_code_list = R.array.country_code_list;

    }
}

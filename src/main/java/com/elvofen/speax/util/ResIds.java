package com.elvofen.speax.util;

/**
 * 数组资源ID
 */
public final class ResIds {
    /**
     * Array resource ids fixed as constants.
     */
    public static final class ArrayIds {

        public static final int constellations = 2131558400;

        public static final int country_code_list = 2131558401;

    }
}

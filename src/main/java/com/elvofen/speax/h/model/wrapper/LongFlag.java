/*
 * Pairs a long id with a boolean flag, both set only by the constructor and exposed read-only.
 */
package com.elvofen.speax.h.model.wrapper;

public class LongFlag {

    private long id;

    private boolean flag;

    public LongFlag(long id, boolean flag) {
        this.id = id;
        this.flag = flag;
    }

    public long getId() {
        return id;
    }

    public boolean getFlag() {
        return flag;
    }
}

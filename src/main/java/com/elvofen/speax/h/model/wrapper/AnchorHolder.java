/*
 * Pairs an Anchor with a boolean flag; the one-argument constructor leaves the flag false, and
 * with no setters the pair is fixed after construction.
 */
package com.elvofen.speax.h.model.wrapper;

import com.elvofen.speax.h.message.Anchor;

public class AnchorHolder {

    private Anchor anchor;

    private boolean flag;

    public AnchorHolder(Anchor anchor) {
        this.anchor = anchor;
    }

    public AnchorHolder(Anchor anchor, boolean flag) {
        this.anchor = anchor;
        this.flag = flag;
    }

    public Anchor getAnchor() {
        return anchor;
    }

    public boolean getFlag() {
        return flag;
    }
}

/*
 * Holds an interest's id and name. Equality and the hash code depend on the id alone, so two
 * interests with the same id but different names are equal. from fills target, or a new object
 * when target is null.
 */
package com.elvofen.speax.h.message;

import com.elvofen.speax.proto.CallModels;

public class Interest {

    public long id;

    public String name;

    @Override
    public boolean equals(Object o) {
        boolean equals = false;
        // Comparing exact classes means a subclass instance never equals an Interest.
        if (o != null && o.getClass() == this.getClass()) {
            Interest interest = (Interest) o;
            equals = interest.id == this.id;
        }
        return equals;
    }

    @Override
    public int hashCode() {
        return Long.valueOf(id).hashCode();
    }

    public static Interest from(CallModels.InterestInfo info, Interest target) {
        Interest interest = target != null ? target : new Interest();
        interest.id = info.getId();
        interest.name = info.getName();
        return interest;
    }
}

/*
 * Plain data holder for a group row with no behavior; GroupDao maps it to and from the groups
 * table.
 */
package com.elvofen.speax.h.message;

public class Group {

    public long id;

    public String name;

    public int pos;

    public boolean last;

    public String groupTimeStamp;

    public String listTimeStamp;

    public int type;
}

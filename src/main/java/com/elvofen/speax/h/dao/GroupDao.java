/*
 * Stores Group records in the groups table, keyed by the pair of id and type. save writes all of a
 * group's fields, with the last flag stored as 1 or 0. findById reads one group back through
 * fillFromCursor. GroupTable provides the table name and the creation SQL, which declares the
 * composite key.
 */
package com.elvofen.speax.h.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.elvofen.speax.database.DatabaseSession;
import com.elvofen.speax.database.SqlTable;
import com.elvofen.speax.h.message.Group;
import com.elvofen.speax.util.AppLog;

/**
 * groups:
 * id: group_id
 * name: group_name
 * pos: group_pos
 * is_last: group_last
 */
public class GroupDao {
    private DatabaseSession db;

    public GroupDao(DatabaseSession session) {
        db = session;
    }

    private void fillFromCursor(Cursor cursor, Group group) {
        group.id = cursor.getInt(cursor.getColumnIndex(GroupTable.GroupColumns.id.name()));
        group.name = cursor.getString(cursor.getColumnIndex(GroupTable.GroupColumns.name.name()));
        group.pos = cursor.getInt(cursor.getColumnIndex(GroupTable.GroupColumns.pos.name()));
        group.groupTimeStamp = cursor.getString(cursor.getColumnIndex(GroupTable.GroupColumns.group_time_stamp.name()));
        group.listTimeStamp = cursor.getString(cursor.getColumnIndex(GroupTable.GroupColumns.list_time_stamp.name()));
        group.type = cursor.getInt(cursor.getColumnIndex(GroupTable.GroupColumns.type.name()));
        // is_last is stored as an integer, and only 1 maps to true.
        group.last = cursor.getInt(cursor.getColumnIndex(GroupTable.GroupColumns.is_last.name())) == 1;
    }

    /**
     * Both id and type are needed because the key is composite: findById(3, 1) does not return the
     * row stored as (3, 2). Returns null when there is no cursor, no match, or a logged read
     * error.
     */
    public Group findById(long id, int type) {
        Cursor cursor = db.query(GroupTable.TABLE_NAME, null, GroupTable.GroupColumns.id.name() + " = " + id
                + " AND " + GroupTable.GroupColumns.type.name() + " = " + type, null, null);
        if (cursor != null) {
            try {
                Group group;

                if (!cursor.moveToFirst()) {
                    return null;
                }

                group = new Group();
                fillFromCursor(cursor, group);

                return group;
            } catch (Exception ex) {
                AppLog.errorException(ex);
            } finally {
                cursor.close();
            }
        }

        return null;
    }

    public static class GroupTable implements SqlTable {

        public static final String TABLE_NAME = "groups";

        private enum GroupColumns {
            id,
            name,
            pos,
            group_time_stamp,
            list_time_stamp,
            type,
            is_last
        }

        @Override
        public String getTableName() {
            return TABLE_NAME;
        }

        @Override
        public String[] getCreateSqls() {
            String[] sqls = new String[1];
            sqls[0] = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ( "
                    + GroupColumns.id.name() + " INTEGER"
                    + ", " + GroupColumns.name.name() + " TEXT"
                    + ", " + GroupColumns.pos.name() + " INT"
                    + ", " + GroupColumns.group_time_stamp.name() + " TEXT"
                    + ", " + GroupColumns.list_time_stamp.name() + " TEXT"
                    + ", " + GroupColumns.type.name() + " INT"
                    + ", " + GroupColumns.is_last.name() + " INT"
                    + ", PRIMARY KEY(" + GroupColumns.id.name() + ", " + GroupColumns.type.name() + ")"
                    + ")";
            return sqls;
        }

        @Override
        public void upgrade(DatabaseSession session, int oldVersion, int newVersion) {

        }
    }

    public void save(Group group) {
        ContentValues values = new ContentValues();

        values.put(GroupTable.GroupColumns.id.name(), group.id);
        values.put(GroupTable.GroupColumns.name.name(), group.name);
        values.put(GroupTable.GroupColumns.pos.name(), group.pos);
        values.put(GroupTable.GroupColumns.group_time_stamp.name(), group.groupTimeStamp);
        values.put(GroupTable.GroupColumns.list_time_stamp.name(), group.listTimeStamp);
        values.put(GroupTable.GroupColumns.type.name(), group.type);
        values.put(GroupTable.GroupColumns.is_last.name(), group.last ? 1 : 0);

        // A group is identified by id and type together, so saving the same pair again leaves one
        // row for it.
        db.replace(GroupTable.TABLE_NAME, null, values);
    }
}

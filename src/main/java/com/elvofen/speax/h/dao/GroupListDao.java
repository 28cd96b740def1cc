/*
 * Links items to groups in the group_list table. Each link is a triple of group_id, item_id and
 * item_type, and the table has no primary key. save stores a triple without duplicating it,
 * findItemIds lists the item ids for a group and type, and the two delete methods remove either a
 * single link or all links of one type in a group. ItemColumns is package-visible so that GiftDao
 * can join on the same column names.
 */
package com.elvofen.speax.h.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.elvofen.speax.database.DatabaseSession;
import com.elvofen.speax.database.SqlTable;
import com.elvofen.speax.util.AppLog;

import java.util.ArrayList;
import java.util.List;

/**
 * group_list:
 * group_id: group_id
 * item_id: item_id
 */
public class GroupListDao {
    private DatabaseSession db;

    public GroupListDao(DatabaseSession session) {
        db = session;
    }

    /**
     * Returns item ids in the order the database yields them. The list is empty when nothing
     * matches or there is no cursor, and it holds only the rows read so far if reading fails.
     */
    public List<Long> findItemIds(long groupId, int type) {
        List<Long> ids = new ArrayList<>();
        Cursor cursor = db.query(GroupListDao.GroupListTable.TABLE_NAME, null, ItemColumns.group_id.name() + " = " + groupId
                        + " AND " + ItemColumns.item_type.name() + " = " + type
                , null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    ids.add(cursor.getLong(cursor.getColumnIndex(ItemColumns.item_id.name())));
                }
            } catch (Exception ex) {
                AppLog.errorException(ex);
            } finally {
                cursor.close();
            }
        }
        return ids;
    }

    public void save(long groupId, long itemId, int type) {
        ContentValues values = new ContentValues();
        values.put(ItemColumns.group_id.name(), groupId);
        values.put(ItemColumns.item_id.name(), itemId);
        values.put(ItemColumns.item_type.name(), type);
        // Deleting before inserting keeps each triple at most once, because the table has no
        // unique constraint: saving (5, 9, 2) twice leaves one row.
        deleteEntry(groupId, itemId, type);
        db.insert(GroupListTable.TABLE_NAME, null, values);
    }

    /**
     * Removes every item of one type from the group; links of other types in the same group stay.
     */
    public void deleteByGroupAndType(long groupId, int type) {
        db.delete(GroupListTable.TABLE_NAME, ItemColumns.group_id.name() + " = " + groupId
                + " AND " + ItemColumns.item_type.name() + " = " + type, null);
    }

    public void deleteEntry(long groupId, long itemId, int type) {
        db.delete(GroupListTable.TABLE_NAME, ItemColumns.group_id.name() + " = " + groupId
                + " AND " + ItemColumns.item_id.name() + " = " + itemId
                + " AND " + ItemColumns.item_type.name() + " = " + type, null);
    }

    enum ItemColumns {
        group_id,
        item_id,
        item_type
    }

    public static class GroupListTable implements SqlTable {

        // 表名
        public static final String TABLE_NAME = "group_list";

        @Override
        public String getTableName() {
            return TABLE_NAME;
        }

        @Override
        public String[] getCreateSqls() {
            // Two statements are returned: the table first, then an index on group_id, the column
            // that every lookup and delete here filters on.
            String[] sqls = new String[2];
            sqls[0] = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ( "
                    + ItemColumns.group_id.name() + " INTEGER"
                    + ", " + ItemColumns.item_id.name() + " INTEGER"
                    + ", " + ItemColumns.item_type.name() + " INT"
                    + ")";

            // The index name is built from the names, giving group_id_index_on_group_list.
            sqls[1] = "CREATE INDEX " + ItemColumns.group_id.name() + "_index_on_" + TABLE_NAME
                    + " ON " + TABLE_NAME + " (" + ItemColumns.group_id.name() + ")";
            return sqls;
        }

        @Override
        public void upgrade(DatabaseSession session, int oldVersion, int newVersion) {

        }
    }
}

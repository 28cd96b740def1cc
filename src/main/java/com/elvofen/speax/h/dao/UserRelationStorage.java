/*
 * Records directed relations of an integer kind from one user to another in user_relation, with
 * add, test and delete operations. UserStorage uses kind 1 for favorites and kind 2 for the
 * blacklist, with the logged-in user as user_id.
 */
package com.elvofen.speax.h.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.elvofen.speax.database.DatabaseSession;
import com.elvofen.speax.database.SqlTable;
import com.elvofen.speax.util.AppLog;

public class UserRelationStorage {
    private DatabaseSession database;

    public static class UserRelationTable implements SqlTable {
        @Override
        public String getTableName() {
            return "user_relation";
        }

        @Override
        public String[] getCreateSqls() {
            // All three columns form the key, so one pair of users can hold several kinds at once,
            // each only once.
            return new String[]{"CREATE TABLE IF NOT EXISTS user_relation ( user_id INTEGER, other_id INTEGER, relation INT, PRIMARY KEY(user_id,other_id,relation))"};
        }

        @Override
        public void upgrade(DatabaseSession session, int oldVersion, int newVersion) {
        }
    }

    public UserRelationStorage(DatabaseSession db) {
        this.database = db;
    }

    public void addRelation(long userId, long otherId, int relation) {
        ContentValues values = new ContentValues(3);
        values.put("user_id", Long.valueOf(userId));
        values.put("other_id", Long.valueOf(otherId));
        values.put("relation", Integer.valueOf(relation));
        // Adding a relation that already exists replaces the identical row, so repeating the call
        // changes nothing.
        this.database.replace("user_relation", null, values);
    }

    public boolean hasRelation(long userId, long otherId, int relation) {
        Cursor c = this.database.query("user_relation", null, "user_id = " + userId + " AND " + "other_id" + " = " + otherId + " AND " + "relation" + " = " + relation, null, null);
        if (c != null) {
            try {
                // Also returns false when the cursor is null or counting fails.
                return c.getCount() > 0;
            } catch (Exception e) {
                AppLog.errorException(e);
            } finally {
                c.close();
            }
        }
        return false;
    }

    public int deleteRelation(long userId, long otherId, int relation) {
        // Returns the number of rows removed, which the primary key limits to 0 or 1.
        return this.database.delete("user_relation", "user_id = " + userId + " AND " + "other_id" + " = " + otherId + " AND " + "relation" + " = " + relation, null);
    }
}

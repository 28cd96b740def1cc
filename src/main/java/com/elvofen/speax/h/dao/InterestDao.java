/*
 * Stores Interest records in the interests table, keyed by id. save writes a single interest,
 * findAll reads every row back, and deleteAll empties the table. fillFromCursor maps a row to an
 * Interest and is public and static, so code outside this DAO can reuse it on any cursor that has
 * id and name columns.
 */
package com.elvofen.speax.h.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.elvofen.speax.database.DatabaseSession;
import com.elvofen.speax.database.SqlTable;
import com.elvofen.speax.h.message.Interest;
import com.elvofen.speax.util.AppLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 兴趣爱好表 interests:
 * id  : 兴趣爱好ID
 * name: 兴趣爱好名称
 */
public class InterestDao {
    private DatabaseSession db;

    public InterestDao(DatabaseSession session) {
        db = session;
    }

    /**
     * The cursor must already be positioned on a row; the method reads only that row and does not
     * move the cursor.
     */
    public static void fillFromCursor(Cursor cursor, Interest interest) {
        interest.id = cursor.getLong(cursor.getColumnIndex(InterestTable.InterestColumns.id.name()));
        interest.name = cursor.getString(cursor.getColumnIndex(InterestTable.InterestColumns.name.name()));
    }

    /**
     * With no where clause, this removes every row; findAll then returns an empty list until save
     * is called again.
     */
    public void deleteAll(){
        db.delete(InterestTable.TABLE_NAME,null,null);
    }

    public void save(Interest interest) {
        ContentValues values = new ContentValues();

        values.put(InterestTable.InterestColumns.id.name(), interest.id);
        values.put(InterestTable.InterestColumns.name.name(), interest.name);

        // id is the primary key, so the table keeps at most one row per interest id.
        db.replace(InterestTable.TABLE_NAME, null, values);
    }

    /**
     * There is no ORDER BY, so rows come back in database order. The list is empty when there is
     * no cursor, and after a logged error it holds only the interests read before it.
     */
    public List<Interest> findAll() {
        List<Interest> list = new ArrayList<>();
        Cursor cursor = db.query(InterestTable.TABLE_NAME, null, null, null, null);
        if (cursor != null) {
            try {
                Interest interest;
                while (cursor.moveToNext()) {
                    interest = new Interest();
                    fillFromCursor(cursor, interest);
                    list.add(interest);
                }
            } catch (Exception ex) {
                AppLog.errorException(ex);
            } finally {
                cursor.close();
            }
        }
        return list;
    }

    public static class InterestTable implements SqlTable {

        // 表名
        public static final String TABLE_NAME = "interests";

        private enum InterestColumns {
            id,
            name
        }

        @Override
        public String getTableName() {
            return TABLE_NAME;
        }

        @Override
        public String[] getCreateSqls() {
            String[] sqls = new String[1];
            sqls[0] = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ( "
                    + InterestColumns.id.name() + " INTEGER PRIMARY KEY"
                    + ", " + InterestColumns.name.name() + " TEXT"
                    + ")";
            return sqls;
        }

        @Override
        public void upgrade(DatabaseSession session, int oldVersion, int newVersion) {

        }
    }
}

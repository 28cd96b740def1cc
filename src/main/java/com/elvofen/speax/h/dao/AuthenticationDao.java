/*
 * Stores Authentication records in the authentications table, one row per id. save writes an
 * object's id, title and icon, and findById reads a row back into a new object through
 * fillFromCursor. AuthenticationTable gives the database session the table name and the creation
 * SQL.
 */
package com.elvofen.speax.h.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.elvofen.speax.database.DatabaseSession;
import com.elvofen.speax.database.SqlTable;
import com.elvofen.speax.h.message.Authentication;
import com.elvofen.speax.util.AppLog;

/**
 * 认证信息表 authentications:
 * id  : 认证ID
 * title: 认证标题
 * icon ： 图标
 */
public class AuthenticationDao {
    private DatabaseSession db;

    public AuthenticationDao(DatabaseSession session) {
        db = session;
    }

    /**
     * Columns are found by name rather than position, so the mapping stays correct whatever column
     * order the query returns.
     */
    private void fillFromCursor(Cursor cursor, Authentication authentication) {
        authentication.id = cursor.getInt(cursor.getColumnIndex(AuthenticationColumns.id.name()));
        authentication.title = cursor.getString(cursor.getColumnIndex(AuthenticationColumns.title.name()));
        authentication.icon = cursor.getString(cursor.getColumnIndex(AuthenticationColumns.icon.name()));
    }

    /**
     * Returns null when the query gives no cursor, when no row matches, or when reading throws
     * (the exception is logged). Because id is the primary key, at most one row matches. The
     * cursor is closed on every path once it has been opened.
     */
    public Authentication findById(long id) {
        Cursor cursor = db.query(AuthenticationTable.TABLE_NAME, null, AuthenticationColumns.id.name() + " = " + id, null, null);
        if (cursor != null) {
            try {
                Authentication authentication;

                if (!cursor.moveToFirst()) {
                    return null;
                }

                authentication = new Authentication();
                fillFromCursor(cursor, authentication);

                return authentication;
            } catch (Exception ex) {
                AppLog.errorException(ex);
            } finally {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Each constant's name() is used as the SQL column name, so renaming a constant changes the
     * column used by the schema and by every query here.
     */
    private enum AuthenticationColumns {
        id,
        title,
        icon
    }

    public static class AuthenticationTable implements SqlTable {

        // 表名
        public static final String TABLE_NAME = "authentications";

        @Override
        public String getTableName() {
            return TABLE_NAME;
        }

        @Override
        public String[] getCreateSqls() {
            String[] sqls = new String[1];
            // IF NOT EXISTS lets this statement run again against a database that already has the
            // table.
            sqls[0] = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ( "
                    + AuthenticationColumns.id.name() + " INTEGER PRIMARY KEY"
                    + ", " + AuthenticationColumns.title.name() + " TEXT"
                    + ", " + AuthenticationColumns.icon.name() + " TEXT"
                    + ")";
            return sqls;
        }

        @Override
        public void upgrade(DatabaseSession session, int oldVersion, int newVersion) {

        }
    }

    public void save(Authentication authentication) {
        ContentValues values = new ContentValues();

        values.put(AuthenticationColumns.id.name(), authentication.id);
        values.put(AuthenticationColumns.title.name(), authentication.title);
        values.put(AuthenticationColumns.icon.name(), authentication.icon);

        // id is the primary key, so the table keeps at most one row for each authentication id.
        db.replace(AuthenticationTable.TABLE_NAME, null, values);
    }
}

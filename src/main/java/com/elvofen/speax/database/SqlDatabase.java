/*
 * Thin wrapper over Android's SQLiteDatabase. Most methods forward directly and let exceptions
 * reach DatabaseSession, which catches them; openDatabase and close swallow failures themselves.
 */
package com.elvofen.speax.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class SqlDatabase {

	private SQLiteDatabase database = null;

	public SqlDatabase() {
	}

	/**
	 * Returns null when opening fails. If the file opens but enabling write-ahead logging throws,
	 * the open connection is still returned.
	 */
	public static SqlDatabase openDatabase(String dbPath) {
		SqlDatabase db = new SqlDatabase();
		try {
			db.database = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
			// Write-ahead logging lets readers run while a writer holds a transaction.
			db.database.enableWriteAheadLogging();
		} catch (Exception ex) {
		}
		return db.database == null ? null : db;
	}

	/**
	 * @see SQLiteDatabase#update(String, ContentValues, String, String[])
	 */
	public int update(String table, ContentValues values, String where,
			String[] whereargs) {
		return database.update(table, values, where, whereargs);
	}

	/**
	 * @see SQLiteDatabase#delete(String, String, String[])
	 */
	public int delete(String table, String whereClause,
			String[] whereArgs) {
		return database.delete(table, whereClause, whereArgs);
	}

	/**
	 * @see SQLiteDatabase#insert(String, String, ContentValues)
	 */
	public long insert(String table, String nullColumnHack,
			ContentValues values) {
		return database.insert(table, nullColumnHack, values);
	}

	/**
	 * @see SQLiteDatabase#query(String, String[], String, String[], String,
	 *      String, String)
	 */
	public Cursor query(String table, String[] columns, String selection,
			String[] selectionArgs, String orderBy) {
		// Group-by and having are always passed as null, so this method only does plain filtered,
		// ordered selects.
		return database.query(table, columns, selection, selectionArgs, null,
				null, orderBy);
	}

	/**
	 * @see SQLiteDatabase#close()
	 */
	public void close() {
		// Errors while closing are ignored, and the field is nulled only when close returns
		// normally.
		try {
			if (database != null) {
				database.close();
				database = null;
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * @see SQLiteDatabase#setVersion(int)
	 */
	public void setVersion(int version) {
		database.setVersion(version);
	}

	/**
	 * @see SQLiteDatabase#replace(String, String, ContentValues)
	 */
	public long replace(String table, String nullColumnHack,
			ContentValues initialValues) {
		return database.replace(table, nullColumnHack, initialValues);
	}

	/**
	 * @see SQLiteDatabase#beginTransactionNonExclusive()
	 */
	public void beginTransaction() {
		// A non-exclusive begin takes the write lock at once while still letting write-ahead-log
		// readers proceed.
		database.beginTransactionNonExclusive();
	}

	/**
	 * @see SQLiteDatabase#execSQL(String)
	 */
	public void execSql(String sql) {
		database.execSQL(sql);
	}

	/**
	 * @see SQLiteDatabase#endTransaction()
	 */
	public void endTransaction() {
		database.endTransaction();
	}

	/**
	 * @see SQLiteDatabase#setTransactionSuccessful()
	 */
	public void setTransactionSuccessful() {
		database.setTransactionSuccessful();
	}

	/**
	 * @see SQLiteDatabase#inTransaction()
	 */
	public boolean inTransaction() {
		return database.inTransaction();
	}

	/**
	 * Reads SQLite's user_version header, which is 0 for a newly created file; DatabaseSession
	 * treats 0 as a fresh database.
	 */
	public int getVersion() {
		return database.getVersion();
	}

}

/*
 * Wraps one SqlDatabase with CRUD calls that log failures instead of throwing, plus a ticket
 * scheme that allows one open transaction at a time. On an exception from the database call, a
 * data method returns -1; query returns an empty cursor and execSql returns false.
 * beginTransaction hands out a ticket, and commitTransaction and endTransaction act only when
 * given that same ticket. openDatabase opens the file and, inside one such transaction, creates or
 * upgrades the schema from the SqlTable registry.
 */
package com.elvofen.speax.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;

import com.elvofen.speax.util.Clock;
import com.elvofen.speax.util.AppLog;

import java.util.ArrayList;
import java.util.HashMap;

import junit.framework.Assert;

public class DatabaseSession {

	/**
	 * True for null or a zero-length string; a string of spaces counts as non-empty.
	 */
	public static boolean isEmpty(String str) {
		return (str != null) && (str.length() > 0) ? false : true;
	}

	private SqlDatabase sqlDb;
	/**
	 * Zero means no transaction is open; otherwise holds the ticket returned by beginTransaction.
	 */
	private int transactionTicket;

	public DatabaseSession() {
	}

	public int commitTransaction(int ticket) {
		int ret = -1;
		// A mismatched ticket only logs and returns -1, leaving the transaction unmarked, so
		// ending it rolls the work back.
		if (transactionTicket == ticket) {
			try {
				// The JUnit assertion throws an Error, which catch (Exception) does not take, so a
				// call with no open connection propagates instead of returning -1.
				Assert.assertTrue("SQLiteDatabase is null", sqlDb != null);
				sqlDb.setTransactionSuccessful();
				AppLog.debug("setTransactionSuccessful succ transactionTicket: %d",
						transactionTicket);
				ret = 0;
			} catch (Exception ex) {
				AppLog.errorWithException(ex,
						"setTransactionSuccessful Error :");
			}
		} else {
			AppLog.debug("ERROR setTransactionSuccessful ticket: %d, transactionTicket: %d",
					ticket, transactionTicket);
		}
		return ret;
	}

	public int update(String table, ContentValues values, String where,
					  String[] whereargs) {
		int ret = -1;
		try {
			Assert.assertTrue("SQLiteDatabase is null", sqlDb != null);
			ret = sqlDb.update(table, values, where, whereargs);
		} catch (Exception ex) {
			AppLog.errorWithException(ex, "update Error :");
		}
		return ret;
	}

	public int delete(String table, String whereClause,
					  String[] whereArgs) {
		int ret = -1;
		try {
			Assert.assertTrue("SQLiteDatabase is null", sqlDb != null);
			ret = sqlDb.delete(table, whereClause, whereArgs);
		} catch (Exception ex) {
			AppLog.errorWithException(ex, "delete Error :");
		}
		return ret;
	}

	public long insert(String table, String nullColumnHack,
					   ContentValues values) {
		long ret = -1;
		try {
			Assert.assertTrue("SQLiteDatabase is null", sqlDb != null);
			ret = sqlDb.insert(table, nullColumnHack, values);
		} catch (Exception ex) {
			AppLog.errorWithException(ex, "insert Error :");
            ex.printStackTrace();
		}
		return ret;
	}

	public Cursor query(String table, String[] columns, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor cursor = null;
		try {
			Assert.assertTrue("SQLiteDatabase is null", sqlDb != null);
			cursor = sqlDb.query(table, columns, selection, selectionArgs,
					sortOrder);
		} catch (Exception ex) {
			AppLog.errorException(ex);
			// On failure the caller gets a cursor with one unnamed column and no rows, so
			// iterating it yields zero results rather than hitting null.
			cursor = new MatrixCursor(new String[] { "" }, 1);
		}
		return cursor;
	}

	public void close() {
		if (null != sqlDb) {
			AppLog.debug("close db now: inTrans: %s",
					sqlDb.inTransaction());
			// Marks any open transaction successful before ending it, so pending writes are
			// committed rather than rolled back on close.
			if (sqlDb.inTransaction()) {
				sqlDb.setTransactionSuccessful();
				sqlDb.endTransaction();
			}
			sqlDb.close();
			sqlDb = null;
		}
	}

	/**
	 * 打开数据库
	 * 
	 * @param dbPath
	 *            存放数据库的路径
	 * @param dbName
	 *            数据库名字
	 * @param version
	 *            数据库版本
	 * @param tableRegistry
	 *            表注册
	 */
	public boolean openDatabase(String dbPath, String dbName, int version,
			HashMap<String, SqlTable> tableRegistry,
			UpgradeListener upgradeListener) {
		// 打开数据库，如果不存在则会创建一个新的数据库
		Assert.assertTrue("create SqliteDB dbCachePath == null ",
				!isEmpty(dbPath));
		AppLog.debug("InitDb : %s", dbPath);
		close();
		sqlDb = SqlDatabase.openDatabase(dbPath);
		if (sqlDb == null) {
			return false;
		}
		try {
			int oldVersion = sqlDb.getVersion();
			// 版本号需要更新
			if (oldVersion != version) {
				int ticket = beginTransaction();
				try {
					// 新创建的数据库，创建所有表
					if (oldVersion == 0) {
						for (SqlTable table : tableRegistry.values()) {
							AppLog.debug("begin to create table %s sql",
									table.getTableName());
							String[] sqls = table.getCreateSqls();
							for (String sql : sqls) {
								AppLog.debug(
										"begin to create table sql = %s", sql);
								sqlDb.execSql(sql);
							}
						}
					} else if (version > oldVersion) {// 如果是升级表结构
						// Upgrade, for example from stored 2 to requested 3: read the existing
						// table names from sqlite_master and create registered tables missing from
						// that list. Then call upgrade(this, 2, 3) only on tables that already
						// existed, so a table created here never gets upgrade().
						Cursor c = sqlDb.query("sqlite_master",
								new String[] { "name" }, "type=?",
								new String[] { "table" }, null);
						ArrayList<String> tables = new ArrayList<String>();
						for (int i = 0; i < c.getCount(); i++) {
							if (c.moveToPosition(i))
								tables.add(c.getString(0));
						}
						c.close();
						// 第一遍，创建表
						for (SqlTable table : tableRegistry.values()) {
							if (!tables.contains(table.getTableName())) {
								AppLog.debug("begin to create table %s sql",
										table.getTableName());
								String[] sqls = table.getCreateSqls();
								for (String sql : sqls) {
									sqlDb.execSql(sql);
								}
							}
						}
						// 第二遍，更新表
						for (SqlTable table : tableRegistry.values()) {
							if (tables.contains(table.getTableName())) {
								AppLog.debug("begin to upgrade table %s sql",
										table.getTableName());
								table
										.upgrade(this, oldVersion,
												version);
							}
						}
						tables.clear();
						// The listener runs inside the same transaction, after every table
						// upgrade, and not on a fresh create.
						if (upgradeListener != null) {
							upgradeListener.onUpgrade(oldVersion, version);
						}
					}
					// Writing the version in the same transaction means a failure anywhere above
					// leaves the old version, so the next open retries the whole step.
					sqlDb.setVersion(version);
					commitTransaction(ticket);
				} finally {
					// Ending in finally without the commit mark rolls every statement back; the
					// exception then reaches the catch below, which returns false.
					endTransaction(ticket);
				}
			}
		} catch (Exception e) {
			AppLog.errorWithException(e, "openDatebase fail");
			return false;
		}
		return true;
	}

	public int beginTransaction() {
		int ret = -1;
		// While a ticket is held, a second call logs and returns -1 without starting anything.
		if (transactionTicket == 0) {
			try {
				Assert.assertTrue("SQLiteDatabase is null", sqlDb != null);
				sqlDb.beginTransaction();
				// The cast binds before the unsigned shift, so the ticket is the clock's low 32
				// bits shifted right one place, which is never negative.
				transactionTicket = (int) Clock.now() >>> 1;
				AppLog.debug("beginTransaction succ ticket:%d",
						transactionTicket);
				ret = transactionTicket;
			} catch (Exception ex) {
				AppLog.errorWithException(ex, "beginTransaction Error :");
			}
		} else {
			AppLog.debug("ERROR beginTransaction transaction Ticket: %d",
					transactionTicket);
		}
		return ret;
	}

	public int endTransaction(int ticket) {
		int ret = -1;
		if (ticket == transactionTicket) {
			try {
				Assert.assertTrue("SQLiteDatabase is null", sqlDb != null);
				sqlDb.endTransaction();
				AppLog.debug("endTransaction succ transactionTicket:%d",
						transactionTicket);
				// Clearing the ticket lets the next beginTransaction proceed.
				transactionTicket = 0;
			} catch (Exception ex) {
				AppLog.errorWithException(ex, "endTransaction Error :");
			}
		} else {
			AppLog.debug("ERROR endTransaction ticket:%d, transactionTicket:%d",
					ticket, transactionTicket);
		}
		return ret;
	}

	public long replace(String table, String nullColumnHack,
			ContentValues initialValues) {
		long ret = -1;
		try {
			Assert.assertTrue("SQLiteDatabase is null", sqlDb != null);
			ret = sqlDb.replace(table, nullColumnHack, initialValues);
		} catch (Exception ex) {
			AppLog.errorWithException(ex, "replace Error :");
		}
		return ret;
	}

	public boolean execSql(String sql) {
		boolean ret = true;
		try {
			Assert.assertTrue("SQLiteDatabase is null", sqlDb != null);
			Assert.assertTrue("sql is null", sql != null);
			sqlDb.execSql(sql);
		} catch (Exception ex) {
			AppLog.errorWithException(ex, "execSQL Error :");
			ret = false;
		}
		return ret;
	}

}

/*
 * Stores Job records in the jobs table, keyed by id. save writes a single job, findById and
 * findAll read rows back through fillFromCursor, and deleteAll empties the table. JobTable
 * supplies the table name and the creation SQL.
 */
package com.elvofen.speax.h.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.elvofen.speax.database.DatabaseSession;
import com.elvofen.speax.database.SqlTable;
import com.elvofen.speax.h.message.Job;
import com.elvofen.speax.util.AppLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作表 jobs:
 * id  : 工作ID
 * name: 工作名称
 */
public class JobDao {
    private DatabaseSession db;

    public JobDao(DatabaseSession session) {
        db = session;
    }

    private void fillFromCursor(Cursor cursor, Job job) {
        job.id = cursor.getLong(cursor.getColumnIndex(JobTable.JobColumns.id.name()));
        job.name = cursor.getString(cursor.getColumnIndex(JobTable.JobColumns.name.name()));
    }

    /**
     * Because id is the primary key, at most one row matches. Returns null when there is no
     * cursor, no match, or a logged read error, and the cursor is closed once opened.
     */
    public Job findById(long id) {
        Cursor cursor = db.query(JobTable.TABLE_NAME, null, JobTable.JobColumns.id.name() + " = " + id, null, null);
        if (cursor != null) {
            try {
                Job job;

                if (!cursor.moveToFirst()) {
                    return null;
                }

                job = new Job();
                fillFromCursor(cursor, job);

                return job;
            } catch (Exception ex) {
                AppLog.errorException(ex);
            } finally {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * Passing no where clause deletes every job row.
     */
    public void deleteAll() {
        db.delete(JobTable.TABLE_NAME, null, null);
    }

    public void save(Job job) {
        ContentValues values = new ContentValues();

        values.put(JobTable.JobColumns.id.name(), job.id);
        values.put(JobTable.JobColumns.name.name(), job.name);

        // Saving the same id again leaves a single row, since id is the primary key.
        db.replace(JobTable.TABLE_NAME, null, values);
    }

    /**
     * Returns all jobs in database order. The list is empty when the table is empty or there is no
     * cursor, and it is partial if reading throws.
     */
    public List<Job> findAll() {
        List<Job> list = new ArrayList<>();
        Cursor cursor = db.query(JobTable.TABLE_NAME, null, null, null, null);
        if (cursor != null) {
            try {
                Job job;
                while (cursor.moveToNext()) {
                    job = new Job();
                    fillFromCursor(cursor, job);
                    list.add(job);
                }
            } catch (Exception ex) {
                AppLog.errorException(ex);
            } finally {
                cursor.close();
            }
        }
        return list;
    }

    public static class JobTable implements SqlTable {

        // 表名
        public static final String TABLE_NAME = "jobs";

        private enum JobColumns {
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
            // 创建
            sqls[0] = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ( "
                    + JobColumns.id.name() + " INTEGER PRIMARY KEY"
                    + ", " + JobColumns.name.name() + " TEXT"
                    + ")";
            return sqls;
        }

        @Override
        public void upgrade(DatabaseSession session, int oldVersion, int newVersion) {

        }
    }
}

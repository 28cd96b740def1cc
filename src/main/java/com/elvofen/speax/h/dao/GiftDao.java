/*
 * Persists Gift records in the gifts table and reads them back. findById loads one gift by its
 * primary key. findGroupGifts joins the gifts table with group_list to list the gifts linked to
 * one fixed group and item type. fillFromCursor maps a row to a Gift for both read paths, and save
 * writes the reverse mapping, including the boolean stored as 1 or 0.
 */
package com.elvofen.speax.h.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.elvofen.speax.database.DatabaseSession;
import com.elvofen.speax.database.SqlTable;
import com.elvofen.speax.h.message.Gift;
import com.elvofen.speax.util.AppLog;

import java.util.ArrayList;
import java.util.List;

/**
 * gifts:
 * id: 礼物ID
 * amount: 价格
 * experience: 经验值
 * ckey: 礼物key
 * name: 礼物名称
 */
public class GiftDao {
    private DatabaseSession db;

    public GiftDao(DatabaseSession session) {
        db = session;
    }

    /**
     * The batter column is an integer: save writes 1 or 0, and only 1 reads back as true.
     */
    private void fillFromCursor(Cursor cursor, Gift gift) {
        gift.id = cursor.getLong(cursor.getColumnIndex(GiftTable.GiftColumns.id.name()));
        gift.amount = cursor.getInt(cursor.getColumnIndex(GiftTable.GiftColumns.amount.name()));
        gift.experience = cursor.getInt(cursor.getColumnIndex(GiftTable.GiftColumns.experience.name()));
        gift.key = cursor.getString(cursor.getColumnIndex(GiftTable.GiftColumns.ckey.name()));
        gift.name = cursor.getString(cursor.getColumnIndex(GiftTable.GiftColumns.name.name()));
        gift.batter = cursor.getInt(cursor.getColumnIndex(GiftTable.GiftColumns.batter.name())) == 1;
    }

    /**
     * Returns null when there is no cursor, no matching row, or an exception while reading
     * (logged); the cursor is always closed once opened.
     */
    public Gift findById(long id) {
        Cursor cursor = db.query(GiftTable.TABLE_NAME, null, GiftTable.GiftColumns.id.name() + " = " + id, null, null);
        if (cursor != null) {
            try {
                Gift gift;

                if (!cursor.moveToFirst()) {
                    return null;
                }

                gift = new Gift();

                fillFromCursor(cursor, gift);

                return gift;
            } catch (Exception ex) {
                AppLog.errorException(ex);
            } finally {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * Inner-joins gifts with group_list, keeping links with group_id 5 and item_type 2; each
     * matching link row yields one Gift. There is no ORDER BY, so the order is whatever the
     * database returns.
     */
    public List<Gift> findGroupGifts() {
        List<Gift> list = new ArrayList<>();
        Cursor cursor = db.query(GiftTable.TABLE_NAME + ", " + GroupListDao.GroupListTable.TABLE_NAME, null,
                GiftTable.TABLE_NAME + "." + GiftTable.GiftColumns.id.name() + " = " + GroupListDao.GroupListTable.TABLE_NAME + "." + GroupListDao.ItemColumns.item_id.name()
                        + " AND " + GroupListDao.GroupListTable.TABLE_NAME + "." + GroupListDao.ItemColumns.group_id.name() + " = 5"
                        + " AND " + GroupListDao.GroupListTable.TABLE_NAME + "." + GroupListDao.ItemColumns.item_type.name() + " = 2", null, null);
        if (cursor != null) {
            try {
                Gift gift;
                while (cursor.moveToNext()) {
                    gift = new Gift();
                    // Bare column names resolve correctly on the joined cursor because the gifts
                    // and group_list tables share no column names.
                    fillFromCursor(cursor, gift);

                    list.add(gift);
                }
            } catch (Exception ex) {
                AppLog.errorException(ex);
            } finally {
                cursor.close();
            }
        }
        // The list is empty when nothing matches or there is no cursor; after an exception it
        // holds the gifts read before the failure.
        return list;
    }

    public static class GiftTable implements SqlTable {
        // 表名
        public static final String TABLE_NAME = "gifts";

        @Override
        public String getTableName() {
            return TABLE_NAME;
        }

        private enum GiftColumns {
            id,
            amount,
            experience,
            /**
             * The ckey column stores the Gift.key field.
             */
            ckey,
            name,
            batter
        }

        @Override
        public String[] getCreateSqls() {
            // 创建
            String[] sqls = new String[1];
            sqls[0] = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ( "
                    + GiftColumns.id.name() + " INTEGER PRIMARY KEY"
                    + ", " + GiftColumns.amount.name() + " INT"
                    + ", " + GiftColumns.experience.name() + " INT"
                    + ", " + GiftColumns.ckey.name() + " TEXT"
                    + ", " + GiftColumns.name.name() + " TEXT"
                    + ", " + GiftColumns.batter.name() + " INT"
                    + ")";
            return sqls;
        }

        @Override
        public void upgrade(DatabaseSession session, int oldVersion, int newVersion) {
        }
    }

    public void save(Gift gift) {
        ContentValues values = new ContentValues();

        values.put(GiftTable.GiftColumns.id.name(), gift.id);
        values.put(GiftTable.GiftColumns.amount.name(), gift.amount);
        values.put(GiftTable.GiftColumns.experience.name(), gift.experience);
        values.put(GiftTable.GiftColumns.ckey.name(), gift.key);
        values.put(GiftTable.GiftColumns.name.name(), gift.name);
        values.put(GiftTable.GiftColumns.batter.name(), gift.batter ? 1 : 0);

        // id is the primary key, so saving a gift again with the same id leaves a single row for
        // it.
        db.replace(GiftTable.TABLE_NAME, null, values);
    }
}

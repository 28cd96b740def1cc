/*
 * Keeps the recommended anchor list in the recommend_anchors table; each row places one anchor id
 * at a rank, a page and a position within that page. save writes a row, deleteByPage clears one
 * page, and deleteAll clears the table. findAll joins the table with users, builds each Anchor
 * through the shared user table, and returns the items keyed by page in an IndexedList. Because
 * anchor_id is the primary key, each anchor has at most one rank and position across all pages.
 */
package com.elvofen.speax.h.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.elvofen.speax.common.ui.IndexedList;
import com.elvofen.speax.database.DatabaseManager;
import com.elvofen.speax.database.DatabaseSession;
import com.elvofen.speax.database.SqlTable;
import com.elvofen.speax.h.message.Anchor;
import com.elvofen.speax.h.message.RecommendItem;
import com.elvofen.speax.util.AppLog;

public class RecommendAnchorDao {
    private DatabaseSession db;

    public RecommendAnchorDao(DatabaseSession session) {
        db = session;
    }

    /**
     * The inner join drops any recommendation whose anchor has no users row. Sorting by page and
     * then page_index makes each page's items arrive in position order: rows (2,0), (1,1), (1,0)
     * come back as (1,0), (1,1), (2,0).
     */
    public IndexedList<RecommendItem> findAll() {
        IndexedList<RecommendItem> items = new IndexedList<>();
        Cursor cursor = this.db.query(RecommendAnchorTable.TABLE_NAME + ", users", null,
                RecommendAnchorTable.TABLE_NAME + "." + RecommendAnchorTable.RecommendAnchorColumns.anchor_id.name() + " = users.id",
                null, RecommendAnchorTable.RecommendAnchorColumns.page.name() + " ASC"
                        + ", "
                        + RecommendAnchorTable.RecommendAnchorColumns.page_index.name() + " ASC");
        if(cursor != null){
            try {
                int anchorRank;
                int page;
                int pageIndex;
                Anchor anchor;
                while (cursor.moveToNext()) {
                    // The anchor id comes from the recommendation column. It is passed together
                    // with the cursor so that the user table can fill the Anchor from the same
                    // joined row.
                    anchor = DatabaseManager.getInstance().getUserTable().getUserFromCursor(cursor.getLong(cursor.getColumnIndex(RecommendAnchorTable.RecommendAnchorColumns.anchor_id.name())), cursor);

                    anchorRank = cursor.getInt(cursor.getColumnIndex(RecommendAnchorTable.RecommendAnchorColumns.anchor_rank.name()));
                    page = cursor.getInt(cursor.getColumnIndex(RecommendAnchorTable.RecommendAnchorColumns.page.name()));
                    pageIndex = cursor.getInt(cursor.getColumnIndex(RecommendAnchorTable.RecommendAnchorColumns.page_index.name()));

                    // Each item is added under its page number, with the rank, page and position
                    // it was saved with.
                    items.add(page, new RecommendItem(anchor, anchorRank, page, pageIndex));
                }
            } catch(Exception ex){
                AppLog.errorException(ex);
            } finally {
                cursor.close();
            }
        }
        // The result is empty when nothing joins or there is no cursor, and it holds only the
        // items read before any logged error.
        return items;
    }

    /**
     * Only the rows of the given page are removed; other pages stay.
     */
    public void deleteByPage(int page) {
        db.delete(RecommendAnchorTable.TABLE_NAME, RecommendAnchorTable.RecommendAnchorColumns.page.name() + " = " + page, null);
    }

    public void save(long anchorId, int anchorRank, int page, int pageIndex) {
        ContentValues values = new ContentValues();

        values.put(RecommendAnchorTable.RecommendAnchorColumns.anchor_id.name(), anchorId);
        values.put(RecommendAnchorTable.RecommendAnchorColumns.anchor_rank.name(), anchorRank);
        values.put(RecommendAnchorTable.RecommendAnchorColumns.page.name(), page);
        values.put(RecommendAnchorTable.RecommendAnchorColumns.page_index.name(), pageIndex);

        // anchor_id is the primary key, so one anchor cannot hold rows on two pages at once.
        db.replace(RecommendAnchorTable.TABLE_NAME, null, values);
    }

    public void deleteAll() {
        db.delete(RecommendAnchorTable.TABLE_NAME, null, null);
    }

    public static class RecommendAnchorTable implements SqlTable {
        // 表名
        public static final String TABLE_NAME = "recommend_anchors";

        private enum RecommendAnchorColumns {
            anchor_id,
            anchor_rank,
            page,
            page_index
        }

        @Override
        public String getTableName() {
            return TABLE_NAME;
        }

        @Override
        public String[] getCreateSqls() {
            // 创建
            String[] sqls = new String[2];
            sqls[0] = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ( "
                    + RecommendAnchorColumns.anchor_id.name() + " INTEGER PRIMARY KEY"
                    + ", " + RecommendAnchorColumns.anchor_rank.name() + " INT"
                    + ", " + RecommendAnchorColumns.page.name() + " INT"
                    + ", " + RecommendAnchorColumns.page_index.name() + " INT"
                    + ")";
            // The index on page serves both deleteByPage and the page ordering in findAll.
            sqls[1] = "CREATE INDEX " + RecommendAnchorColumns.page.name() + "_index_on_" + TABLE_NAME
                    + " ON " + TABLE_NAME + " (" + RecommendAnchorColumns.page.name() + ")";
            return sqls;
        }

        @Override
        public void upgrade(DatabaseSession session, int oldVersion, int newVersion) {

        }
    }
}

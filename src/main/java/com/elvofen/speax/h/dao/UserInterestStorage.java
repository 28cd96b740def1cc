/*
 * Stores the many-to-many link between users and interests in user_interests, and reads a user's
 * interests back by joining with the interests table. UserStorage.saveUser calls clearForUser and
 * then addInterest once per interest, and readUser calls getInterests.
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

public class UserInterestStorage {
    private DatabaseSession database;

    public static class UserInterestTable implements SqlTable {
        @Override
        public String getTableName() {
            return "user_interests";
        }

        @Override
        public String[] getCreateSqls() {
            // The composite key lets a user hold many interests, but each pair only once.
            return new String[]{"CREATE TABLE IF NOT EXISTS user_interests ( user_id INTEGER, interest_id INTEGER, PRIMARY KEY (user_id, interest_id))"};
        }

        @Override
        public void upgrade(DatabaseSession session, int oldVersion, int newVersion) {
        }
    }

    public UserInterestStorage(DatabaseSession db) {
        this.database = db;
    }

    public void clearForUser(long userId) {
        this.database.delete("user_interests", "user_id = " + userId, null);
    }

    public void addInterest(long userId, long interestId) {
        ContentValues values = new ContentValues();
        values.put("user_id", Long.valueOf(userId));
        values.put("interest_id", Long.valueOf(interestId));
        // Replacing keeps a repeated pair as a single row instead of failing on the primary key.
        this.database.replace("user_interests", null, values);
    }

    public List<Interest> getInterests(long userId) {
        List<Interest> list = new ArrayList();
        // Implicit join on interest_id = interests.id, so links whose interest row is absent are
        // left out of the result.
        Cursor c = this.database.query("user_interests, interests", new String[]{"interests.*"}, "user_id = " + userId + " AND " + "interest_id" + " = interests.id", null, null);
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    Interest interest = new Interest();
                    InterestDao.fillFromCursor(c, interest);
                    list.add(interest);
                }
            } catch (Exception e) {
                // A read error is logged, and the interests read up to then are still returned.
                AppLog.errorException(e);
            } finally {
                c.close();
            }
        }
        // An empty list, not null, when there are no links or the cursor is null.
        return list;
    }
}

/*
 * Persists Anchor user profiles in the users table and keeps one shared Anchor instance per id in
 * memory. saveUser spreads a profile over the users row plus the job, interest, interest-link,
 * authentication and relation tables reached through DatabaseManager. readUser rebuilds the
 * profile from the same places, so both must map each field to the same column. getUser and
 * getUserFromCursor fill and reuse cached instances, while updateFromMessage converts a proto
 * AnchorInfo and saves it.
 */
package com.elvofen.speax.h.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.elvofen.speax.database.DatabaseManager;
import com.elvofen.speax.database.DatabaseSession;
import com.elvofen.speax.database.SqlTable;
import com.elvofen.speax.h.message.Anchor;
import com.elvofen.speax.h.message.Interest;
import com.elvofen.speax.proto.CallModels.AnchorInfo;
import com.elvofen.speax.util.AppLog;

import java.util.HashMap;

public class UserStorage {
    private DatabaseSession database;
    /**
     * Cached Anchors are handed to callers as-is, so edits to a returned object show up in later
     * getUser calls; nothing here removes entries.
     */
    private HashMap<Long, Anchor> userCache;

    public static class UserTable implements SqlTable {
        @Override
        public String getTableName() {
            return "users";
        }

        @Override
        public String[] getCreateSqls() {
            return new String[]{"CREATE TABLE IF NOT EXISTS users ( id INTEGER PRIMARY KEY, name TEXT, gender INT, portrait TEXT, cover TEXT, birthday INT, score FLOAT, rated_times INT, unit_price FLOAT, voice_signature TEXT, love_num TEXT, loves INT, grade INT, grade_icon TEXT, job_id INTEGER, favorites_count INT, fans_count INT, black_list_count INT, income INTEGER, balance INTEGER, authentication_id INTEGER, timestamp TEXT, vip_type INT, vip_end_time INT, free_duration INT)"};
        }

        @Override
        public void upgrade(DatabaseSession session, int oldVersion, int newVersion) {
            // Only databases at version 1 or 2 gain the three newer columns here; new databases
            // already get them from the CREATE statement.
            switch (oldVersion) {
                case 1:
                case 2:
                    if (newVersion > 2) {
                        session.execSql("ALTER TABLE users ADD COLUMN vip_type INT");
                        session.execSql("ALTER TABLE users ADD COLUMN vip_end_time INT");
                        session.execSql("ALTER TABLE users ADD COLUMN free_duration INT");
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    public UserStorage(DatabaseSession db) {
        this.userCache = new HashMap();
        this.database = db;
    }

    /**
     * Also loads the related job, interests and authentication rows from other tables, and the
     * logged-in user's relations 1 and 2 to this user (favorite, blacklisted), which saveUser writes
     * back. A job_id or authentication_id of 0 or less means none, and stored NULL reads as 0.
     */
    private void readUser(Cursor c, Anchor user) {
        user.id = c.getLong(c.getColumnIndex("id"));
        user.nickname = c.getString(c.getColumnIndex("name"));
        user.female = c.getInt(c.getColumnIndex("gender")) == 1;
        user.portrait = c.getString(c.getColumnIndex("portrait"));
        user.cover = c.getString(c.getColumnIndex("cover"));
        user.birthday = c.getInt(c.getColumnIndex("birthday"));
        user.score = c.getFloat(c.getColumnIndex("score"));
        user.ratedTimes = c.getInt(c.getColumnIndex("rated_times"));
        user.unitPrice = c.getFloat(c.getColumnIndex("unit_price"));
        user.voiceSignatureUrl = c.getString(c.getColumnIndex("voice_signature"));
        user.loveNum = c.getString(c.getColumnIndex("love_num"));
        // Several columns feed fields of other names: loves to level, balance to endTime, vip_type
        // to verifyState, vip_end_time to vipLevel and free_duration to fanCount. saveUser writes
        // them back the same way.
        user.level = c.getInt(c.getColumnIndex("loves"));
        user.grade = c.getInt(c.getColumnIndex("grade"));
        user.gradeIcon = c.getString(c.getColumnIndex("grade_icon"));
        long jobId = c.getLong(c.getColumnIndex("job_id"));
        if (jobId > 0) {
            user.job = DatabaseManager.getInstance().getJobTable().findById(jobId);
        } else {
            user.job = null;
        }
        user.interests.clear();
        user.interests.addAll(DatabaseManager.getInstance().getUserInterestTable().getInterests(user.id));
        user.favoriteCount = c.getInt(c.getColumnIndex("favorites_count"));
        user.fansCount = c.getInt(c.getColumnIndex("fans_count"));
        user.blackListCount = c.getInt(c.getColumnIndex("black_list_count"));
        user.income = c.getLong(c.getColumnIndex("income"));
        user.endTime = c.getLong(c.getColumnIndex("balance"));
        user.verifyState = c.getInt(c.getColumnIndex("vip_type"));
        user.vipLevel = c.getInt(c.getColumnIndex("vip_end_time"));
        user.fanCount = c.getInt(c.getColumnIndex("free_duration"));
        user.timestamp = c.getString(c.getColumnIndex("timestamp"));
        long authId = c.getLong(c.getColumnIndex("authentication_id"));
        if (authId > 0) {
            user.authentication = DatabaseManager.getInstance().getAuthenticationTable().findById(authId);
        } else {
            user.authentication = null;
        }
        SessionStorage session = DatabaseManager.getInstance().getSessionTable();
        // favorite and blacklisted depend on who is logged in when the row is read, and a cached
        // Anchor keeps the flags from its last read.
        user.favorite = session.isLoggedIn() && DatabaseManager.getInstance().getUserRelationTable().hasRelation(session.getUid(), user.id, 1);
        user.blacklisted = session.isLoggedIn() && DatabaseManager.getInstance().getUserRelationTable().hasRelation(session.getUid(), user.id, 2);
    }

    public Anchor getUser(long userId) {
        // A cached instance is returned without touching the table, so a row later saved through
        // saveUser with a different instance is not reflected here.
        Anchor friend = this.userCache.get(Long.valueOf(userId));
        if (friend == null) {
            Cursor c = this.database.query("users", null, "id = " + userId, null, null);
            if (c != null) {
                try {
                    if (c.moveToFirst()) {
                        friend = new Anchor();
                        readUser(c, friend);
                        this.userCache.put(Long.valueOf(userId), friend);
                    }
                } catch (Exception e) {
                    // If readUser fails, nothing has been put in the cache yet and null is
                    // returned.
                    AppLog.errorException(e);
                    friend = null;
                } finally {
                    c.close();
                }
            }
        }
        return friend;
    }

    /**
     * The caller positions and closes the cursor. The cached instance, if any, is overwritten in
     * place, so everyone holding it sees the new values.
     */
    public Anchor getUserFromCursor(long userId, Cursor c) {
        Anchor friend = this.userCache.get(Long.valueOf(userId));
        if (friend == null) {
            friend = new Anchor();
            this.userCache.put(Long.valueOf(userId), friend);
        }
        readUser(c, friend);
        return friend;
    }

    public void updateFromMessage(AnchorInfo message, String source) {
        Anchor friend = this.userCache.get(Long.valueOf(message.getId()));
        if (friend == null) {
            friend = new Anchor();
            // The instance is cached before conversion and saving, so it stays in the cache even
            // if fromProto returns a different object.
            this.userCache.put(Long.valueOf(message.getId()), friend);
        }
        saveUser(Anchor.fromProto(message, friend, source));
    }

    public void saveUser(Anchor user) {
        ContentValues values = new ContentValues();
        values.put("id", Long.valueOf(user.id));
        values.put("name", user.nickname);
        values.put("gender", Integer.valueOf(user.female ? 1 : 0));
        values.put("portrait", user.portrait);
        values.put("cover", user.cover);
        values.put("birthday", Integer.valueOf(user.birthday));
        values.put("score", Float.valueOf(user.score));
        values.put("rated_times", Integer.valueOf(user.ratedTimes));
        values.put("unit_price", Float.valueOf(user.unitPrice));
        values.put("voice_signature", user.voiceSignatureUrl);
        values.put("love_num", user.loveNum);
        values.put("loves", Integer.valueOf(user.level));
        values.put("grade", Integer.valueOf(user.grade));
        values.put("grade_icon", user.gradeIcon);
        // Without a job, job_id is left out of the values; otherwise the job row is saved too, so
        // readUser can find it by id.
        if (user.job != null) {
            values.put("job_id", Long.valueOf(user.job.id));
            DatabaseManager.getInstance().getJobTable().save(user.job);
        }
        // Links are cleared first so that interests dropped from the profile disappear. Each
        // remaining interest's own row is saved as well, so the join in getInterests finds it.
        DatabaseManager.getInstance().getUserInterestTable().clearForUser(user.id);
        if (user.interests.size() > 0) {
            for (Interest interest : user.interests) {
                DatabaseManager.getInstance().getUserInterestTable().addInterest(user.id, interest.id);
                DatabaseManager.getInstance().getInterestTable().save(interest);
            }
        }
        values.put("favorites_count", Integer.valueOf(user.favoriteCount));
        values.put("fans_count", Integer.valueOf(user.fansCount));
        values.put("black_list_count", Integer.valueOf(user.blackListCount));
        values.put("income", Long.valueOf(user.income));
        values.put("balance", Long.valueOf(user.endTime));
        values.put("vip_type", Integer.valueOf(user.verifyState));
        values.put("vip_end_time", Integer.valueOf(user.vipLevel));
        values.put("free_duration", Integer.valueOf(user.fanCount));
        values.put("timestamp", user.timestamp);
        if (user.authentication != null) {
            values.put("authentication_id", Long.valueOf(user.authentication.id));
            DatabaseManager.getInstance().getAuthenticationTable().save(user.authentication);
        }
        // Relations 1 and 2 are stored relative to the logged-in user
        if (DatabaseManager.getInstance().getSessionTable().isLoggedIn()) {
            if (user.favorite) {
                DatabaseManager.getInstance().getUserRelationTable().addRelation(DatabaseManager.getInstance().getSessionTable().getUid(), user.id, 1);
            } else {
                DatabaseManager.getInstance().getUserRelationTable().deleteRelation(DatabaseManager.getInstance().getSessionTable().getUid(), user.id, 1);
            }
            if (user.blacklisted) {
                DatabaseManager.getInstance().getUserRelationTable().addRelation(DatabaseManager.getInstance().getSessionTable().getUid(), user.id, 2);
            } else {
                DatabaseManager.getInstance().getUserRelationTable().deleteRelation(DatabaseManager.getInstance().getSessionTable().getUid(), user.id, 2);
            }
        }
        // The users row is written last, after its job, interests, authentication and relations;
        // userCache is not changed here.
        this.database.replace("users", null, values);
    }
}

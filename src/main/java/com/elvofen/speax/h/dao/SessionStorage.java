/*
 * Keeps per-user settings in the session table, keyed by (uid, id), with each value stored as text
 * plus a type code and turned back into a boxed Integer, Long, String, Boolean, Float or Double on
 * read. Public getters and setters go through a CachedValueStore that belongs to the current uid.
 * setUid, switchUid or a nonzero login must set the uid before any getValue or setValue, which
 * otherwise throw. Row id 16 marks the active account, and loadUid reads it back. A UidListener
 * hears every uid change.
 */
package com.elvofen.speax.h.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Base64;

import com.elvofen.speax.database.DatabaseManager;
import com.elvofen.speax.database.DatabaseSession;
import com.elvofen.speax.database.ObservableHolder;
import com.elvofen.speax.database.SqlTable;
import com.elvofen.speax.h.message.Anchor;
import com.elvofen.speax.h.model.wrapper.Marker;
import com.elvofen.speax.util.AppLog;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

public class SessionStorage extends ObservableHolder {
    private ValueStore store;
    private DatabaseSession database;
    /**
     * 0 means no user: getValue and setValue throw while it is 0, and isLoggedIn tests it.
     */
    private long uid;
    private UidListener listener;

    private static class CacheEntry {
        /**
         * -1 means no row was found for the id, so getValue returns null for it.
         */
        int type = -1;
        String value;
    }

    private interface ValueStore {
        <T> T getValue(int id);

        <T> void setValue(int id, T value);
    }

    public interface UidListener {
        void onUidChanged(long oldUid, long newUid);
    }

    /**
     * Caches parsed rows by id for the current uid; setUid starts a fresh cache, so entries loaded
     * for one uid are never returned for another.
     */
    private class CachedValueStore implements ValueStore {
        Map<Integer, CacheEntry> entries;

        private CachedValueStore() {
            this.entries = new HashMap();
        }

        // Type codes: 1 Integer, 2 Long, 3 String, 4 Boolean, 5 Float, 6 Double
        private Object parseValue(int type, String value) {
            // Stays null for a type code outside 1..6 or for text that does not parse, e.g. type 1
            // with "abc" gives null rather than an exception.
            Object ret = null;
            switch (type) {
                case 1:
                    try {
                        ret = Integer.valueOf(value);
                        break;
                    } catch (Exception e) {
                        break;
                    }
                case 2:
                    try {
                        ret = Long.valueOf(value);
                        break;
                    } catch (Exception e2) {
                        break;
                    }
                case 3:
                    ret = value;
                    break;
                case 4:
                    try {
                        // Boolean.valueOf does not throw: any text other than "true" (ignoring
                        // case) gives false.
                        ret = Boolean.valueOf(value);
                        break;
                    } catch (Exception e3) {
                        break;
                    }
                case 5:
                    try {
                        ret = Float.valueOf(value);
                        break;
                    } catch (Exception e4) {
                        break;
                    }
                case 6:
                    try {
                        ret = Double.valueOf(value);
                        break;
                    } catch (Exception e5) {
                        break;
                    }
            }
            return ret;
        }

        @Override
        public <T> T getValue(int id) {
            Object obj = null;
            if (SessionStorage.this.uid == 0) {
                throw new RuntimeException("uid not set yet!");
            }
            // Only ids whose row exists are cached. A missing row leaves a fresh entry with type
            // -1 that is not stored, so the table is queried again on every later read of that id.
            CacheEntry entry = this.entries.get(Integer.valueOf(id));
            if (entry == null) {
                entry = new CacheEntry();
                Cursor c = null;
                try {
                    c = SessionStorage.this.database.query("session", null, "uid=" + SessionStorage.this.uid + " AND id=" + id, null, null);
                    if (c.moveToFirst()) {
                        // Columns 2 and 3 are type and value, following the column order of the
                        // CREATE statement, because the query asks for all columns.
                        entry.type = c.getInt(2);
                        entry.value = c.getString(3);
                        this.entries.put(Integer.valueOf(id), entry);
                    }
                } catch (Exception e) {
                    AppLog.errorException(e);
                } finally {
                    if (c != null) {
                        c.close();
                    }
                }
            }
            if (entry.type != -1) {
                obj = parseValue(entry.type, entry.value);
            }
            // Unchecked cast: the caller's T must match the stored type, or a ClassCastException
            // appears where the result is assigned.
            return (T) obj;
        }

        @Override
        public <T> void setValue(int id, T value) {
            if (SessionStorage.this.uid == 0) {
                throw new RuntimeException("uid not set yet!");
            }
            // Dropping the cached entry first makes the next getValue reload from the table,
            // whether the write below replaces, deletes or is skipped.
            this.entries.remove(Integer.valueOf(id));
            if (value != null) {
                ContentValues values = new ContentValues();
                values.put("uid", Long.valueOf(SessionStorage.this.uid));
                values.put("id", Integer.valueOf(id));
                if (value instanceof Integer) {
                    values.put("type", Integer.valueOf(1));
                } else if (value instanceof Long) {
                    values.put("type", Integer.valueOf(2));
                } else if (value instanceof String) {
                    values.put("type", Integer.valueOf(3));
                } else if (value instanceof Boolean) {
                    values.put("type", Integer.valueOf(4));
                } else if (value instanceof Float) {
                    values.put("type", Integer.valueOf(5));
                } else if (value instanceof Double) {
                    values.put("type", Integer.valueOf(6));
                }
                values.put("value", value.toString());
                // A value of any other class gets no type code and is only logged; the earlier row
                // for this id stays in the table.
                if (values.get("type") != null) {
                    // (uid, id) is the primary key, so this overwrites any earlier value stored
                    // for the same id and uid.
                    SessionStorage.this.database.replace("session", "id", values);
                    return;
                } else {
                    AppLog.error("unresolve failed, unknown type=%s", value.getClass());
                    return;
                }
            }
            // A null value removes the setting, so a later getValue returns null.
            SessionStorage.this.database.delete("session", "uid=" + SessionStorage.this.uid + " AND id=" + id, null);
        }
    }

    public static class SessionTable implements SqlTable {
        @Override
        public String getTableName() {
            return "session";
        }

        @Override
        public String[] getCreateSqls() {
            return new String[]{"CREATE TABLE IF NOT EXISTS session ( uid INTEGER , id INTEGER, type INT, value TEXT ,PRIMARY KEY( uid , id ))"};
        }

        @Override
        public void upgrade(DatabaseSession session, int oldVersion, int newVersion) {
        }
    }

    public SessionStorage(DatabaseSession db) {
        this.database = db;
        this.store = new CachedValueStore();
    }

    public synchronized long getUid() {
        return this.uid;
    }

    public <T> T getValue(int id) {
        return this.store.getValue(id);
    }

    /**
     * The default also covers a stored value that fails to parse, since parseValue yields null
     * then.
     */
    public <T> T getValueOrDefault(int id, T defaultValue) {
        T ret = this.store.getValue(id);
        return ret != null ? ret : defaultValue;
    }

    /**
     * Every call makes a new CachedValueStore, even for the same uid, so values cached under the
     * old uid are never returned afterwards. The listener runs while this object's lock is held.
     */
    public synchronized void setUid(long uid) {
        long old = this.uid;
        this.uid = uid;
        this.store = new CachedValueStore();
        if (this.listener != null) {
            this.listener.onUidChanged(old, uid);
        }
    }

    public <T> void setValue(int id, T value) {
        this.store.setValue(id, value);
    }

    // Row id 16 with value 1 marks the uid of the active session
    public void switchUid(long newUid) {
        // setUid has to come first: setValue below writes under the new uid and would throw if the
        // uid were still 0.
        setUid(newUid);
        ContentValues values = new ContentValues(1);
        values.put("value", Integer.valueOf(0));
        // Clears the marker for every uid, so only the row written next can be marked active.
        this.database.update("session", values, "id = 16", null);
        // For newUid 0, as in logout, the marker is only cleared, because setValue would throw
        // with uid 0.
        if (newUid > 0) {
            setValue(16, Integer.valueOf(1));
        }
    }

    public boolean isLoggedIn() {
        return this.uid != 0;
    }

    public long loadUid() {
        long storedUid = 0;
        // Returns the uid of the first marked row, or 0 when no row is marked or the query fails.
        Cursor c = this.database.query("session", null, "id = 16 AND value = 1", null, null);
        try {
            if (c.moveToFirst()) {
                storedUid = c.getLong(c.getColumnIndex("uid"));
            }
        } catch (Exception e) {
            AppLog.errorException(e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return storedUid;
    }

    public boolean hasLoggedInUser() {
        // True when any setting row exists under a positive uid, whether or not it is marked
        // active.
        Cursor c = this.database.query("session", null, "uid > 0", null, null);
        if (c != null) {
            try {
                return c.getCount() > 0;
            } catch (Exception e) {
                AppLog.errorException(e);
            } finally {
                c.close();
            }
        }
        return false;
    }

    // The token is stored XOR-masked with a random key kept under id 18
    public void setRongCloudToken(String token) {
        AppLog.debug("SessionStorage setRongCloudToken");
        // The key is in 0..126 and each byte is XORed with it. For example, key 5 turns 0x41 into
        // 0x44, and XOR with the same key on read restores 0x41.
        int rand = new Random().nextInt(127);
        setValue(18, Integer.valueOf(rand));
        // getBytes here and new String on read both use the platform default charset, so the round
        // trip matches on the same device.
        byte[] tokens = token.getBytes();
        for (int i = 0; i < tokens.length; i++) {
            tokens[i] = (byte) (tokens[i] ^ rand);
        }
        setValue(19, Base64.encodeToString(tokens, 0));
    }

    public String getRongCloudToken() {
        String token = null;
        String encoded = getValue(19);
        // Returns null when no token is stored or the stored text is empty; getValue(19) still
        // throws if no uid is set.
        if (!TextUtils.isEmpty(encoded)) {
            // With no key stored, 0 is used, and XOR with 0 leaves the bytes unchanged.
            int rand = getValueOrDefault(18, Integer.valueOf(0)).intValue();
            byte[] tokens = Base64.decode(encoded, 0);
            for (int i = 0; i < tokens.length; i++) {
                tokens[i] = (byte) (tokens[i] ^ rand);
            }
            token = new String(tokens);
            AppLog.debug("SessionStorage getRongCloudToken");
        }
        return token;
    }

    public void logout() {
        // The uid and the active marker are cleared before the Marker event is posted, so
        // subscribers already see isLoggedIn as false.
        switchUid(0);
        EventBus.getDefault().post(new Marker());
    }

    public synchronized Anchor getUser() {
        // Goes through the user table, which answers from its in-memory cache when it already
        // holds this uid.
        return DatabaseManager.getInstance().getUserTable().getUser(this.uid);
    }

    public void setListener(UidListener listener) {
        this.listener = listener;
    }
}

/*
 * Caches JSON objects by integer key, both in memory and in one file per key. getJson returns the
 * in-memory object while its soft reference still holds it; otherwise it reloads the object from
 * the key's file and caches it again. putJson parses new text, adds a timestamp, and updates both
 * the memory entry and the file. Both methods synchronize on the JsonCache instance, so a read and
 * a write on the same instance do not overlap.
 */
package com.elvofen.speax.h.cache;

import android.text.TextUtils;
import android.util.SparseArray;

import com.elvofen.speax.common.ui.AppDirs;
import com.elvofen.speax.common.ui.StreamUtils;
import com.elvofen.speax.util.AppLog;

import java.io.File;
import java.lang.ref.SoftReference;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonCache {
    /**
     * Volatile so that the double-checked lazy creation in getInstance publishes a fully built
     * object to other threads.
     */
    private static volatile JsonCache instance = null;

    /**
     * Soft references let the JSON objects be reclaimed under memory pressure; a cleared entry is
     * read back from disk on the next getJson.
     */
    private SparseArray<SoftReference<JSONObject>> cache = new SparseArray<>();

    public static JsonCache getInstance() {
        if (instance == null) {
            synchronized (JsonCache.class) {
                if (instance == null) {
                    instance = new JsonCache();
                }
            }
        }
        return instance;
    }

    /**
     * Key 7, for example, maps to the file json_7.json in the JSON directory.
     */
    private File getCacheFile(int key) {
        return new File(AppDirs.getJsonDir(), "json_" + key + ".json");
    }

    public synchronized JSONObject getJson(int key) {
        SoftReference<JSONObject> reference = cache.get(key);
        JSONObject json = null;
        if (reference == null || (json = reference.get()) == null) {
            String text = StreamUtils.readFileToString(getCacheFile(key));
            try {
                // A missing or empty file parses as an empty object. Malformed text is logged, and
                // the empty object below is used and cached in its place.
                json = new JSONObject(TextUtils.isEmpty(text) ? "{}" : text);
            } catch (JSONException e) {
                AppLog.errorException(e);
            }
            if (json == null) {
                json = new JSONObject();
            }
            cache.put(key, new SoftReference<>(json));
        }
        // The returned object is the one held in the cache, so a caller's edits show up in later
        // reads until the reference is cleared.
        return json;
    }

    public synchronized void putJson(int key, String text, String timestamp) {
        try {
            // If the text is not valid JSON, the exception is logged at debug level and neither
            // the memory entry nor the file changes.
            JSONObject json = new JSONObject(text);
            json.put("timestamp", timestamp);
            cache.put(key, new SoftReference<>(json));
            StreamUtils.writeBytesToFile(json.toString().getBytes(), getCacheFile(key));
        } catch (JSONException e) {
            AppLog.debugException(e);
        }
    }
}

/*
 * Maps a gift ckey to a GiftInfo that is built on first use and then cached, with its icon ids
 * found by resource name. Only the eight keys in the fixed table resolve; any other key returns
 * null and is never cached.
 */
package com.elvofen.speax.gifts;

import android.text.TextUtils;

import com.elvofen.speax.util.AppContext;

import java.util.HashMap;

public class GiftRegistry {
    private static HashMap<String, String> giftNames;
    private static HashMap<String, GiftInfo> giftCache;
    static {
        giftNames = new HashMap<>();
        giftNames.put("1", "rose");
        giftNames.put("2", "kiss");
        giftNames.put("3", "hug");
        giftNames.put("4", "diamondring");
        giftNames.put("5", "cupid");
        giftNames.put("6", "runcar");
        giftNames.put("7", "liner");
        giftNames.put("8", "casule");

        giftCache = new HashMap<>();
    }

    public static GiftInfo get(String ckey) {
        // A known key hits the cache after its first call; for example "1" maps to "rose", and
        // both icon ids are looked up only once.
        GiftInfo info = giftCache.get(ckey);
        if (info == null) {
            String name = giftNames.get(ckey);
            if (!TextUtils.isEmpty(name)) {
                info = new GiftInfo();
                giftCache.put(ckey, info);

                info.giftId = ckey;
                // gift_smallrose
                info.smallIconRes = AppContext.getAppContext()
                        .getResources()
                        .getIdentifier("gift_small" + name, "mipmap", AppContext.getPackageName());

                // chat_rose
                info.chatIconRes = AppContext.getAppContext()
                        .getResources()
                        .getIdentifier("chat_" + name, "mipmap", AppContext.getPackageName());
            }
        }
        return info;
    }
}

/*
 * Turns a sent gift and its count into a JSON string and, on the receiving side, parses that
 * string back to draw the gift's chat icon and count into a message container. Both methods rely
 * on the same keys (gift, id, name, ckey, count), so a change to one side needs the same change to
 * the other.
 */
package com.elvofen.speax.gifts;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elvofen.speax.R;
import com.elvofen.speax.h.message.Gift;
import com.elvofen.speax.util.AppLog;
import com.elvofen.speax.views.GiftCountTextView;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftMessageHelper {
    public static String toJson(Gift gift, int count) {
        JSONObject root = new JSONObject();
        JSONObject giftObject = new JSONObject();

        try {
            // The id is stored as a string; for example 42 becomes "42", and bindView reads it
            // back with Long.parseLong.
            giftObject.put("id", String.valueOf(gift.id));
            giftObject.put("name", gift.name);
            giftObject.put("ckey", gift.key);

            root.put("gift", giftObject);
            root.put("count", count);
        } catch (JSONException e) {
            AppLog.errorException(e);
        }

        return root.toString();
    }

    public static void bindView(FrameLayout container, String content) {
        // The layout is inflated before any parsing, so it is added to the container even when the
        // content is malformed.
        View.inflate(container.getContext(), R.layout.view_msg_gift, container);

        try {
            JSONObject root = new JSONObject(content);
            JSONObject giftObject = root.getJSONObject("gift");

            Gift gift = new Gift();
            gift.id = Long.parseLong(giftObject.getString("id"));
            gift.name = giftObject.getString("name");
            gift.key = giftObject.getString("ckey");
            int count = root.getInt("count");

            // Only the ckey picks the icon. An unknown key leaves the inflated views at their
            // layout defaults, and the parsed id and name are not used here.
            GiftInfo info = GiftRegistry.get(gift.key);
            if (info != null) {
                ((ImageView) container.findViewById(R.id.gift_chat_image_view)).setImageResource(info.chatIconRes);
                ((GiftCountTextView) container.findViewById(R.id.gift_count_text_view)).setGiftCount(count);
            }

        } catch (JSONException e) {
            AppLog.errorException(e);
        }
    }
}

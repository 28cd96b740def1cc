/*
 * Marks a message body as a gift payload by framing it in fixed prefix and suffix tags, and can
 * detect and strip that framing.
 */
package com.elvofen.speax.gifts;

public class GiftTagUtils {
    public static String wrap(String content) {
        return "[elvofen-gift:" + content + ":elvofen-gift]";
    }

    public static boolean isWrapped(String content) {
        return content.startsWith("[elvofen-gift:") && content.endsWith(":elvofen-gift]")
                && content.length() >= "[elvofen-gift:".length() + ":elvofen-gift]".length();
    }

    public static String unwrap(String wrapped) {
        return wrapped.substring("[elvofen-gift:".length(), wrapped.length() - ":elvofen-gift]".length());
    }
}

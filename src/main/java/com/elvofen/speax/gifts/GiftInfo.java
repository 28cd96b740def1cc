/*
 * Holds a gift key and its small and chat mipmap resource ids.
 */
package com.elvofen.speax.gifts;

public class GiftInfo {
    public String giftId;
    public int smallIconRes;
    public int chatIconRes;
}

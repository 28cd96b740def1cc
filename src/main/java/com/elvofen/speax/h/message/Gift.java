/*
 * Holds a gift's id, amount, experience, key, name and batter flag. from always builds a new Gift
 * from a CallModels message, unlike Job, Interest and Authentication, whose from can fill a given
 * target.
 */
package com.elvofen.speax.h.message;

import com.elvofen.speax.proto.CallModels;

/**
 * 礼物信息
 */
public class Gift {
    public long id;

    public int amount;

    public int experience;

    public String key;

    public String name;

    public boolean batter;

    public static Gift from(CallModels.GiftInfo info) {
        Gift gift = new Gift();
        gift.id = info.getId();
        gift.amount = info.getAmount();
        gift.experience = info.getExperience();
        gift.key = info.getKey();
        gift.name = info.getName();
        gift.batter = info.getBatter();
        return gift;
    }
}

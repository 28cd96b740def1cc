/*
 * Plain holder of a pushed message's text, its addressing by alias, account or topic, and its
 * kind.
 */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/**
 * Stand-in for Xiaomi push's MiPushMessage: one pushed message and whom it was addressed to.
 */
public class MiPushMessage implements Serializable {

    private String content;
    private String alias;
    private String userAccount;
    private String topic;
    /** 1 for a pass-through message, 0 for a notification. */
    private int passThrough;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public int getPassThrough() {
        return passThrough;
    }

    public void setPassThrough(int passThrough) {
        this.passThrough = passThrough;
    }
}

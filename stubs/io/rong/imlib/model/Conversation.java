package io.rong.imlib.model;

/**
 * Stand-in for RongCloud IMLib's Conversation; only the conversation types the app uses.
 */
public class Conversation {

    public enum ConversationType {
        PRIVATE,
        SYSTEM
    }
}

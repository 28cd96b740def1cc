package io.rong.imlib.model;

/**
 * Stand-in for RongCloud IMLib's MessageContent: the body a Message carries.
 */
public abstract class MessageContent {
}

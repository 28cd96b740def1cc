package com.xiaomi.channel.commonutils.logger;

/**
 * Stand-in for Xiaomi push's LoggerInterface: where the push client writes its log.
 */
public interface LoggerInterface {
    void log(String content);

    void log(String content, Throwable throwable);
}

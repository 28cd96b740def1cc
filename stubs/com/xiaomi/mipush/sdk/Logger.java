package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

/**
 * Stand-in for Xiaomi push's Logger: keeps the app's logger, which MiPushClient writes to.
 */
public class Logger {

    private static LoggerInterface logger;

    public static void setLogger(Context context, LoggerInterface loggerInterface) {
        logger = loggerInterface;
    }

    static void log(String content) {
        if (logger != null) {
            logger.log(content);
        }
    }
}

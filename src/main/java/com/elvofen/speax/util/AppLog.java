/*
 * Filters log calls by a minimum priority using Android Log levels, formats them, and sends each
 * to logcat and, once a file has been opened, to a text file on external storage. Every public
 * method checks config.level first, formats only when arguments are given, then hands the message
 * to the shared LogPrinter. At debug levels the printer tags the message with the caller's file
 * and line. setLevel with initFileLog true opens the file and installs CrashHandler as the default
 * handler for uncaught exceptions.
 */
package com.elvofen.speax.util;

import android.os.Environment;
import android.text.format.DateFormat;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class AppLog {

    /**
     * Defaults to VERBOSE, the lowest priority, so every message passes until the level is raised.
     */
    public static class LogConfig {

        protected int level;
        protected String prefix;
        protected String tag;

        protected LogConfig() {
            level = Log.VERBOSE;
            prefix = "";
            tag = "";
        }

        /**
         * The level is stored before initFileLog runs, so the new level decides whether the file
         * is opened.
         */
        public void setLevel(int newLevel, boolean initFileLog) {
            level = newLevel;
            if (initFileLog) {
                initFileLog();
            }
        }
    }

    protected static LogConfig config = new LogConfig();

    public static LogConfig getConfig() {
        return config;
    }

    public static class LogPrinter {

        /**
         * At DEBUG or below the tag becomes tag/File.java:line of the frame at depth; a depth past
         * the end of the trace is clamped to the last frame.
         */
        protected static String getCallerTag(int depth) {
            String tag;
            if (config.level <= Log.DEBUG) {
                StackTraceElement[] trace = Thread.currentThread().getStackTrace();
                StackTraceElement caller = trace[depth > (trace.length - 1) ? trace.length - 1 : depth];
                tag = config.tag + "/" + caller.getFileName() + ":" + caller.getLineNumber();
            } else {
                tag = config.tag;
            }
            return tag;
        }

        public int printLog(int priority, String msg) {
            // Depth 5 skips the stack-trace call, this helper, printLog and the public AppLog method
            // to reach the caller.
            String tag = getCallerTag(5);
            msg = withThreadName(msg);
            // Null until initFileLog succeeds, so without a file only logcat receives the message.
            if (fileWriter != null) {
                long t = System.currentTimeMillis();
                // Pads the millisecond part to three digits: 7 gives 007, 45 gives 045 and 123
                // stays 123.
                long ts = t % 1000;
                String s = (ts >= 100L ? String.valueOf(ts)
                        : (ts >= 10L ? "0" + ts : "00" + ts));
                String timestamp = DateFormat.format("yyyy-MM-dd kk:mm:ss", t) + "." + s
                        + " ";
                StringBuilder record = new StringBuilder(timestamp);
                // Each line reads timestamp, level name, slash, tag, process id in parentheses,
                // colon and message.
                record.append(levelName(priority)).append('/').append(tag)
                        .append("(" + android.os.Process.myPid() + ")").append(": ")
                        .append(msg);
                try {
                    fileWriter.println(record.toString());
                    fileWriter.flush();
                } catch (Exception e) {
                    Log.e("AppLog", "write log err", e);
                }
            }

            // Returns logcat's result; a failed file write is only reported and does not stop
            // this.
            return Log.println(priority, tag, msg);
        }

        /**
         * Prefixes the current thread name only at DEBUG or below, the same levels that add the
         * caller's file and line.
         */
        protected String withThreadName(String msg) {
            return config.level <= Log.DEBUG ? String.format("%s %s",
                    Thread.currentThread().getName(), msg) : msg;
        }
    }

    protected static LogPrinter printer = new LogPrinter();

    /**
     * Priorities outside Android's six levels give UNKNOWN.
     */
    public static String levelName(int priority) {
        switch (priority) {
            case Log.INFO:
                return "INFO";
            case Log.WARN:
                return "WARN";
            case Log.ERROR:
                return "ERROR";
            case Log.DEBUG:
                return "DEBUG";
            case Log.ASSERT:
                return "ASSERT";
            case Log.VERBOSE:
                return "VERBOSE";
        }
        return "UNKNOWN";
    }

    /**
     * Returns 0 when the level filters the message out, as the other public methods do.
     */
    public static int errorException(Throwable e) {
        if (config.level <= Log.ERROR) {
            return (printer.printLog(Log.ERROR, Log.getStackTraceString(e)));
        }
        return 0;
    }

    public static int debugException(Throwable e) {
        if (config.level <= Log.DEBUG) {
            return (printer.printLog(Log.DEBUG, Log.getStackTraceString(e)));
        }
        return 0;
    }

    /**
     * object is formatted only when args are given, so a message containing % with no args is
     * logged as is; the stack trace follows after a newline.
     */
    public static int debugException(Throwable e, Object object, Object... args) {
        if (config.level > Log.DEBUG) {
            return 0;
        }
        String msg = object.toString();
        if (args.length > 0) {
            msg = String.format(msg, args);
        }
        msg += '\n' + Log.getStackTraceString(e);
        return printer.printLog(Log.DEBUG, msg);
    }

    public static int verbose(Object object, Object... args) {
        if (config.level > Log.VERBOSE) {
            return 0;
        }
        String msg = object.toString();
        if (args.length > 0) {
            msg = String.format(msg, args);
        }
        return printer.printLog(Log.VERBOSE, msg);
    }


    public static int debug(Object object, Object... args) {
        if (config.level > Log.DEBUG) {
            return 0;
        }
        String msg = object.toString();
        if (args.length > 0) {
            msg = String.format(msg, args);
        }
        return printer.printLog(Log.DEBUG, msg);
    }

    public static int info(Object object, Object... args) {
        if (config.level > Log.INFO) {
            return 0;
        }
        String msg = object.toString();
        if (args.length > 0) {
            msg = String.format(msg, args);
        }
        return printer.printLog(Log.INFO, msg);
    }

    public static int infoWithException(Throwable e, Object object, Object... args) {
        if (config.level > Log.INFO) {
            return 0;
        }
        String msg = object.toString();
        if (args.length > 0) {
            msg = String.format(msg, args);
        }
        msg += '\n' + Log.getStackTraceString(e);
        return printer.printLog(Log.INFO, msg);
    }

    public static int warn(Object object, Object... args) {
        if (config.level > Log.WARN) {
            return 0;
        }
        String msg = object.toString();
        if (args.length > 0) {
            msg = String.format(msg, args);
        }
        return printer.printLog(Log.WARN, msg);
    }

    public static int error(Object object, Object... args) {
        if (config.level > Log.ERROR) {
            return 0;
        }
        String msg = object.toString();
        if (args.length > 0) {
            msg = String.format(msg, args);
        }
        return printer.printLog(Log.ERROR, msg);
    }

    public static int errorWithException(Throwable e, Object object, Object... args) {
        if (config.level > Log.ERROR) {
            return 0;
        }
        String msg = object.toString();
        if (args.length > 0) {
            msg = String.format(msg, args);
        }
        msg += '\n' + Log.getStackTraceString(e);
        return printer.printLog(Log.ERROR, msg);
    }


    private static PrintWriter fileWriter = null;

    /**
     * Does nothing above DEBUG, which leaves fileWriter null and installs no crash handler.
     */
    private static void initFileLog() {
        if (config.level > Log.DEBUG) {
            return;
        }

        // The path is HLSpeax/<process name>_log.txt under external storage, with every ':' turned
        // into '_', so a process named a:b writes a_b_log.txt.
        File logFile = new File((Environment.getExternalStorageDirectory() + "/HLSpeax/"
                + AppContext.getProcessName() + "_log" + ".txt").replace(':', '_'));
        if (!logFile.exists()) {
            logFile.getParentFile().mkdirs();
            try {
                logFile.createNewFile();
            } catch (IOException e) {
                Log.e("AppLog", "init log file err: " + logFile, e);
            }
        }
        if (logFile.exists()) {
            try {
                // Opened in append mode, so lines from earlier runs stay in the file.
                FileWriter writer = new FileWriter(logFile, true);
                fileWriter = new PrintWriter(writer);
            } catch (FileNotFoundException e) {
                Log.e("AppLog", "init log file stream err: " + logFile, e);
            } catch (IOException e) {
                Log.e("AppLog", "init log file stream err: " + logFile, e);
            }
        }
        // Installed even when the file could not be opened.
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler.getInstance());
    }
}

/*
 * A single shared logger built on android.util.Log. Each message is prefixed with the calling
 * thread, file, line and method, found by walking the current stack. The level methods check two
 * compile-time constants; with debug on and the level at VERBOSE, every level is written. The
 * public tag is set to the default name when the instance is first created.
 */
package com.example.renovation.utils;

import android.util.Log;

public class Logger {
    private static Logger instance;
    /**
     * Public and mutable; getInstance resets it to defaultName only when it first creates the
     * instance.
     */
    public static String tag = "TAG";

    private static final boolean debugEnabled = true;

    private static final int logLevel = Log.VERBOSE;

    private static final String defaultName = "hah";

    private String name;

    private Logger(String name) {
        this.name = name;
    }

    public static Logger getInstance() {
        if (instance == null) {
            tag = defaultName;
            instance = new Logger(defaultName);
        }
        return instance;
    }

    /**
     * Skips native frames and frames from Thread and Logger, so the first frame left is the code
     * that called the log method. Returns null if every frame is skipped.
     */
    private String getCallerInfo() {
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        if (stackTraceElements == null) {
            return null;
        }
        for (StackTraceElement stackTraceElement : stackTraceElements) {
            if (!stackTraceElement.isNativeMethod() && !stackTraceElement.getClassName().equals(Thread.class.getName())
                    && !stackTraceElement.getClassName().equals(this.getClass().getName())) {
                // Produces "name[ thread: File.java:line method ]", where method is the caller's
                // method.
                return name
                        + "[ "
                        + Thread.currentThread().getName()
                        + ": "
                        + stackTraceElement.getFileName()
                        + ":"
                        + stackTraceElement.getLineNumber()
                        + " "
                        + stackTraceElement.getMethodName()
                        + " ]"; // 打印出文件名，方法名，代码行数，方便索引
            }
        }
        return null; // 为空
    }

    public void info(Object msg) {
        // logLevel is VERBOSE, the lowest Log priority, so this check passes for every level.
        if (Logger.debugEnabled && Logger.logLevel <= Log.INFO) {
            String callerCN = getCallerInfo();
            if (callerCN != null) {
                Log.i(tag, callerCN + " - " + msg);
            } else {
                // Without caller info, the bare message is logged; msg.toString() needs a non-null
                // msg.
                Log.i(tag, msg.toString());
            }
        }
    }

    public void debug(Object msg) {
        if (Logger.debugEnabled && Logger.logLevel <= Log.DEBUG) {
            String callerCN = getCallerInfo();
            if (callerCN != null) {
                Log.d(tag, callerCN + " - " + msg);
            } else {
                Log.d(tag, msg.toString());
            }
        }
    }

    public void verbose(Object msg) {
        if (Logger.debugEnabled && Logger.logLevel <= Log.VERBOSE) {
            String callerCN = getCallerInfo();
            if (callerCN != null) {
                Log.v(tag, callerCN + " - " + msg);
            } else {
                Log.v(tag, msg.toString());

            }
        }
    }

    public void warn(Object msg) {
        if (Logger.debugEnabled && Logger.logLevel <= Log.WARN) {
            String callerCN = getCallerInfo();
            if (callerCN != null) {
                Log.w(tag, callerCN + " - " + msg);
            } else {
                Log.w(tag, msg.toString());
            }
        }
    }

    public void error(Object msg) {
        if (Logger.debugEnabled && Logger.logLevel <= Log.ERROR) {
            String callerCN = getCallerInfo();
            if (callerCN != null) {
                Log.e(tag, callerCN + " - " + msg);
            } else {
                Log.e(tag, msg.toString());
            }
        }
    }

    /**
     * Passes the exception to Log.e so its stack trace is logged, without caller info.
     */
    public void logException(Exception e) {
        if (Logger.debugEnabled && Logger.logLevel <= Log.ERROR) {
            Log.e(tag, "error", e);
        }
    }

    /**
     * Ignores debugEnabled and logLevel. callerCN is appended directly after name, so a null
     * caller prints as "null".
     */
    public void logError(String msg, Throwable t) {
        String callerCN = getCallerInfo();
        Log.e(tag, "{Thread:" + Thread.currentThread().getName() + "}[" + name + callerCN + ":] " + msg + "\n", t);
    }

}

/*
 * Level-specific helpers that pass their varargs unchanged to the single log method, each tagged
 * with a LogLevel.
 */
package com.garnolix.androidsdk.dependencies;

/** Logging entry points; every level goes through {@link #log}. */
public abstract class Logger {

    /**
     * One tag per level; none of the helpers here uses WTF.
     */
    public enum LogLevel {
        D,
        I,
        W,
        E,
        V,
        WTF
    }

    public static void log(LogLevel level, String[] params){
    };

    public static void logDebug(String... params) {
        log(LogLevel.D, params);
    }
    public static void logInfo(String... params) {
        log(LogLevel.I, params);
    }
    public static void logWarn(String... params) {
        log(LogLevel.W, params);
    }
    public static void logError(String... params) {
        log(LogLevel.E, params);
    }
    public static void logVerbose(String...ll) {
        log(LogLevel.V, ll);
    }

}

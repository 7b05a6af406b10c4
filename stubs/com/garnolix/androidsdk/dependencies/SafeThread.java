/* Stand-in for the network-diagnostics SDK's SafeThread (not served): a background thread whose uncaught failures go to the ErrorReporter. */
package com.garnolix.androidsdk.dependencies;

public class SafeThread extends Thread {
    public SafeThread() {
        setDaemon(true);
        setUncaughtExceptionHandler((thread, e) -> ErrorReporter.getInstance().report(e));
    }
}

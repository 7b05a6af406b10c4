/* Stand-in for the network-diagnostics SDK's WorkerThread (not served): a background thread that does not keep the process alive. */
package com.garnolix.androidsdk.dependencies;

public class WorkerThread extends Thread {
    public WorkerThread() {
        setDaemon(true);
    }
}

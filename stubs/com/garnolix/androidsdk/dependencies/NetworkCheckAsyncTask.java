/*
 * Stand-in for the network-diagnostics SDK's NetworkCheckAsyncTask (not served): checks off the
 * main thread whether this machine has a network interface up (other than loopback) with an
 * address, and hands the answer to onPostExecute on the main thread.
 */
package com.garnolix.androidsdk.dependencies;

import com.garnolix.androidsdk.GarnoLixCallback;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public abstract class NetworkCheckAsyncTask {
    public abstract void onPostExecute(Boolean connected);

    public void execute() {
        new SafeThread() {
            @Override
            public void run() {
                boolean connected = false;
                try {
                    for (NetworkInterface n : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                        connected |= n.isUp() && !n.isLoopback() && n.getInetAddresses().hasMoreElements();
                    }
                } catch (SocketException e) {
                    ErrorReporter.getInstance().report(e);
                }
                final boolean answer = connected;
                GarnoLixCallback.getHandler().post(() -> onPostExecute(answer));
            }
        }.start();
    }
}

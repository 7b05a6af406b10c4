/* Stand-in for the network-diagnostics SDK's Lifecycle2 (not served): a measurement that is started and may be stopped. */
package com.garnolix.androidsdk.dependencies;

public interface Lifecycle2 {
    void start();

    void stop();
}

package com.garnolix.androidsdk.dependencies;

/**
 * Exception type that can be built with or without an ErrorInfo.
 */
public class ProxyTask extends SpeedTestException {
    public ProxyTask(ErrorInfo info) {
        super(info);
    }
    public ProxyTask() {

    }
}

package com.garnolix.androidsdk.dependencies;

/**
 * createRecord returns a fresh SessionTask.
 */
public class SessionTask extends BaseSettings {

    public DnsName getTaskResult() {
        return getResult();
    }

    @Override
    public DnsRecord createRecord() {
        return new SessionTask();
    }
}

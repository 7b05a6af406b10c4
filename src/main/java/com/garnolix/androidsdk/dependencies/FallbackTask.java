/*
 * Settings record that clones itself as a new empty instance; both target getters return the same
 * default target.
 */
package com.garnolix.androidsdk.dependencies;

public class FallbackTask extends BaseSettings {

    public FallbackTask() {
    }


    @Override
    public DnsRecord newInstance() {
        return new FallbackTask();
    }

    public DnsName getFirstTarget() {
        return getDefaultTarget();
    }

    public DnsName getSecondTarget() {
        return getDefaultTarget();
    }

}

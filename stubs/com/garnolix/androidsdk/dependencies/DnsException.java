/*
 * Stand-in for the network-diagnostics SDK's DNS client (not served), over the MiniDNS library: a query that got no answer.
 */
package com.garnolix.androidsdk.dependencies;

public class DnsException extends Exception {
    public DnsException(Throwable cause) {
        super(cause);
    }
}

// Stand-in for the dnssd library (com.github.druk.dnssd, not served here): browse callbacks.
package com.github.druk.dnssd;

public interface BrowseListener {
    void operationFailed(DNSSDService service, int errorCode);
    void serviceFound(DNSSDService browser, int flags, int ifIndex, String serviceName, String regType, String domain);
    void serviceLost(DNSSDService browser, int flags, int ifIndex, String serviceName, String regType, String domain);
}

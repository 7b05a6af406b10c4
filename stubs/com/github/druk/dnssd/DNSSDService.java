// Stand-in for the dnssd library (com.github.druk.dnssd): a running browse.
package com.github.druk.dnssd;

public interface DNSSDService {
    void stop();
}

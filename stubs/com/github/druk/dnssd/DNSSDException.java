// Stand-in for the dnssd library (com.github.druk.dnssd): a failed DNS-SD call.
package com.github.druk.dnssd;

public class DNSSDException extends Exception {
    public DNSSDException(String message) {
        super(message);
    }
}

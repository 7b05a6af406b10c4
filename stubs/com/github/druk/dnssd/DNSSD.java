// Stand-in for the dnssd library (com.github.druk.dnssd): the DNS-SD entry point.
package com.github.druk.dnssd;

public abstract class DNSSD {
    public abstract DNSSDService browse(String regType, BrowseListener listener) throws DNSSDException;
}

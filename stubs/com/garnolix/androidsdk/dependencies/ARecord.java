/*
 * Stand-in for the network-diagnostics SDK's DNS client (not served), over the MiniDNS library: an address record.
 */
package com.garnolix.androidsdk.dependencies;

import org.minidns.record.A;
import org.minidns.record.Data;
import org.minidns.record.Record;

import java.net.InetAddress;

public class ARecord extends DnsRecord {
    ARecord(Record<? extends Data> record) {
        super(record);
    }

    public InetAddress getAddress() {
        return ((A) record.payloadData).getInetAddress();
    }
}

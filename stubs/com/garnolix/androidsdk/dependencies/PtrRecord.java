/*
 * Stand-in for the network-diagnostics SDK's DNS client (not served), over the MiniDNS library: a reverse-lookup (PTR) record.
 */
package com.garnolix.androidsdk.dependencies;

import org.minidns.record.Data;
import org.minidns.record.PTR;
import org.minidns.record.Record;

public class PtrRecord extends DnsRecord {
    PtrRecord(Record<? extends Data> record) {
        super(record);
    }

    public CharSequence getTaskResult() {
        return ((PTR) record.payloadData).getTarget();
    }
}

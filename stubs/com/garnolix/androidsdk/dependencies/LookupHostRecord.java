/*
 * Stand-in for the network-diagnostics SDK's DNS client (not served), over the MiniDNS library: an alias (CNAME) record.
 */
package com.garnolix.androidsdk.dependencies;

import org.minidns.record.CNAME;
import org.minidns.record.Data;
import org.minidns.record.Record;

public class LookupHostRecord extends DnsRecord {
    LookupHostRecord(Record<? extends Data> record) {
        super(record);
    }

    public CharSequence getFirstTarget() {
        return ((CNAME) record.payloadData).getTarget();
    }
}

/*
 * Stand-in for the network-diagnostics SDK's DNS client (not served), over the MiniDNS library: one answer record; the record types the SDK reads
 * are ARecord, LookupHostRecord (CNAME) and PtrRecord.
 */
package com.garnolix.androidsdk.dependencies;

import org.minidns.record.Data;
import org.minidns.record.Record;

public class DnsRecord {
    public final Record<? extends Data> record;

    DnsRecord(Record<? extends Data> record) {
        this.record = record;
    }

    static DnsRecord of(Record<? extends Data> r) {
        switch (r.type) {
            case A: return new ARecord(r);
            case CNAME: return new LookupHostRecord(r);
            case PTR: return new PtrRecord(r);
            default: return new DnsRecord(r);
        }
    }

    @Override
    public String toString() {
        return record.toString();
    }
}

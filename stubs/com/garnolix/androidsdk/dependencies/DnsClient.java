/*
 * Stand-in for the network-diagnostics SDK's DNS client (not served), over the MiniDNS library: one query for a name and record type (1 A, 5 CNAME,
 * 12 PTR ...), sent to the set name server or else the system's.
 */
package com.garnolix.androidsdk.dependencies;

import android.content.Context;

import org.minidns.dnsqueryresult.DnsQueryResult;
import org.minidns.record.Data;
import org.minidns.record.Record;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DnsClient {
    private final String name;
    private final Record.TYPE type;
    private DnsAddressQuery server;

    public DnsClient(String name, int type, Context context) {
        this.name = name;
        this.type = Record.TYPE.getType(type);
    }

    public void setServer(DnsAddressQuery server) { this.server = server; }
    public void setResolver(DnsAddressQuery server) { this.server = server; }

    public DnsRecord[] lookup() throws DnsException { return query(); }

    /** The answers of the asked type, or null when there are none. */
    public DnsRecord[] query() throws DnsException {
        org.minidns.DnsClient client = new org.minidns.DnsClient(null);
        try {
            DnsQueryResult result;
            if (server != null && server.address != null) {
                client.getDataSource().setTimeout(server.timeoutMillis);
                result = client.query(name, type, server.address);
            } else {
                result = client.query(name, type);
            }
            List<DnsRecord> records = new ArrayList<>();
            for (Record<? extends Data> r : result.response.answerSection) {
                if (r.type == type) records.add(DnsRecord.of(r));
            }
            return records.isEmpty() ? null : records.toArray(new DnsRecord[0]);
        } catch (IOException | RuntimeException e) {
            throw new DnsException(e);
        }
    }
}

/*
 * Runs each configured DNS lookup on a worker thread and reports one text block per lookup to the
 * runner. For each hostname it repeatedly queries record type 5 and moves to the returned target
 * until an answer comes back null or empty. It then queries type 1 for the final name. Lookups go
 * through the lookup's custom server when one is set and through the default resolver otherwise.
 * finish is called once after the loop, with false only when cancellation stopped it early.
 */
package com.garnolix.androidsdk.dependencies;

import android.content.Context;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class DnsLookupTask extends BaseTask2 {
    public final NetworkScanConfig settings;
    public Context context;

    public DnsLookupTask(Context context, AnalysisManager host, NetworkScanConfig settings) {
        super(context, host, "DNSLookupTask");
        this.context = context;
        this.settings = settings;
    }

    @Override
    public void start() {
        // A task that is already stopped returns here without calling finish.
        if (isStopped()) {
            return;
        }
        // With no lookups configured, the task succeeds immediately and never starts a thread.
        if (settings.getDnsLookups().size() == 0) {
            finish(true);
            return;
        }
        new WorkerThread() {

            @Override
            public void run() {
                // Lookups reported before a cancellation stay reported; only the completion flag
                // changes.
                boolean isComplete = true;
                for (NetworkScanConfig.DnsLookup lookup : settings.getDnsLookups()) {
                    if (isCancelled()) {
                        isComplete = false;
                        break;
                    }
                    // hostname is the working name and is replaced by each chained target, while
                    // lookup.hostname keeps the original for the header and the report key.
                    String hostname = lookup.hostname;
                    StringBuilder resultsString = new StringBuilder();
                    // Header line, e.g. "example.com\tIN\tA\n", followed by one line per returned
                    // record.
                    resultsString.append(lookup.hostname).append("\tIN\tA\n");
                    if (lookup.customServer != null) {
                        try {
                            Logger.logError("plzplz", lookup.customServer);
                            // setServer below resolves the server string with
                            // InetAddress.getByName, which throws UnknownHostException when it
                            // cannot be resolved.
                            DnsAddressQuery query = new DnsAddressQuery(lookup.customServer, getBaseContext());
                            query.setServer(InetAddress.getByName(lookup.customServer));
                            try {
                                DnsRecord[] results;
                                // Follow CNAME records (type 5) until none are left, then query A records (type 1)
                                do {
                                    DnsClient client = new DnsClient(hostname, 5, context);
                                    client.setServer(query);
                                    results = client.query();
                                    if (results != null) {
                                        for (DnsRecord result : results) {
                                            // When one answer holds several records, the last
                                            // record's first target becomes the next name to
                                            // query; every record is cast to LookupHostRecord.
                                            hostname = ((LookupHostRecord) result).getFirstTarget().toString();
                                            resultsString.append(result.toString()).append("\n");
                                        }
                                    }
                                } while (results != null && results.length > 0);
                                // Address query for the name reached at the end of the chain, sent
                                // to the same custom server.
                                DnsClient addressClient = new DnsClient(hostname, 1, context);
                                addressClient.setServer(query);
                                DnsRecord[] addressResults = addressClient.query();
                                if (addressResults != null) {
                                    for (DnsRecord addressResult : addressResults) {
                                        resultsString.append(addressResult.toString()).append("\n");
                                    }
                                }
                            } catch (DnsException e) {
                                // A DnsException ends this lookup's queries, but the partial text
                                // built so far is still reported below.
                                e.printStackTrace();
                            }
                        } catch (UnknownHostException e) {
                            e.printStackTrace();
                            // An unresolvable custom server skips the report for this lookup
                            // entirely, unlike a DnsException.
                            continue;
                        }
                    } else {
                        try {
                            DnsRecord[] results;
                            String name = hostname;
                            // Follow CNAME records (type 5) until none are left, then query A records (type 1)
                            do {
                                DnsClient domainLookup = new DnsClient(name, 5, context);

                                results = domainLookup.query();
                                if (results != null) {
                                    for (DnsRecord result : results) {
                                        name = ((LookupHostRecord) result).getFirstTarget().toString();
                                        resultsString.append(result.toString()).append("\n");
                                    }
                                }
                            } while (results != null && results.length > 0);
                            DnsClient addressLookup = new DnsClient(name, 1, context);
                            DnsRecord[] addressRecords = addressLookup.query();
                            if (addressRecords != null) {
                                for (DnsRecord addRecord : addressRecords) {
                                    resultsString.append(addRecord.toString()).append("\n");
                                }
                            }

                        } catch (DnsException e) {
                            e.printStackTrace();
                        }
                    }
                    // One report per lookup that was not skipped, keyed by the original hostname;
                    // customServer is null for default-resolver lookups.
                    getRunner().addDnsResult(lookup.hostname, resultsString.toString(), lookup.customServer, lookup.reverseMatch);
                }
                // Called from the worker thread, not the caller of start.
                finish(isComplete);
            }

        }.start();
    }
}

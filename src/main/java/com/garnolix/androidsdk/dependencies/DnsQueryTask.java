/*
 * Looks up the A records of a configured name through a configured DNS server on a background
 * thread and hands the addresses to the listener. start copies the server, the name and the
 * expected result from the NetworkScanConfig into a DnsResult. It then resolves the server to an
 * address for a DnsClient and appends each returned record's host address. The listener gets the
 * result unless the task was cancelled in the meantime, which ends with finish(false); otherwise
 * the run ends with finish(true).
 */
package com.garnolix.androidsdk.dependencies;

import android.content.Context;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DnsQueryTask extends BaseTask2 {

    public final NetworkScanConfig query;

    public DnsQueryTask(final Context context, final AnalysisManager listener, final NetworkScanConfig query) {
        super(context, listener, "DNSQueryTask");
        this.query = query;
    }

    /**
     * Carries one run's inputs and answers; expectedResult is only passed through, and start never
     * compares it with addresses.
     */
    public class DnsResult {
        public String server;
        public String urlToResolve;
        public String expectedResult;
        public ArrayList addresses;

        /**
         * Needs addresses to be non-null, which start always sets. A JSONException is only
         * logged.
         */
        public JSONObject toJson() {
            final JSONObject jObj = new JSONObject();
            try {
                jObj.put("server", server);
                jObj.put("urlToResolve", urlToResolve);
                jObj.put("expectedResult", expectedResult);
                JSONArray jAddresses = new JSONArray();
                for (Iterator<String> it = addresses.iterator(); it.hasNext(); ) {
                    jAddresses.put(it.next());
                }
                jObj.put("actualResults", jAddresses);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jObj;
        }
    }

    @Override
    public void start() {
        // A stopped task starts no thread and calls neither onResult nor finish.
        if (this.isStopped()) {
            return;
        }
        // The query runs on its own thread, so start returns at once.
        new SafeThread() {
            @Override
            public void run() {

                try {
                    DnsResult result = new DnsResult();
                    result.server = query.getDnsServer();
                    result.expectedResult = query.getDnsExpectedResult();
                    result.urlToResolve = query.getDnsURLToResolve();
                    result.addresses = new ArrayList();
                    String server = query.getDnsServer();
                    DnsAddressQuery dnsServer = new DnsAddressQuery(server, DnsQueryTask.this.getContext());
                    // An IP literal is parsed without a network lookup; a name that cannot be
                    // resolved throws UnknownHostException and jumps straight to finish(true).
                    InetAddress address = InetAddress.getByName(server);
                    dnsServer.setAddress(address);

                    String requestPathway = query.getDnsURLToResolve();
                    // Record type 1 (A).
                    DnsClient dnsClient = new DnsClient(requestPathway, 1, DnsQueryTask.this.getContext());
                    dnsClient.setResolver(dnsServer);
                    DnsRecord[] records = dnsClient.query();

                    // A null or empty answer still reaches the listener, with an empty addresses
                    // list.
                    if (records != null && records.length > 0) {
                        for (int i = 0; i < records.length; i++) {
                            DnsRecord record = records[i];
                            ARecord aRecord = (ARecord) record;
                            String resultAddress = aRecord.getAddress().getHostAddress();
                            result.addresses.add(resultAddress);
                        }
                    }

                    // Cancellation is checked only after the query has returned, so a cancelled
                    // task still waits for the DNS reply.
                    if (DnsQueryTask.this.isCancelled()) {
                        DnsQueryTask.this.finish(false);
                        return;
                    }

                    DnsQueryTask.this.getListener().onResult(result);

                } catch (DnsException | UnknownHostException e) {
                    e.printStackTrace();
                }

                DnsQueryTask.this.finish(true);
            }
        }.start();
    }

}

/*
 * Stand-in for the network-diagnostics SDK's AnalysisManager (not served): the analysis' link to
 * the backend. The tasks report what they find here and it queues each report as a command of the
 * current analysis on HttpApi (uploaded to /analysis/handle-bulk); it also fetches the config,
 * registers the client and sends the user's fields and flags.
 */
package com.garnolix.androidsdk.dependencies;

import android.content.Context;

import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.androidsdk.helpers.NsdWrapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class AnalysisManager {
    private final HttpApi api;
    private final UUID clientId;
    private final Map<String, Object> flags = new HashMap<>();
    private final Set<String> retried = new HashSet<>();
    private JSONArray services = new JSONArray();
    private String currentMode;
    private volatile boolean stopped;
    private boolean skipFullScan;

    public AnalysisManager(Context context, ClientConfig config, HttpApi api, String apiKey, UUID clientId) {
        this.api = api;
        this.clientId = clientId;
    }

    private synchronized void send(String command, Object body, GarnoLixCallback callback) {
        if (currentMode == null) return;
        if (body instanceof JSONArray) api.enqueueArray(command, clientId, currentMode, (JSONArray) body, callback);
        else api.enqueueObject(command, clientId, currentMode, (JSONObject) body, callback);
    }

    private void send(String command, Object... pairs) {
        JSONObject body = new JSONObject();
        try {
            for (int i = 0; i + 1 < pairs.length; i += 2) body.put((String) pairs[i], JSONObject.wrap(pairs[i + 1]));
        } catch (JSONException e) {
            ErrorReporter.getInstance().report(e);
        }
        send(command, body, null);
    }

    /** Queues one finding of the current analysis: the command and its body as name/value pairs. */
    public void report(String command, Object... pairs) { send(command, pairs); }

    public boolean isStopped() { return stopped; }

    public synchronized void setCurrentMode(String mode) {
        currentMode = mode;
        if (mode != null && !flags.isEmpty()) send("flags", new JSONObject(flags), null);
    }

    public synchronized void clearMode() {
        send("analysis-complete", "skipFullScan", skipFullScan);
        currentMode = null;
    }

    public synchronized void setFlag(String name, boolean value) {
        flags.put(name, value);
        send("flags", name, value);
    }

    public void setSkipFullScan(boolean skip) { skipFullScan = skip; }
    public synchronized boolean shouldRetry(String mode) { return retried.add(mode); }
    public void stopAll() { stopped = true; }

    public synchronized void reset() {
        stopped = false;
        flags.clear();
        skipFullScan = false;
    }

    public void terminate(String reason) {
        send("terminate", "reason", reason);
        stopped = true;
    }

    public void handlePowerSaveMode() { send("power-save-mode", "enabled", true); }
    public void fetchRemoteConfig(GarnoLixCallback<JSONObject> callback) { api.fetchClientConfig(callback); }
    public void verifyRegistration(GarnoLixCallback<Boolean> callback) { api.createClient(clientId, callback); }
    public void sendFlag(String flag, GarnoLixCallback<Boolean> callback) { api.sendUserEvent(clientId, flag, callback); }
    public void sendUserFields(Map<String, String> fields, GarnoLixCallback<Boolean> callback) { api.setUserProperty(clientId, fields, callback); }

    public void reportPasswordCharacters(Set<String> characters, int length) {
        api.requestWifiPasswordDetails(clientId, characters, length, null);
    }

    public void onArpTable(Map table) { send("arp-table", "table", table); }
    public void setArpHostnames(Map<String, List<String>> names) { send("arp-hostnames", "hostnames", names); }
    public void onWifiInformation(WifiSnapshot info) {
        JSONArray networks = new JSONArray();
        for (Object n : info.getNetworks()) networks.put(((WifiSnapshot.WifiNetwork2) n).toJson());
        send("wifi-information", "connection", info.getConnection() == null ? null : info.getConnection().toJson(), "networks", networks);
    }
    public void onResult(DnsQueryTask.DnsResult result) { send("dns-query", result.toJson(), null); }
    public void onDevicesFound(List devices, String serviceType) { send("ssdp-devices", "serviceType", serviceType, "devices", devices); }
    public void reportDebug(String task, String line) { send("debug", "task", task, "line", line); }
    public void reportProgress(double download, double upload) { send("speed-test-progress", "download", download, "upload", upload); }
    public void reportResult(JSONObject result) { send("speed-test-result", result, null); }
    public void reportTcpIdentification(String host, String identifier) { send("tcp-identification", "host", host, "identifier", identifier); }

    public void addDnsResult(String hostname, String results, String server, String reverseMatch) {
        send("dns-lookup", "hostname", hostname, "results", results, "server", server, "reverseMatch", reverseMatch);
    }

    public void recordHostResult(String address, String hostname, boolean reachable, List results) {
        send("host-ping", "address", address, "hostname", hostname, "reachable", reachable, "results", results);
    }

    public synchronized void addDiscoveredService(NsdWrapper.DiscoveredService s) {
        services.put(JSONObject.wrap(Arrays.asList(s.address, s.instanceName, s.hostName, s.serviceType, s.txtRecords)));
    }

    public synchronized void flush() {
        send("nsd-services", services, null);
        services = new JSONArray();
    }

    public void onPortCheckResult(TcpPortCheckTask.PortResult r) { send("tcp-port", "port", r.port, "reachable", r.reachable, "fullyOpen", r.fullyOpen); }
    public void reportPortResult(UdpPortCheckTask.PortResult r) { send("udp-port", "port", r.port, "open", r.open); }
    public void requestOpenPort(int port, GarnoLixCallback callback) { openPort("open-tcp-port", port, callback); }
    public void openUdpPort(int port, GarnoLixCallback callback) { openPort("open-udp-port", port, callback); }

    /** Asks the backend to open the port towards this client; the callback gets [null, host] once it is open, else [reason]. */
    private void openPort(String command, int port, final GarnoLixCallback callback) {
        JSONObject body = new JSONObject();
        try { body.put("port", port); } catch (JSONException e) { }
        send(command, body, new GarnoLixCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                String host = response == null ? null : response.optString("host", null);
                callback.onResponse(host == null ? Arrays.asList("not-opened") : Arrays.asList(null, host));
            }
        });
    }
}

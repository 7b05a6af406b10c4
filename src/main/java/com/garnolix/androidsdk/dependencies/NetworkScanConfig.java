/*
 * Holds every setting for a network scan: on/off flags for each scan task, timeouts and limits,
 * and the target lists those tasks read. Field initializers and the constructor supply defaults,
 * and parse(JSONObject) lays a JSON object over them. In parse, scalar keys replace a field only
 * when present, most list keys add to the existing collection, and a few keys replace their list
 * outright. Some values are only settled near the end of parse, after the fields they depend on
 * have been read, so the order of steps matters. reload re-parses the nested object kept from the
 * last parse, and the getters hand out the live fields, including the mutable collections.
 */
package com.garnolix.androidsdk.dependencies;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.garnolix.androidsdk.dependencies.DynamicTargetResolver.DynamicResolverConfig;

/**
 * Mutable settings holder; the public fields can be changed directly or through parse, and no
 * synchronization is applied to either path.
 */
public class NetworkScanConfig {

    /**
     * Nested object taken from the last parse under the key quickScanConfig; reload parses it
     * again, and it is null when that key was absent or not a JSON object.
     */
    public JSONObject quickScanConfig;
    public boolean routerDetailsTaskEnabled  = true;
    public boolean selfHelpEnabled = false;
    public boolean speedTestEnabled = true;
    public boolean pingBlasterEnabled = true;
    public boolean identifyEnabled = true;
    public boolean dnsEnabled = true;
    public boolean dnsQueryEnabled = true;
    public boolean connectivityCheckEnabled = true;
    public boolean tracerouteEnabled = true;
    public boolean wifiInformationEnabled = true;
    public boolean ssdpEnabled = true;
    public boolean nsdEnabled = true;
    public boolean httpDeviceDiscoveryEnabled = true;
    public boolean arpDiscoveryEnabled = true;
    public boolean arpHostnameQueryEnabled = true;
    public boolean routerHTTPEnabled = true;
    public boolean statusObjectFetchEnabled = true;
    public boolean wanSoapTaskEnabled = true;
    public boolean localDevicePingBlasterEnabled = true;
    public boolean tcpPortCheckEnabled = true;
    public boolean udpPortCheckEnabled = true;
    public boolean udpSessionTimeoutCheckEnabled = false;
    public boolean mtrTaskEnabled = false;
    public boolean networkMapTracerouteEnabled = true;
    public boolean broadcastDiscoveryEnabled = true;
    public boolean hnapInformationTaskEnabled = true;
    public boolean locationTaskEnabled = false;
    /**
     * When set, the scan is to strip personal data; stripPiiAllowPrivateIps below refines that
     * choice and is only read from the generic key, with no Android-prefixed override.
     */
    public boolean stripPii = false;
    public boolean stripPiiAllowPrivateIps = false;
    public boolean showDebugToastMessages = false;

    /**
     * Stays null until a hostname key is parsed; parse uses it to seed dnsLookups and
     * tracerouteList when their own list keys are absent.
     */
    public String hostname;
    public List<String> tracerouteList = new ArrayList<>();
    public List<DnsLookup> dnsLookups = new ArrayList<>();
    /**
     * Used by the DNS test together with dnsURLToResolve and dnsExpectedResult; each of the three
     * can be overridden separately by a key of the same name.
     */
    public String dnsServer = "8.8.8.8";
    public String dnsURLToResolve = "1234.dnstest.example";
    public String dnsExpectedResult = "1.2.3.4";
    /**
     * Starts empty and is rebuilt from scratch whenever the connectivityChecks key is present,
     * unlike most other lists here, which only grow.
     */
    public List<ConnectivityCheck> connectivityChecks = new ArrayList<>();
    public int connectivityCheckTimeoutMillis = 5000;
    public int connectivityCheckRetries = 1;
    /**
     * Seeded with default search targets by the constructor; parse only adds to this set and never
     * removes the defaults.
     */
    public Set<String> ssdpQueryTaskSearchTargets = new HashSet<>();
    public Set<String> localDevicePingBlasterTaskSearchStrings = new HashSet<>();
    public Set<String> nsdTaskServiceTypes = new HashSet<>();
    public Set<String> nsdAcceptedServiceNameFilters = new HashSet<>();
    public Set<String> arpPrefixFilters = new HashSet<>();
    public int arpPingTimeoutMillis = 100;
    public int arpMaxRuntimeMillis = 10000;
    public int nsdDiscoveryTaskTimeoutMillis = 10000;
    public boolean nsdDiscoveryTaskUseNewMethod = false;
    public int nsdTaskTimeoutMillis = 20000;
    public boolean nsdTaskRunTwice = true;
    public boolean nsdTaskAllowIPv6 = false;
    public int ssdpQueryTaskMaxScanTimeMillis = 90000;
    public int ssdpQueryTaskMaxFetchTimeMillis = 15000;

    public List<String> pingBlasterTaskHostnames = new ArrayList<>();
    public int pingBlasterTaskMaxMillis = 180000;
    public int pingBlasterTaskMinPings = 200;
    public int pingBlasterTaskMaxPings = 500;
    public int pingBlasterTaskTimeoutSeconds = 3;
    public int pingBlasterTaskDelayMillis = 50;
    public int pingBlasterProgressGroup = 15;

    /**
     * Not a value taken directly from config: near the end of parse it is always overwritten with
     * one of the two fields below, chosen by the HTTP device discovery settings.
     */
    public int localDevicePingBlasterTaskMaxMillis = 60000;
    public int localDevicePingBlasterTaskMaxWithHTTPDeviceDiscoveryMillis = 60000;
    public int localDevicePingBlasterTaskMaxWithoutHTTPDeviceDiscoveryMillis = 120000;
    public int localDevicePingBlasterTaskMinPings = 50;
    public int localDevicePingBlasterTaskMaxPings = 150;
    public int localDevicePingBlasterTaskTimeoutSeconds = 3;
    public int localDevicePingBlasterTaskDelayMillis = 50;
    public int localDevicePingBlasterTaskTargetsPerBatch = 6;
    public boolean localDevicePingBlasterPingGateway = true;
    public boolean localDevicePingBlasterTcpPingEnabled = false;
    public int wifiInformationTaskTimeoutMillis = 60000;
    public int wifiInformationTaskScanDelayMillis = 30000;
    public int tracerouteTaskMaxHops = 30;
    public int tracerouteTaskTimeoutMillis = 10000;
    public int tracerouteRetryDelayMillis = 2000;
    public int tracerouteCount = 5;
    public int tracerouteMaxConcurrent = 5;

    public String httpDeviceDiscoveryPrefix = "http://";
    public String httpDeviceDiscoveryPath = "/";
    /**
     * Null means no regex was configured; that null also makes parse pick the longer local ping
     * window (the Without field).
     */
    public String httpDeviceDiscoveryRegex = null;
    /**
     * Stored as a double because parse reads it with optDouble, so fractional milliseconds in the
     * JSON survive.
     */
    public double httpDeviceDiscoveryTimeoutMillis = 1000;

    /**
     * Sets, so a port listed twice in config is checked once; for example [80, 80, 443] becomes
     * {80, 443}.
     */
    public Set<Integer> tcpPortsToCheck = new HashSet<>();
    public Set<Integer> udpPortsToCheck = new HashSet<>();
    public int tcpPortCheckTaskMaxTimeMillis = 240000;
    public int udpPortCheckTaskMaxTimeMillis = 240000;
    public int speedTestMaxTimeMillis = 45000;
    public int wanSoapMaxQueries = 6;
    public int wanSoapQueryDelayMillis = 15000;
    public int wanSoapTaskInitialDelayMillis = 0;
    /**
     * Filled through its own parseServices from two separate config keys; parse hands both objects
     * to this one instance.
     */
    public DiscoveryConfig statusObjectTargets = new DiscoveryConfig();
    public boolean statusObjectFetchTaskRetryEnabled = true;

    public boolean pingAllDevicesOnLAN = false;

    /**
     * A HashSet of TracerouteTarget, which defines no equals or hashCode, so two entries with the
     * same ip, name and ttl are still kept as separate elements.
     */
    public Set<TracerouteTarget> networkMapTraceroutes = new HashSet<>();

    public List<BroadcastDiscoveryDefinition> broadcastDiscoveryDefinitions = new ArrayList<>();
    public List<TcpIdentificationDefinition> tcpDeviceIdentificationDefinitions = new ArrayList<>();
    public int tcpDeviceIdentificationTimeoutMillis = 1000;

    public List<String> hnapAuthCombos = new ArrayList<>();
    public List<String> hnapMethods = new ArrayList<>();
    public int hnapTimeoutMillis = 25000;
    public int hnapHttpTimeoutMillis = 4000;

    /**
     * Each entry is a SpeedTestResult built by parse from one object of customSpeedTestServerList,
     * with only the name, host and selected fields set there.
     */
    public List<SpeedTestResult> customSpeedTestServers = new ArrayList<>();

    /**
     * Reset on every parse: when the key is absent, optString without a fallback returns an empty
     * string rather than keeping the previous value.
     */
    public String analysisDebugString = "";

    public int udpSessionTimeoutMaxTimeoutMillis = 180000;
    public int udpSessionTimeoutFirstInterval = 1;
    public int udpSessionTimeoutSecondInterval = 10;
    public int udpSessionTimeoutDividingValue = 60;
    public int udpSessionTimeoutEarlyTerminationCount = 20;

    /**
     * Only replaced when the key exists; a present but non-numeric value becomes 0, because optInt
     * without a fallback returns 0.
     */
    public int maxScanTimeMillis = 270000;

    public boolean dynamicPingBlasterTargetResolverEnabled = false;
    public List<DynamicResolverConfig> dynamicPingBlasterTargetResolverConfigs = new ArrayList<>();

    /**
     * Overlays config onto the current field values, so it can be called after the defaults or
     * after an earlier parse. List keys mostly append, so parsing the same object twice can double
     * list entries, while scalar keys simply overwrite. The order of the steps below matters,
     * because later steps read fields set by earlier ones.
     */
    public void parse(JSONObject config) {

        // A null config leaves every field exactly as it was, including quickScanConfig, so a
        // later reload still sees the earlier nested object.
        if (config == null) {
            return;
        }

        // Overwritten on every parse, so a config without this key clears the stored object and
        // turns a later reload into a no-op.
        quickScanConfig = config.optJSONObject("quickScanConfig");
        // Every opt* call here passes the field's current value as the fallback, so a missing key
        // keeps the default or the value from an earlier parse instead of resetting it.
        selfHelpEnabled = config.optBoolean("selfHelpEnabled", selfHelpEnabled);

        // Strings are added to the existing set; on a JSONException, such as the key holding a
        // non-array, the stack trace is printed and any entries added before the failure stay.
        if (config.has("localDevicePingBlasterTaskSearchStringList")){
            try{
                JSONArray ssdpTargets = config.getJSONArray("localDevicePingBlasterTaskSearchStringList");
                for (int i = 0; i < ssdpTargets.length(); i++){
                    String searchTarget = ssdpTargets.getString(i);
                    localDevicePingBlasterTaskSearchStrings.add(searchTarget);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Adds to the set seeded by the constructor, so configured targets come on top of the
        // built-in ones instead of replacing them.
        if (config.has("ssdpQueryTaskSearchTargetList")){
            try{
                JSONArray ssdpTargets = config.getJSONArray("ssdpQueryTaskSearchTargetList");
                for (int i = 0; i < ssdpTargets.length(); i++){
                    String searchTarget = ssdpTargets.getString(i);
                    ssdpQueryTaskSearchTargets.add(searchTarget);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (config.has("connectivityChecks")){
            try{
                // The list is cleared before parsing; if an entry later fails, the checks parsed
                // before it are kept and the rest are dropped.
                connectivityChecks = new ArrayList<>();
                JSONArray checks = config.getJSONArray("connectivityChecks");
                for (int i = 0; i < checks.length(); i++){
                    JSONObject checkObj = checks.getJSONObject(i);
                    // location and url are required: getString throws when either is missing,
                    // which stops the loop. A missing successMatch is passed as null and the
                    // constructor substitutes its default marker.
                    ConnectivityCheck check = new ConnectivityCheck(checkObj.getString("location"),
                            checkObj.getString("url"), checkObj.optString("successMatch", null));
                    connectivityChecks.add(check);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        connectivityCheckTimeoutMillis = config.optInt("connectivityCheckTimeoutMillis", connectivityCheckTimeoutMillis);

        connectivityCheckRetries = config.optInt("connectivityCheckRetries", connectivityCheckRetries);

        // A single service type and the list key below feed the same set, so both forms can be
        // used together and duplicates collapse.
        String nsdServiceType = config.optString("nsdTaskServiceType", null);
        if (nsdServiceType != null){
            nsdTaskServiceTypes.add(nsdServiceType);
        }

        if (config.has("nsdTaskServiceTypeList")){
            try{
                JSONArray serviceTypes = config.getJSONArray("nsdTaskServiceTypeList");
                for (int i = 0; i < serviceTypes.length(); i++){
                    String serviceType = serviceTypes.getString(i);
                    nsdTaskServiceTypes.add(serviceType);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (config.has("nsdAcceptedServiceNameFilterList")){
            try{
                JSONArray serviceNameFilters = config.getJSONArray("nsdAcceptedServiceNameFilterList");
                for (int i = 0; i < serviceNameFilters.length(); i++){
                    String serviceNameFilter = serviceNameFilters.getString(i);
                    nsdAcceptedServiceNameFilters.add(serviceNameFilter);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Prefix strings accumulate in the set across parses; nothing here removes entries from
        // it.
        if (config.has("arpPrefixFilterList")){
            try{
                JSONArray prefixFilters = config.getJSONArray("arpPrefixFilterList");
                for (int i = 0; i < prefixFilters.length(); i++){
                    String prefixFilter = prefixFilters.getString(i);
                    arpPrefixFilters.add(prefixFilter);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        arpPingTimeoutMillis = config.optInt("arpPingTimeoutMillis", arpPingTimeoutMillis);

        arpMaxRuntimeMillis = config.optInt("arpMaxRuntimeMillis", arpMaxRuntimeMillis);

        dnsServer = config.optString("dnsServer", dnsServer);
        dnsURLToResolve = config.optString("dnsURLToResolve", dnsURLToResolve);
        dnsExpectedResult = config.optString("dnsExpectedResult", dnsExpectedResult);

        // Two separate SSDP limits: the overall scan window and the time allowed for fetching,
        // both in milliseconds, defaulting to 90000 and 15000.
        ssdpQueryTaskMaxScanTimeMillis = config.optInt("ssdpQueryTaskMaxScanTimeMillis", ssdpQueryTaskMaxScanTimeMillis);
        ssdpQueryTaskMaxFetchTimeMillis = config.optInt("ssdpQueryTaskMaxFetchTimeMillis", ssdpQueryTaskMaxFetchTimeMillis);

        httpDeviceDiscoveryPrefix = config.optString("httpDeviceDiscoveryPrefix", httpDeviceDiscoveryPrefix);
        httpDeviceDiscoveryPath = config.optString("httpDeviceDiscoveryPath", httpDeviceDiscoveryPath);
        // With a null fallback this stays null whenever the key is absent; the ping window choice
        // further down tests exactly that null.
        httpDeviceDiscoveryRegex = config.optString("httpDeviceDiscoveryRegex", httpDeviceDiscoveryRegex);
        // optDouble accepts integers and decimals from JSON, matching the double field type.
        httpDeviceDiscoveryTimeoutMillis = config.optDouble("httpDeviceDiscoveryTimeoutMillis", httpDeviceDiscoveryTimeoutMillis);

        // Each element must convert to an int; a non-numeric element throws and ends the loop,
        // keeping the ports already added.
        if (config.has("tcpPortsToCheck")){
            try{
                JSONArray tcpPorts = config.getJSONArray("tcpPortsToCheck");
                for (int i = 0; i < tcpPorts.length(); i++){
                    int port = tcpPorts.getInt(i);
                    tcpPortsToCheck.add(port);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (config.has("udpPortsToCheck")){
            try{
                JSONArray udpPorts = config.getJSONArray("udpPortsToCheck");
                for (int i = 0; i < udpPorts.length(); i++){
                    int port = udpPorts.getInt(i);
                    udpPortsToCheck.add(port);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Both status object keys are handed to the same DiscoveryConfig, statusObjectTargets
        // first and then clientStatusObjectTargets, each guarded by its own try.
        if (config.has("statusObjectTargets")){
            try{
                statusObjectTargets.parseServices(config.getJSONObject("statusObjectTargets"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (config.has("clientStatusObjectTargets")){
            try{
                statusObjectTargets.parseServices(config.getJSONObject("clientStatusObjectTargets"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Each entry needs ip, name and ttl; a missing field throws and the remaining entries are
        // skipped silently, with no stack trace.
        if (config.has("networkMapTraceroutes")){
            try{
                JSONArray networkMapTraceroutes = config.getJSONArray("networkMapTraceroutes");
                for (int i = 0; i < networkMapTraceroutes.length(); i++){
                    JSONObject trObj = networkMapTraceroutes.getJSONObject(i);
                    this.networkMapTraceroutes.add(new TracerouteTarget(trObj.getString("ip"), trObj.getString("name"), trObj.getInt("ttl")));
                }
            } catch (JSONException e) {
                // Not parse-able, skip.
            }
        }

        if (config.has("broadcastDiscoveryDefinitions")) {
            try {
                JSONArray broadcastDiscoveryDefinitions = config.getJSONArray("broadcastDiscoveryDefinitions");
                for (int i = 0; i < broadcastDiscoveryDefinitions.length(); i++) {
                    JSONObject defObj = broadcastDiscoveryDefinitions.getJSONObject(i);
                    // Optional fields fall back to sourcePort 0, reusePort false, destinationPort
                    // 1234, an empty message, a 1000 ms send interval and a 5000 ms timeout.
                    // base64ResponseMatch uses optString without a fallback, so a missing value
                    // becomes an empty string.
                    this.broadcastDiscoveryDefinitions.add(new BroadcastDiscoveryDefinition(
                            defObj.optInt("sourcePort", 0),
                            defObj.optBoolean("reusePort", false),
                            defObj.optInt("destinationPort", 1234),
                            defObj.optString("base64Message", ""),
                            defObj.optString("base64ResponseMatch"),
                            defObj.optInt("sendIntervalMillis", 1000),
                            defObj.optInt("timeoutMillis", 5000)
                    ));
                }
            } catch (JSONException e) {
                // Not parse-able, skip.
            }
        }

        if (config.has("tcpDeviceIdentificationDefinitions")) {
            try {
                JSONArray tcpDeviceIdentificationDefinitions = config.getJSONArray("tcpDeviceIdentificationDefinitions");
                for (int i = 0; i < tcpDeviceIdentificationDefinitions.length(); i++) {
                    JSONObject defObj = tcpDeviceIdentificationDefinitions.getJSONObject(i);
                    // Built with fallbacks only to test validity: a port of 0 or an empty
                    // identifier marks the entry as unusable.
                    TcpIdentificationDefinition idDef = new TcpIdentificationDefinition(
                            defObj.optInt("port", 0),
                            defObj.optString("identifier", "")
                    );
                    // Only entries with a positive port and a non-empty identifier are kept; for
                    // example {"port":80,"identifier":"x"} is added, while
                    // {"port":0,"identifier":"x"} or {"port":80} is dropped.
                    if (idDef.port > 0 && !idDef.identifier.isEmpty()) {
                        // The stored object reads port and identifier again; after the check above
                        // these calls give the same values as the test object.
                        this.tcpDeviceIdentificationDefinitions.add(new TcpIdentificationDefinition(
                                defObj.optInt("port"),
                                defObj.optString("identifier")));
                    }
                }
            } catch (JSONException e) {
                // Not parse-able, skip.
            }
        }

        statusObjectFetchTaskRetryEnabled = config.optBoolean("statusObjectFetchTaskRetryEnabled", statusObjectFetchTaskRetryEnabled);

        speedTestMaxTimeMillis = config.optInt("speedTestMaxTimeMillis", speedTestMaxTimeMillis);
        wanSoapMaxQueries = config.optInt("wanSoapMaxQueries", wanSoapMaxQueries);
        wanSoapQueryDelayMillis = config.optInt("wanSoapQueryDelayMillis", wanSoapQueryDelayMillis);
        wanSoapTaskInitialDelayMillis = config.optInt("wanSoapTaskInitialDelayMillis", wanSoapTaskInitialDelayMillis);

        // Generic enable flags; the Android-prefixed block further down reads its keys afterwards,
        // so when both are present the Android key wins. For example, speedTestEnabled false with
        // androidSpeedTestEnabled true ends as true.
        speedTestEnabled = config.optBoolean("speedTestEnabled", speedTestEnabled);
        pingBlasterEnabled = config.optBoolean("pingBlasterEnabled", pingBlasterEnabled);
        identifyEnabled = config.optBoolean("identifyEnabled", identifyEnabled);
        dnsEnabled = config.optBoolean("dnsEnabled", dnsEnabled);
        dnsQueryEnabled = config.optBoolean("dnsQueryEnabled", dnsQueryEnabled);
        connectivityCheckEnabled = config.optBoolean("connectivityCheckEnabled", connectivityCheckEnabled);
        tracerouteEnabled = config.optBoolean("tracerouteEnabled", tracerouteEnabled);
        wifiInformationEnabled = config.optBoolean("wifiInformationEnabled", wifiInformationEnabled);
        ssdpEnabled = config.optBoolean("ssdpEnabled", ssdpEnabled);
        nsdEnabled = config.optBoolean("nsdEnabled", nsdEnabled);
        httpDeviceDiscoveryEnabled = config.optBoolean("httpDeviceDiscoveryEnabled", httpDeviceDiscoveryEnabled);
        arpDiscoveryEnabled = config.optBoolean("arpDiscoveryEnabled", arpDiscoveryEnabled);
        // The key name ends in 3 as written, and its Android counterpart below uses the same
        // suffix; config must use these exact names.
        arpHostnameQueryEnabled = config.optBoolean("arpHostnameQueryEnabled3", arpHostnameQueryEnabled);
        statusObjectFetchEnabled = config.optBoolean("statusObjectFetchEnabled", statusObjectFetchEnabled);
        routerHTTPEnabled = config.optBoolean("routerHTTPEnabled", routerHTTPEnabled);
        localDevicePingBlasterEnabled = config.optBoolean("localDevicePingBlasterEnabled", localDevicePingBlasterEnabled);
        tcpPortCheckEnabled = config.optBoolean("tcpPortCheckEnabled", tcpPortCheckEnabled);
        udpPortCheckEnabled = config.optBoolean("udpPortCheckEnabled", udpPortCheckEnabled);
        udpSessionTimeoutCheckEnabled = config.optBoolean("udpSessionTimeoutCheckEnabled", udpSessionTimeoutCheckEnabled);
        mtrTaskEnabled = config.optBoolean("mtrTaskEnabled", mtrTaskEnabled);
        networkMapTracerouteEnabled = config.optBoolean("networkMapTracerouteEnabled", networkMapTracerouteEnabled);
        wanSoapTaskEnabled = config.optBoolean("wanSoapTaskEnabled", wanSoapTaskEnabled);
        broadcastDiscoveryEnabled = config.optBoolean("broadcastDiscoveryEnabled", broadcastDiscoveryEnabled);
        // locationTaskEnabled and routerDetailsTaskEnabled have no Android-prefixed override in
        // the block below, so only these generic keys set them.
        locationTaskEnabled = config.optBoolean("locationTaskEnabled", locationTaskEnabled);

        routerDetailsTaskEnabled = config.optBoolean("routerDetailsTaskEnabled", routerDetailsTaskEnabled);

        // Android-specific keys override the generic ones above.
        speedTestEnabled = config.optBoolean("androidSpeedTestEnabled", speedTestEnabled);
        pingBlasterEnabled = config.optBoolean("androidPingBlasterEnabled", pingBlasterEnabled);
        identifyEnabled = config.optBoolean("androidIdentifyEnabled", identifyEnabled);
        dnsEnabled = config.optBoolean("androidDNSEnabled", dnsEnabled);
        dnsQueryEnabled = config.optBoolean("androidDNSQueryEnabled", dnsQueryEnabled);
        connectivityCheckEnabled = config.optBoolean("androidConnectivityCheckEnabled", connectivityCheckEnabled);
        tracerouteEnabled = config.optBoolean("androidTracerouteEnabled", tracerouteEnabled);
        wifiInformationEnabled = config.optBoolean("androidWifiInformationEnabled", wifiInformationEnabled);
        ssdpEnabled = config.optBoolean("androidSSDPEnabled", ssdpEnabled);
        nsdEnabled = config.optBoolean("androidNsdEnabled", nsdEnabled);
        httpDeviceDiscoveryEnabled = config.optBoolean("androidHTTPDeviceDiscoveryEnabled", httpDeviceDiscoveryEnabled);
        arpDiscoveryEnabled = config.optBoolean("androidARPDiscoveryEnabled", arpDiscoveryEnabled);
        arpHostnameQueryEnabled = config.optBoolean("androidARPHostnameQueryEnabled3", arpHostnameQueryEnabled);
        statusObjectFetchEnabled = config.optBoolean("androidStatusObjectFetchEnabled", statusObjectFetchEnabled);
        routerHTTPEnabled = config.optBoolean("androidRouterHTTPEnabled", routerHTTPEnabled);
        localDevicePingBlasterEnabled = config.optBoolean("androidLocalDevicePingBlasterEnabled", localDevicePingBlasterEnabled);
        tcpPortCheckEnabled = config.optBoolean("androidTCPPortCheckEnabled", tcpPortCheckEnabled);
        udpPortCheckEnabled = config.optBoolean("androidUDPPortCheckEnabled", udpPortCheckEnabled);
        udpSessionTimeoutCheckEnabled = config.optBoolean("androidUDPSessionTimeoutCheckEnabled", udpSessionTimeoutCheckEnabled);
        mtrTaskEnabled = config.optBoolean("androidMTRTaskEnabled", mtrTaskEnabled);
        networkMapTracerouteEnabled = config.optBoolean("androidNetworkMapTracerouteEnabled", networkMapTracerouteEnabled);
        wanSoapTaskEnabled = config.optBoolean("androidWanSoapTaskEnabled", wanSoapTaskEnabled);
        broadcastDiscoveryEnabled = config.optBoolean("androidBroadcastDiscoveryEnabled", broadcastDiscoveryEnabled);

        // Must run before the DNS lookup and traceroute steps below, which read this field to seed
        // their lists when no list key is given.
        hostname = config.optString("hostname", hostname);

        // The list is replaced when the key exists; a malformed entry ends the loop silently and
        // keeps the lookups parsed before it.
        if (config.has("dnsLookupList")){
            dnsLookups = new ArrayList<>();
            try{
                JSONArray lookups = config.getJSONArray("dnsLookupList");
                for (int i = 0; i < lookups.length(); i++){
                    JSONObject lookupObj = lookups.getJSONObject(i);
                    // This local shadows the hostname field only inside the loop; the fallback
                    // branch below reads the field.
                    String hostname = lookupObj.getString("hostname");
                    String reverseMatch = lookupObj.optString("reverseMatch", null);
                    String customServer = lookupObj.optString("customServer", null);
                    dnsLookups.add(new DnsLookup(hostname, reverseMatch, customServer));
                }
            } catch (JSONException e) {
            }
        } else if (hostname != null && dnsLookups.size() == 0) {
            dnsLookups.add(new DnsLookup(hostname, null, null));
        }


        nsdDiscoveryTaskTimeoutMillis = config.optInt("nsdDiscoveryTaskTimeoutMillis", nsdDiscoveryTaskTimeoutMillis);
        nsdDiscoveryTaskUseNewMethod = config.optBoolean("nsdDiscoveryTaskUseNewMethod", nsdDiscoveryTaskUseNewMethod);
        nsdTaskTimeoutMillis = config.optInt("nsdTaskTimeoutMillis", nsdTaskTimeoutMillis);
        nsdTaskRunTwice = config.optBoolean("nsdTaskRunTwice", nsdTaskRunTwice);
        nsdTaskAllowIPv6 = config.optBoolean("nsdTaskAllowIPv6", nsdTaskAllowIPv6);

        pingBlasterTaskMaxMillis = config.optInt("pingBlasterTaskMaxMillis", pingBlasterTaskMaxMillis);
        pingBlasterTaskMinPings = config.optInt("pingBlasterTaskMinPings", pingBlasterTaskMinPings);
        pingBlasterTaskMaxPings = config.optInt("pingBlasterTaskMaxPings", pingBlasterTaskMaxPings);
        pingBlasterTaskTimeoutSeconds = config.optInt("pingBlasterTaskTimeoutSeconds", pingBlasterTaskTimeoutSeconds);
        pingBlasterTaskDelayMillis = config.optInt("pingBlasterTaskDelayMillis", pingBlasterTaskDelayMillis);
        pingBlasterProgressGroup = config.optInt("pingBlasterProgressGroup", pingBlasterProgressGroup);

        // Exactly one source is used, in this order: the New list, then the older list, then a
        // single hostname, and finally the built-in default only when nothing is configured.
        if (config.has("pingBlasterTaskHostnameListNew")) {
            try {
                JSONArray hostnames = config.getJSONArray("pingBlasterTaskHostnameListNew");
                for (int i = 0; i < hostnames.length(); i++) {
                    String item = hostnames.getString(i);
                    // Hostnames are appended, so a list given on a later parse lands after any
                    // hostnames, including the default, already added by an earlier parse.
                    pingBlasterTaskHostnames.add(item);
                }
            } catch (JSONException e) {
            }
        } else if (config.has("pingBlasterTaskHostnameList")) {
            try {
                JSONArray hostnames = config.getJSONArray("pingBlasterTaskHostnameList");
                for (int i = 0; i < hostnames.length(); i++) {
                    String item = hostnames.getString(i);
                    pingBlasterTaskHostnames.add(item);
                }
            } catch (JSONException e) {
            }
        } else if (config.has("pingBlasterTaskHostname")) {
            pingBlasterTaskHostnames.add(config.optString("pingBlasterTaskHostname", "google.com"));
        } else if (pingBlasterTaskHostnames.size() == 0) {
            pingBlasterTaskHostnames.add("google.com");
        }

        localDevicePingBlasterTaskMaxMillis = config.optInt("localDevicePingBlasterTaskMaxMillis", localDevicePingBlasterTaskMaxMillis);
        localDevicePingBlasterTaskMaxWithHTTPDeviceDiscoveryMillis = config.optInt("localDevicePingBlasterTaskMaxWithHTTPDeviceDiscoveryMillis", localDevicePingBlasterTaskMaxWithHTTPDeviceDiscoveryMillis);
        localDevicePingBlasterTaskMaxWithoutHTTPDeviceDiscoveryMillis = config.optInt("localDevicePingBlasterTaskMaxWithoutHTTPDeviceDiscoveryMillis", localDevicePingBlasterTaskMaxWithoutHTTPDeviceDiscoveryMillis);
        localDevicePingBlasterTaskMinPings = config.optInt("localDevicePingBlasterTaskMinPings", localDevicePingBlasterTaskMinPings);
        localDevicePingBlasterTaskMaxPings = config.optInt("localDevicePingBlasterTaskMaxPings", localDevicePingBlasterTaskMaxPings);
        localDevicePingBlasterTaskTimeoutSeconds = config.optInt("localDevicePingBlasterTaskTimeoutSeconds", localDevicePingBlasterTaskTimeoutSeconds);
        localDevicePingBlasterTaskDelayMillis = config.optInt("localDevicePingBlasterTaskDelayMillis", localDevicePingBlasterTaskDelayMillis);
        // Both local ping switches read plain keys; note the TCP key spells TCP in capitals,
        // unlike the field name.
        localDevicePingBlasterPingGateway = config.optBoolean("localDevicePingBlasterPingGateway", localDevicePingBlasterPingGateway);
        localDevicePingBlasterTcpPingEnabled = config.optBoolean("localDevicePingBlasterTCPPingEnabled", localDevicePingBlasterTcpPingEnabled);

        // Number of local targets per batch, default 6; read directly with no bounds check, so
        // zero or negative values pass through unchanged.
        localDevicePingBlasterTaskTargetsPerBatch = config.optInt("localDevicePingBlasterTaskTargetsPerBatch", localDevicePingBlasterTaskTargetsPerBatch);
        pingAllDevicesOnLAN = config.optBoolean("pingAllDevicesOnLAN", pingAllDevicesOnLAN);

        wifiInformationTaskTimeoutMillis = config.optInt("wifiInformationTaskTimeoutMillis", wifiInformationTaskTimeoutMillis);
        wifiInformationTaskScanDelayMillis = config.optInt("wifiInformationTaskScanDelayMillis", wifiInformationTaskScanDelayMillis);

        // Targets are appended to the existing list; a non-string element aborts the remaining
        // ones silently.
        if (config.has("tracerouteList")){
            try {
                JSONArray tracerouteTargets = config.getJSONArray("tracerouteList");
                for (int i =0; i < tracerouteTargets.length(); i++){
                    tracerouteList.add(tracerouteTargets.getString(i));
                }
            } catch (JSONException e) {
            }
        } else if (hostname != null && !tracerouteList.contains(hostname)) {
            // Without a tracerouteList key the hostname field is appended, unless it is null or
            // already in the list, so repeated parses do not add it again.
            tracerouteList.add(hostname);
        }

        tracerouteTaskMaxHops = config.optInt("tracerouteTaskMaxHops", tracerouteTaskMaxHops);
        // The timeout is read from the key tracerouteTaskTimeoutMillisV2; a key named after the
        // field itself is not read.
        tracerouteTaskTimeoutMillis = config.optInt("tracerouteTaskTimeoutMillisV2", tracerouteTaskTimeoutMillis);
        tracerouteRetryDelayMillis = config.optInt("tracerouteRetryDelayMillis", tracerouteRetryDelayMillis);
        tracerouteCount = config.optInt("tracerouteCount", tracerouteCount);

        tracerouteMaxConcurrent = config.optInt("tracerouteMaxConcurrent", tracerouteMaxConcurrent);

        tcpPortCheckTaskMaxTimeMillis = config.optInt("tcpPortCheckTaskMaxTimeMillis", tcpPortCheckTaskMaxTimeMillis);
        udpPortCheckTaskMaxTimeMillis = config.optInt("udpPortCheckTaskMaxTimeMillis", udpPortCheckTaskMaxTimeMillis);

        // The three WAN SOAP keys are read again here with the current fields as fallbacks, so the
        // result matches the earlier read.
        wanSoapMaxQueries = config.optInt("wanSoapMaxQueries", wanSoapMaxQueries);
        wanSoapQueryDelayMillis = config.optInt("wanSoapQueryDelayMillis", wanSoapQueryDelayMillis);
        wanSoapTaskInitialDelayMillis = config.optInt("wanSoapTaskInitialDelayMillis", wanSoapTaskInitialDelayMillis);

        tcpDeviceIdentificationTimeoutMillis = config.optInt("tcpDeviceIdentificationTimeoutMillis", tcpDeviceIdentificationTimeoutMillis);

        // Derives the local ping window from values settled above. With discovery enabled and a
        // regex set it takes the With value (default 60000); otherwise it takes the Without value
        // (default 120000). Because one branch always runs, the plain
        // localDevicePingBlasterTaskMaxMillis key never survives parse.
        if (httpDeviceDiscoveryEnabled && httpDeviceDiscoveryRegex != null) {
            localDevicePingBlasterTaskMaxMillis = localDevicePingBlasterTaskMaxWithHTTPDeviceDiscoveryMillis;
        } else {
            localDevicePingBlasterTaskMaxMillis = localDevicePingBlasterTaskMaxWithoutHTTPDeviceDiscoveryMillis;
        }

        // The Android-specific key takes precedence over the generic one.
        hnapInformationTaskEnabled = config.optBoolean("hnapInformationTaskEnabled", hnapInformationTaskEnabled);
        hnapInformationTaskEnabled = config.optBoolean("androidHNAPInformationTaskEnabled", hnapInformationTaskEnabled);

        // Read after the enable flags, but these three are independent of them and have no
        // Android-prefixed variants.
        stripPii = config.optBoolean("stripPii", stripPii);
        stripPiiAllowPrivateIps = config.optBoolean("stripPiiAllowPrivateIps", stripPiiAllowPrivateIps);
        showDebugToastMessages = config.optBoolean("showDebugToastMessages", showDebugToastMessages);

        // Auth combos and methods accumulate across parses in config order; a non-string element
        // stops the rest silently.
        if (config.has("hnapAuthCombos")) {
            try {
                JSONArray combos = config.getJSONArray("hnapAuthCombos");
                for (int i = 0; i < combos.length(); i++){
                    String item = combos.getString(i);
                    hnapAuthCombos.add(item);
                }
            } catch (JSONException e) {
            }
        }

        if (config.has("hnapMethods")) {
            try {
                JSONArray methods = config.getJSONArray("hnapMethods");
                for (int i = 0; i < methods.length(); i++){
                    String item = methods.getString(i);
                    hnapMethods.add(item);
                }
            } catch (JSONException e) {
            }
        }

        hnapTimeoutMillis = config.optInt("hnapTimeoutMillis", hnapTimeoutMillis);
        hnapHttpTimeoutMillis = config.optInt("hnapHttpTimeoutMillis", hnapHttpTimeoutMillis);

        // Settings for the UDP session timeout check, which stays off unless enabled; intervals
        // default to 1 and 10, the dividing value to 60 and early termination to 20.
        udpSessionTimeoutMaxTimeoutMillis = config.optInt("udpSessionTimeoutMaxTimeoutMillis", udpSessionTimeoutMaxTimeoutMillis);
        udpSessionTimeoutFirstInterval = config.optInt("udpSessionTimeoutFirstInterval", udpSessionTimeoutFirstInterval);
        udpSessionTimeoutSecondInterval = config.optInt("udpSessionTimeoutSecondInterval", udpSessionTimeoutSecondInterval);
        udpSessionTimeoutDividingValue = config.optInt("udpSessionTimeoutDividingValue", udpSessionTimeoutDividingValue);
        udpSessionTimeoutEarlyTerminationCount = config.optInt("udpSessionTimeoutEarlyTerminationCount", udpSessionTimeoutEarlyTerminationCount);

        dynamicPingBlasterTargetResolverEnabled = config.optBoolean("dynamicPingBlasterTargetResolverEnabled", dynamicPingBlasterTargetResolverEnabled);

        // Each object goes through DynamicResolverConfig.parse; entries for which it returns null
        // are skipped, while a non-object element ends the loop.
        if (config.has("dynamicPingBlasterTargetResolverConfigList")){
            try {
                JSONArray configs = config.getJSONArray("dynamicPingBlasterTargetResolverConfigList");
                for (int i = 0; i < configs.length(); i++){
                    JSONObject configObj = configs.getJSONObject(i);
                    DynamicResolverConfig resolverConfig = DynamicResolverConfig.parse(configObj);
                    if (resolverConfig != null){
                        dynamicPingBlasterTargetResolverConfigs.add(resolverConfig);
                    }
                }
            } catch (JSONException e) {
            }
        }

        if (config.has("customSpeedTestServerList")) {
            try {
                JSONArray customServers = config.getJSONArray("customSpeedTestServerList");
                for (int i = 0; i < customServers.length(); i++) {
                    JSONObject customServerObj = customServers.getJSONObject(i);
                    // A fresh SpeedTestResult is built per entry; only the keys present change its
                    // fields, and anything else keeps the values set when the object was created.
                    SpeedTestResult customServer = new SpeedTestResult();
                    if (customServerObj.has("name")){
                        // The name key goes into serverId and the host key into serverName, as the
                        // code maps them.
                        customServer.serverId = customServerObj.optString("name");
                    }
                    if (customServerObj.has("host")){
                        customServer.serverName = customServerObj.optString("host");
                    }
                    if (customServerObj.has("url")){
                        if (customServerObj.optString("url").contains("http://")){
                            customServer.selected = false;
                        } else {
                            customServer.selected = true;
                        }
                    }
                    customSpeedTestServers.add(customServer);
                }
            } catch (JSONException e) {
            }
        }

        if (config.has("maxScanTimeMillis")) {
            // Guarded by has, so an absent key keeps the 270000 default or the earlier value.
            this.maxScanTimeMillis = config.optInt("maxScanTimeMillis");
        }

        analysisDebugString = config.optString("analysisDebugString");
    }

    /**
     * Parses the stored nested object again. That parse then replaces quickScanConfig with that
     * object's own nested key, usually null, so a second reload does nothing unless the nesting
     * continues. List keys in it append again.
     */
    public void reload() {
        if (quickScanConfig != null) {
            this.parse(quickScanConfig);
        }
    }

    /**
     * Seeds the SSDP search targets before any parse; later parses add to this set without
     * removing these defaults.
     */
    public NetworkScanConfig() {
        ssdpQueryTaskSearchTargets.add("urn:schemas-upnp-org:device:InternetGatewayDevice:1");
        ssdpQueryTaskSearchTargets.add("urn:schemas-upnp-org:device:InternetGatewayDevice:2");
        ssdpQueryTaskSearchTargets.add("urn:dslforum-org:device:InternetGatewayDevice:1");
        ssdpQueryTaskSearchTargets.add("urn:schemas-wifialliance-org:device:WFADevice:1");
        ssdpQueryTaskSearchTargets.add("urn:schemas-upnp-org:device:WLANAccessPointDevice:1");
        ssdpQueryTaskSearchTargets.add("urn:schemas-upnp-org:service:WANCommonInterfaceConfig:1");
        ssdpQueryTaskSearchTargets.add("ssdp:all");
    }

    /**
     * One DNS lookup job; reverseMatch and customServer are null when not given, which is always
     * the case for the lookup seeded from hostname.
     */
    public class DnsLookup {
        public final String hostname;
        public final String reverseMatch;
        public final String customServer;

        public DnsLookup(String hostname, String reverseMatch, String customServer) {
            this.hostname = hostname;
            this.reverseMatch = reverseMatch;
            this.customServer = customServer;
        }
    }

    public class ConnectivityCheck {
        public final String location;
        public final String url;
        public final String successMatch;

        /**
         * A null successMatch is swapped for a fixed default marker, so successMatch is never null
         * after construction.
         */
        public ConnectivityCheck(String location, String url, String successMatch) {
            this.location = location;
            this.url = url;
            if (successMatch != null) {
                this.successMatch = successMatch;
            } else {
                this.successMatch = "successmarker";
            }
        }
    }

    /**
     * Fields are mutable, and without equals or hashCode the containing HashSet keeps every
     * instance, even ones with equal values.
     */
    public class TracerouteTarget {
        public String ip;
        public String name;
        public int ttl;

        public TracerouteTarget(String ip, String name, int ttl){
            this.ip = ip;
            this.name = name;
            this.ttl = ttl;
        }
    }

    /**
     * Message and response match are kept as base64 text exactly as they appear in config; no
     * decoding happens here.
     */
    public class BroadcastDiscoveryDefinition {
        public int sourcePort;
        public boolean reusePort;
        public int destinationPort;
        public String base64Message;
        public String base64ResponseMatch;
        public int sendIntervalMillis;
        public int timeoutMillis;

        public BroadcastDiscoveryDefinition(int sourcePort, boolean reusePort, int destinationPort, String base64Message, String base64ResponseMatch, int sendIntervalMillis, int timeoutMillis){
            this.sourcePort = sourcePort;
            this.reusePort = reusePort;
            this.destinationPort = destinationPort;
            this.base64Message = base64Message;
            this.base64ResponseMatch = base64ResponseMatch;
            this.sendIntervalMillis = sendIntervalMillis;
            this.timeoutMillis = timeoutMillis;
        }
    }

    /**
     * Mutable pair of a TCP port and an identifier; parse only stores instances with a positive
     * port and a non-empty identifier.
     */
    public class TcpIdentificationDefinition {
        public int port;
        public String identifier;

        public TcpIdentificationDefinition(int port, String identifier){
            this.port = port;
            this.identifier = identifier;
        }
    }

    public int getLocalDevicePingBlasterTaskDelayMillis() {
        return localDevicePingBlasterTaskDelayMillis;
    }

    public boolean isDnsQueryEnabled() {
        return dnsQueryEnabled;
    }

    /**
     * Returns the value derived at the end of parse from the With and Without fields, not a value
     * read directly from config.
     */
    public int getLocalDevicePingBlasterTaskMaxMillis() {
        return localDevicePingBlasterTaskMaxMillis;
    }

    public boolean isDynamicPingBlasterTargetResolverEnabled() {
        return dynamicPingBlasterTargetResolverEnabled;
    }

    public int getLocalDevicePingBlasterTaskMaxPings() {
        return localDevicePingBlasterTaskMaxPings;
    }

    public boolean isHnapInformationTaskEnabled() {
        return hnapInformationTaskEnabled;
    }

    public int getLocalDevicePingBlasterTaskMinPings() {
        return localDevicePingBlasterTaskMinPings;
    }

    public boolean isHttpDeviceDiscoveryEnabled() {
        return httpDeviceDiscoveryEnabled;
    }

    /**
     * Returns the live set, not a copy; callers that modify it change this config, and later
     * parses add to the same set.
     */
    public Set<String> getLocalDevicePingBlasterTaskSearchStrings() {
        return localDevicePingBlasterTaskSearchStrings;
    }

    public boolean isIdentifyEnabled() {
        return identifyEnabled;
    }

    public int getLocalDevicePingBlasterTaskTargetsPerBatch() {
        return localDevicePingBlasterTaskTargetsPerBatch;
    }

    public boolean isLocalDevicePingBlasterEnabled() {
        return localDevicePingBlasterEnabled;
    }

    public int getLocalDevicePingBlasterTaskTimeoutSeconds() {
        return localDevicePingBlasterTaskTimeoutSeconds;
    }

    public boolean isLocationTaskEnabled() {
        return locationTaskEnabled;
    }

    public int getTracerouteMaxConcurrent() {
        return tracerouteMaxConcurrent;
    }

    public boolean isMtrTaskEnabled() {
        return mtrTaskEnabled;
    }

    public int getMaxScanTimeMillis() {
        return maxScanTimeMillis;
    }

    public boolean isNetworkMapTracerouteEnabled() {
        return networkMapTracerouteEnabled;
    }

    public Set<TracerouteTarget> getNetworkMapTraceroutes() {
        return networkMapTraceroutes;
    }

    public boolean isNsdEnabled() {
        return nsdEnabled;
    }

    public Set<String> getNsdAcceptedServiceNameFilters() {
        return nsdAcceptedServiceNameFilters;
    }

    public boolean isPingBlasterEnabled() {
        return pingBlasterEnabled;
    }

    public boolean isRouterDetailsTaskEnabled() {
        return routerDetailsTaskEnabled;
    }

    public int getNsdDiscoveryTaskTimeoutMillis() {
        return nsdDiscoveryTaskTimeoutMillis;
    }

    /**
     * Returns the primitive flag autoboxed to Boolean, so the result is never null.
     */
    public Boolean getNsdDiscoveryTaskUseNewMethod(){
        return nsdDiscoveryTaskUseNewMethod;
    }

    /**
     * Despite its name, returns the routerHTTPEnabled flag; the DiscoveryConfig itself comes from
     * getStatusObjectTargetsConfig.
     */
    public boolean getStatusObjectTargets() {
        return routerHTTPEnabled;
    }

    public boolean isNsdTaskAllowIPv6() {
        return nsdTaskAllowIPv6;
    }

    public boolean isSsdpEnabled() {
        return ssdpEnabled;
    }

    public boolean isNsdTaskRunTwice() {
        return nsdTaskRunTwice;
    }

    public boolean isSelfHelpEnabled() {
        return selfHelpEnabled;
    }

    public Set<String> getNsdTaskServiceTypes() {
        return nsdTaskServiceTypes;
    }

    public boolean isSpeedTestEnabled() {
        return speedTestEnabled;
    }

    public int getNsdTaskTimeoutMillis() {
        return nsdTaskTimeoutMillis;
    }

    public boolean isStatusObjectFetchEnabled() {
        return statusObjectFetchEnabled;
    }

    public int getPingBlasterTaskDelayMillis() {
        return pingBlasterTaskDelayMillis;
    }

    public boolean isStatusObjectFetchTaskRetryEnabled() {
        return statusObjectFetchTaskRetryEnabled;
    }

    /**
     * Live list; after any parse it holds at least the default hostname unless entries were added
     * some other way.
     */
    public List<String> getPingBlasterTaskHostnames() {
        return pingBlasterTaskHostnames;
    }

    public boolean isTcpPortCheckEnabled() {
        return tcpPortCheckEnabled;
    }

    public int getPingBlasterTaskMaxMillis() {
        return pingBlasterTaskMaxMillis;
    }

    public boolean isTracerouteEnabled() {
        return tracerouteEnabled;
    }

    public int getPingBlasterTaskMaxPings() {
        return pingBlasterTaskMaxPings;
    }

    public boolean isUdpPortCheckEnabled() {
        return udpPortCheckEnabled;
    }

    public int getPingBlasterTaskMinPings() {
        return pingBlasterTaskMinPings;
    }

    public boolean isUdpSessionTimeoutCheckEnabled() {
        return udpSessionTimeoutCheckEnabled;
    }

    public int getPingBlasterTaskTimeoutSeconds() {
        return pingBlasterTaskTimeoutSeconds;
    }

    public boolean isWanSoapTaskEnabled() {
        return wanSoapTaskEnabled;
    }

    public int getSsdpQueryTaskMaxFetchTimeMillis() {
        return ssdpQueryTaskMaxFetchTimeMillis;
    }

    public boolean isWifiInformationEnabled() {
        return wifiInformationEnabled;
    }

    public int getSsdpQueryTaskMaxScanTimeMillis() {
        return ssdpQueryTaskMaxScanTimeMillis;
    }

    public boolean isPingAllDevicesOnLAN() {
        return pingAllDevicesOnLAN;
    }

    /**
     * Includes the constructor defaults plus any targets added by parse.
     */
    public Set<String> getSsdpQueryTaskSearchTargets() {
        return ssdpQueryTaskSearchTargets;
    }

    public boolean isStripPii() {
        return stripPii;
    }

    public DiscoveryConfig getStatusObjectTargetsConfig() {
        return statusObjectTargets;
    }

    public boolean isStripPiiAllowPrivateIps() {
        return stripPiiAllowPrivateIps;
    }

    public int getArpMaxRuntimeMillis() {
        return arpMaxRuntimeMillis;
    }

    public List<TcpIdentificationDefinition> getTcpDeviceIdentificationDefinitions() {
        return tcpDeviceIdentificationDefinitions;
    }

    public int getArpPingTimeoutMillis() {
        return arpPingTimeoutMillis;
    }

    public int getTcpPortCheckTaskMaxTimeMillis() {
        return tcpPortCheckTaskMaxTimeMillis;
    }

    public Set<String> getArpPrefixFilters() {
        return arpPrefixFilters;
    }

    public Set<Integer> getTcpPortsToCheck() {
        return tcpPortsToCheck;
    }

    /**
     * Empty string after any parse where the key was absent, since parse resets it every time.
     */
    public String getAnalysisDebugString() {
        return analysisDebugString;
    }

    public int getTracerouteCount() {
        return tracerouteCount;
    }

    public List<BroadcastDiscoveryDefinition> getBroadcastDiscoveryDefinitions() {
        return broadcastDiscoveryDefinitions;
    }

    /**
     * May hold the hostname added as a fallback, and grows with each parse that supplies
     * tracerouteList.
     */
    public List<String> getTracerouteList() {
        return tracerouteList;
    }

    public int getConnectivityCheckRetries() {
        return connectivityCheckRetries;
    }

    public int getTracerouteMaxHops(){
        return tracerouteTaskMaxHops;
    }

    public int getConnectivityCheckTimeoutMillis() {
        return connectivityCheckTimeoutMillis;
    }

    public int getTracerouteTaskTimeoutMillis(){
        return tracerouteTaskTimeoutMillis;
    }

    /**
     * Each entry's successMatch is already filled, with the default marker when config gave none.
     */
    public List<ConnectivityCheck> getConnectivityChecks() {
        return connectivityChecks;
    }

    public boolean isShowDebugToastMessages() {
        return showDebugToastMessages;
    }

    public List<SpeedTestResult> getCustomSpeedTestServers() {
        return customSpeedTestServers;
    }

    public int getUdpPortCheckTaskMaxTimeMillis() {
        return udpPortCheckTaskMaxTimeMillis;
    }

    public String getDnsExpectedResult() {
        return dnsExpectedResult;
    }

    public Set<Integer> getUdpPortsToCheck() {
        return udpPortsToCheck;
    }

    /**
     * Replaced wholesale when dnsLookupList is parsed; otherwise it holds at most the single
     * hostname-seeded lookup.
     */
    public List<DnsLookup> getDnsLookups() {
        return dnsLookups;
    }

    public int getUdpSessionTimeoutDividingValue() {
        return udpSessionTimeoutDividingValue;
    }

    public String getDnsServer() {
        return dnsServer;
    }

    public int getUdpSessionTimeoutEarlyTerminationCount() {
        return udpSessionTimeoutEarlyTerminationCount;
    }

    public String getDnsURLToResolve() {
        return dnsURLToResolve;
    }

    public int getUdpSessionTimeoutFirstInterval() {
        return udpSessionTimeoutFirstInterval;
    }

    public List<DynamicResolverConfig> getDynamicPingBlasterTargetResolverConfigs() {
        return dynamicPingBlasterTargetResolverConfigs;
    }

    public int getUdpSessionTimeoutMaxTimeoutMillis() {
        return udpSessionTimeoutMaxTimeoutMillis;
    }

    public List<String> getHnapAuthCombos() {
        return hnapAuthCombos;
    }

    public int getUdpSessionTimeoutSecondInterval() {
        return udpSessionTimeoutSecondInterval;
    }

    public int getHnapHttpTimeoutMillis() {
        return hnapHttpTimeoutMillis;
    }

    public int getWanSoapMaxQueries() {
        return wanSoapMaxQueries;
    }

    public List<String> getHnapMethods() {
        return hnapMethods;
    }

    public int getWanSoapQueryDelayMillis() {
        return wanSoapQueryDelayMillis;
    }

    public int getHnapTimeoutMillis() {
        return hnapTimeoutMillis;
    }

    public int getWanSoapTaskInitialDelayMillis() {
        return wanSoapTaskInitialDelayMillis;
    }

    public String getHttpDeviceDiscoveryPath() {
        return httpDeviceDiscoveryPath;
    }

    public int getWifiInformationTaskScanDelayMillis() {
        return wifiInformationTaskScanDelayMillis;
    }

    public String getHttpDeviceDiscoveryPrefix() {
        return httpDeviceDiscoveryPrefix;
    }

    public int getWifiInformationTaskTimeoutMillis() {
        return wifiInformationTaskTimeoutMillis;
    }

    /**
     * May return null when no regex was configured; callers need to handle that.
     */
    public String getHttpDeviceDiscoveryRegex() {
        return httpDeviceDiscoveryRegex;
    }

    public boolean isArpDiscoveryEnabled() {
        return arpDiscoveryEnabled;
    }

    /**
     * Returned as a double, matching how parse reads the value.
     */
    public double getHttpDeviceDiscoveryTimeoutMillis() {
        return httpDeviceDiscoveryTimeoutMillis;
    }

    public boolean isArpHostnameQueryEnabled() {
        return arpHostnameQueryEnabled;
    }

    /**
     * Null until a parse supplies a hostname key.
     */
    public String getHostname() {
        return hostname;
    }

    public boolean isBroadcastDiscoveryEnabled() {
        return broadcastDiscoveryEnabled;
    }

    public boolean isLocalDevicePingBlasterPingGateway() {
        return localDevicePingBlasterPingGateway;
    }

    public boolean isConnectivityCheckEnabled() {
        return connectivityCheckEnabled;
    }

    public boolean isLocalDevicePingBlasterTcpPingEnabled() {
        return localDevicePingBlasterTcpPingEnabled;
    }

    public boolean isDnsEnabled() {
        return dnsEnabled;
    }
}

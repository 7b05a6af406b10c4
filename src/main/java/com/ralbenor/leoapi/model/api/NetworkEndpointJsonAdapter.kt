/*
 * Converts between JSON objects and NetworkEndpoint values, carrying each of the 31 fields as a
 * nullable string. Reading walks the object key by key. selectName maps each key to its position
 * in options, and the matching branch decodes the value through the one shared string adapter into
 * a local. The locals go to the NetworkEndpoint constructor once the closing brace is consumed.
 * Writing emits the same 31 keys in the same order through that adapter, and nothing is kept
 * between calls apart from the options table and the string adapter, both fixed at construction.
 */
package com.ralbenor.leoapi.model.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * The Moshi parameter is used only to obtain the string adapter, and the class keeps no reference
 * to it.
 */
class NetworkEndpointJsonAdapter(moshi: Moshi) : JsonAdapter<NetworkEndpoint>() {
    /**
     * selectName returns each name's position in this list, so the when branches in fromJson
     * depend on this exact order. Inserting a name shifts every later index, and the branches must
     * then be renumbered. Options.of encodes the names once, so the reader can match keys without
     * building a String for each one.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("connectionState",
            "current", "dhcp", "dns1", "dns2", "dnsName", "gateway", "hostname", "macAddress",
            "netmask", "sambaSMB1", "sambaEnable", "sambaSpnego", "shareIndexNames", "sharePassword",
            "shareRescanRate", "shareUserName", "version", "wac", "wifiBSSID", "wifiBandwidth",
            "wifiBitrate", "wifiChannel", "wifiFrequency", "wifiKey", "wifiLinkQuality", "wifiMode",
            "wifiScanning", "wifiSignalLevel", "wifiSsid", "workgroup")

    /**
     * One adapter serves all 31 fields because each is a String?, and Moshi's built-in String
     * adapter reads a JSON null as null. The name argument only labels the error raised if Moshi
     * finds no adapter for the type.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "connectionState")

    /**
     * This label appears wherever the adapter is printed or logged.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(NetworkEndpoint)"
    }

    /**
     * Reads one JSON object and never returns null itself, so a top-level JSON null fails in
     * beginObject unless the adapter is wrapped with nullSafe().
     */
    override fun fromJson(reader: JsonReader): NetworkEndpoint {
        return reader.run {
            // Every local starts as null, so a key missing from the JSON leaves its property null.
            // A key that appears twice keeps its later value because each branch simply overwrites
            // its local.
            var connectionState: String? = null
            var current: String? = null
            var dhcp: String? = null
            var dns1: String? = null
            var dns2: String? = null
            var dnsName: String? = null
            var gateway: String? = null
            var hostname: String? = null
            var macAddress: String? = null
            var netmask: String? = null
            var sambaSMB1: String? = null
            var sambaEnable: String? = null
            var sambaSpnego: String? = null
            var shareIndexNames: String? = null
            var sharePassword: String? = null
            var shareRescanRate: String? = null
            var shareUserName: String? = null
            var version: String? = null
            var wac: String? = null
            var wifiBSSID: String? = null
            var wifiBandwidth: String? = null
            var wifiBitrate: String? = null
            var wifiChannel: String? = null
            var wifiFrequency: String? = null
            var wifiKey: String? = null
            var wifiLinkQuality: String? = null
            var wifiMode: String? = null
            var wifiScanning: String? = null
            var wifiSignalLevel: String? = null
            var wifiSsid: String? = null
            var workgroup: String? = null

            // Throws if the next token does not start an object, for example an array or a bare
            // string.
            beginObject()
            while (hasNext()) {
                // When the key is in options, selectName consumes it and returns its index. For an
                // unknown key it returns -1 and leaves the key unread. Example: in
                // {"hostname":"nas","extra":true}, hostname gives 7 and is read as "nas", while
                // extra gives -1 and is skipped.
                when (selectName(options)) {
                    // Inside reader.run, this is the reader, so the labelled this reaches the
                    // adapter while the reader is passed along. A JSON number is read as its text,
                    // so 6 becomes "6", while a boolean, object or array value throws.
                    0 -> connectionState = this@NetworkEndpointJsonAdapter.nullableStringAdapter.fromJson(this)
                    1 -> current = this@NetworkEndpointJsonAdapter.nullableStringAdapter.fromJson(this)
                    2 -> dhcp = this@NetworkEndpointJsonAdapter.nullableStringAdapter.fromJson(this)
                    3 -> dns1 = this@NetworkEndpointJsonAdapter.nullableStringAdapter.fromJson(this)
                    4 -> dns2 = this@NetworkEndpointJsonAdapter.nullableStringAdapter.fromJson(this)
                    5 -> dnsName = this@NetworkEndpointJsonAdapter.nullableStringAdapter.fromJson(this)
                    6 -> gateway = this@NetworkEndpointJsonAdapter.nullableStringAdapter.fromJson(this)
                    7 -> hostname = this@NetworkEndpointJsonAdapter.nullableStringAdapter.fromJson(this)
                    8 -> macAddress = this@NetworkEndpointJsonAdapter.nullableStringAdapter.fromJson(this)
                    9 -> netmask = this@NetworkEndpointJsonAdapter.nullableStringAdapter.fromJson(this)
                    10 -> sambaSMB1 = this@NetworkEndpointJsonAdapter.nullableStringAdapter.fromJson(this)
                    11 -> sambaEnable = this@NetworkEndpointJsonAdapter.nullableStringAdapter.fromJson(this)
                    12 -> sambaSpnego = this@NetworkEndpointJsonAdapter.nullableStringAdapter.fromJson(this)
                    13 -> shareIndexNames = this@NetworkEndpointJsonAdapter.nullableStringAdapter.fromJson(this)
                    14 -> sharePassword = this@NetworkEndpointJsonAdapter.nullableStringAdapter.fromJson(this)
                    15 -> shareRescanRate = this@NetworkEndpointJsonAdapter.nullableStringAdapter.fromJson(this)
                    16 -> shareUserName = this@NetworkEndpointJsonAdapter.nullableStringAdapter.fromJson(this)
                    17 -> version = this@NetworkEndpointJsonAdapter.nullableStringAdapter.fromJson(this)
                    18 -> wac = this@NetworkEndpointJsonAdapter.nullableStringAdapter.fromJson(this)
                    19 -> wifiBSSID = this@NetworkEndpointJsonAdapter.nullableStringAdapter.fromJson(this)
                    20 -> wifiBandwidth = this@NetworkEndpointJsonAdapter.nullableStringAdapter.fromJson(this)
                    21 -> wifiBitrate = this@NetworkEndpointJsonAdapter.nullableStringAdapter.fromJson(this)
                    22 -> wifiChannel = this@NetworkEndpointJsonAdapter.nullableStringAdapter.fromJson(this)
                    23 -> wifiFrequency = this@NetworkEndpointJsonAdapter.nullableStringAdapter.fromJson(this)
                    24 -> wifiKey = this@NetworkEndpointJsonAdapter.nullableStringAdapter.fromJson(this)
                    25 -> wifiLinkQuality = this@NetworkEndpointJsonAdapter.nullableStringAdapter.fromJson(this)
                    26 -> wifiMode = this@NetworkEndpointJsonAdapter.nullableStringAdapter.fromJson(this)
                    27 -> wifiScanning = this@NetworkEndpointJsonAdapter.nullableStringAdapter.fromJson(this)
                    28 -> wifiSignalLevel = this@NetworkEndpointJsonAdapter.nullableStringAdapter.fromJson(this)
                    29 -> wifiSsid = this@NetworkEndpointJsonAdapter.nullableStringAdapter.fromJson(this)
                    // Index 30 is the last entry in options, so a name appended there needs a
                    // branch numbered 31.
                    30 -> workgroup = this@NetworkEndpointJsonAdapter.nullableStringAdapter.fromJson(this)
                    -1 -> {
                        // The name has to be skipped first because selectName left it unconsumed.
                        // skipValue then drops the value whatever its shape, including nested
                        // objects and arrays.
                        skipName()
                        skipValue()
                    }
                }
            }
            // Consumes the closing brace so the reader sits after this object, which is where a
            // caller reading an array of these expects it.
            endObject()
            // Every argument is passed by name, so the constructor's parameter order does not
            // matter here.
            NetworkEndpoint(
                    connectionState = connectionState,
                    current = current,
                    dhcp = dhcp,
                    dns1 = dns1,
                    dns2 = dns2,
                    dnsName = dnsName,
                    gateway = gateway,
                    hostname = hostname,
                    macAddress = macAddress,
                    netmask = netmask,
                    sambaSMB1 = sambaSMB1,
                    sambaEnable = sambaEnable,
                    sambaSpnego = sambaSpnego,
                    shareIndexNames = shareIndexNames,
                    sharePassword = sharePassword,
                    shareRescanRate = shareRescanRate,
                    shareUserName = shareUserName,
                    version = version,
                    wac = wac,
                    wifiBSSID = wifiBSSID,
                    wifiBandwidth = wifiBandwidth,
                    wifiBitrate = wifiBitrate,
                    wifiChannel = wifiChannel,
                    wifiFrequency = wifiFrequency,
                    wifiKey = wifiKey,
                    wifiLinkQuality = wifiLinkQuality,
                    wifiMode = wifiMode,
                    wifiScanning = wifiScanning,
                    wifiSignalLevel = wifiSignalLevel,
                    wifiSsid = wifiSsid,
                    workgroup = workgroup
            )
        }
    }

    /**
     * Writes every property of value_ as one JSON object, with keys in the same order as options.
     */
    override fun toJson(writer: JsonWriter, value_: NetworkEndpoint?) {
        // A null value_ is rejected instead of being written as JSON null. nullSafe() returns a
        // wrapper that handles null before this method is reached.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.run {
            beginObject()
            name("connectionState")
            // A null property goes to the string adapter, which writes JSON null. Whether the key
            // then appears depends on the writer's serializeNulls setting, because JsonWriter
            // drops a name followed by null when that setting is off.
            this@NetworkEndpointJsonAdapter.nullableStringAdapter.toJson(this, value_.connectionState)
            name("current")
            this@NetworkEndpointJsonAdapter.nullableStringAdapter.toJson(this, value_.current)
            name("dhcp")
            this@NetworkEndpointJsonAdapter.nullableStringAdapter.toJson(this, value_.dhcp)
            name("dns1")
            this@NetworkEndpointJsonAdapter.nullableStringAdapter.toJson(this, value_.dns1)
            name("dns2")
            this@NetworkEndpointJsonAdapter.nullableStringAdapter.toJson(this, value_.dns2)
            name("dnsName")
            this@NetworkEndpointJsonAdapter.nullableStringAdapter.toJson(this, value_.dnsName)
            name("gateway")
            this@NetworkEndpointJsonAdapter.nullableStringAdapter.toJson(this, value_.gateway)
            name("hostname")
            this@NetworkEndpointJsonAdapter.nullableStringAdapter.toJson(this, value_.hostname)
            name("macAddress")
            this@NetworkEndpointJsonAdapter.nullableStringAdapter.toJson(this, value_.macAddress)
            name("netmask")
            this@NetworkEndpointJsonAdapter.nullableStringAdapter.toJson(this, value_.netmask)
            name("sambaSMB1")
            this@NetworkEndpointJsonAdapter.nullableStringAdapter.toJson(this, value_.sambaSMB1)
            name("sambaEnable")
            this@NetworkEndpointJsonAdapter.nullableStringAdapter.toJson(this, value_.sambaEnable)
            name("sambaSpnego")
            this@NetworkEndpointJsonAdapter.nullableStringAdapter.toJson(this, value_.sambaSpnego)
            name("shareIndexNames")
            this@NetworkEndpointJsonAdapter.nullableStringAdapter.toJson(this, value_.shareIndexNames)
            name("sharePassword")
            this@NetworkEndpointJsonAdapter.nullableStringAdapter.toJson(this, value_.sharePassword)
            name("shareRescanRate")
            this@NetworkEndpointJsonAdapter.nullableStringAdapter.toJson(this, value_.shareRescanRate)
            name("shareUserName")
            this@NetworkEndpointJsonAdapter.nullableStringAdapter.toJson(this, value_.shareUserName)
            name("version")
            this@NetworkEndpointJsonAdapter.nullableStringAdapter.toJson(this, value_.version)
            name("wac")
            this@NetworkEndpointJsonAdapter.nullableStringAdapter.toJson(this, value_.wac)
            name("wifiBSSID")
            this@NetworkEndpointJsonAdapter.nullableStringAdapter.toJson(this, value_.wifiBSSID)
            name("wifiBandwidth")
            this@NetworkEndpointJsonAdapter.nullableStringAdapter.toJson(this, value_.wifiBandwidth)
            name("wifiBitrate")
            this@NetworkEndpointJsonAdapter.nullableStringAdapter.toJson(this, value_.wifiBitrate)
            name("wifiChannel")
            this@NetworkEndpointJsonAdapter.nullableStringAdapter.toJson(this, value_.wifiChannel)
            name("wifiFrequency")
            this@NetworkEndpointJsonAdapter.nullableStringAdapter.toJson(this, value_.wifiFrequency)
            name("wifiKey")
            this@NetworkEndpointJsonAdapter.nullableStringAdapter.toJson(this, value_.wifiKey)
            name("wifiLinkQuality")
            this@NetworkEndpointJsonAdapter.nullableStringAdapter.toJson(this, value_.wifiLinkQuality)
            name("wifiMode")
            this@NetworkEndpointJsonAdapter.nullableStringAdapter.toJson(this, value_.wifiMode)
            name("wifiScanning")
            this@NetworkEndpointJsonAdapter.nullableStringAdapter.toJson(this, value_.wifiScanning)
            name("wifiSignalLevel")
            this@NetworkEndpointJsonAdapter.nullableStringAdapter.toJson(this, value_.wifiSignalLevel)
            name("wifiSsid")
            this@NetworkEndpointJsonAdapter.nullableStringAdapter.toJson(this, value_.wifiSsid)
            name("workgroup")
            this@NetworkEndpointJsonAdapter.nullableStringAdapter.toJson(this, value_.workgroup)
            // The object closes only if each name above was followed by exactly one value.
            endObject()
        }
    }
}

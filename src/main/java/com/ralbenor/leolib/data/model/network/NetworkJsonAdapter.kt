/*
 * Converts Network objects to and from JSON objects with Moshi. Reading matches each key against a
 * fixed name table and hands its value to a per-type delegate adapter. It records which of the 34
 * constructor parameters appeared in two bit masks. Network is then built either by a direct call,
 * when all of them were present, or through a cached reflective default-argument constructor that
 * fills the missing ones with their defaults. Six more keys are assigned as properties afterwards,
 * and writing emits all 40 keys in the same order.
 */
package com.ralbenor.leolib.data.model.network

import com.ralbenor.leolib.data.model.ChildRoot
import com.ralbenor.leolib.data.model.enums.NetworkConnectionState
import com.ralbenor.leolib.data.model.enums.NetworkInterfaceType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Uses the Moshi instance only while the fields initialise, to resolve delegate adapters. After
 * that the only state that changes is constructorRef, so repeated reads and writes share one set
 * of delegates.
 */
class NetworkJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Network>() {
    @Volatile
    private var constructorRef: Constructor<Network>? = null
    /**
     * A name's position in this table is the index selectName returns, and fromJson's branches
     * dispatch on those numbers, so inserting or reordering a name means renumbering the branches
     * and bit masks to match. Indices 0 to 33 feed constructor parameters and 34 to 39 feed
     * properties set after construction. The keys "current", "children" and "class" fill Network
     * properties with different names.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "connectionState",
            "current",
            "dhcp",
            "dns1",
            "dns2",
            "dns3",
            "dns4",
            "dnsName",
            "gateway",
            "geoloc",
            "hostname",
            "ipAddress",
            "macAddress",
            "netmask",
            "sambaEnable",
            "sambaSMB1",
            "sambaSpnego",
            "shareIndexNames",
            "sharePassword",
            "shareRescanRate",
            "shareUserName",
            "softAPMacAddress",
            "wac",
            "wifiBSSID",
            "wifiBitrate",
            "wifiChannel",
            "wifiFrequency",
            "wifiKey",
            "wifiLinkQuality",
            "wifiMode",
            "wifiScanning",
            "wifiSignalLevel",
            "workgroup",
            "children",
            "cpu",
            "version",
            "changestamp",
            "name",
            "ussi",
            "class",
        )

    /**
     * The third argument only names the property in Moshi's error message if no adapter can be
     * created for the type. It does not choose which JSON key is read.
     */
    private val networkConnectionStateAdapter: JsonAdapter<NetworkConnectionState> =
        moshi.adapter(
            NetworkConnectionState::class.java,
            emptySet<Annotation>(),
            "connectionState",
        )
    /**
     * Reads the "current" key, whose value becomes Network.networkInterfaceType.
     */
    private val networkInterfaceTypeAdapter: JsonAdapter<NetworkInterfaceType> =
        moshi.adapter(
            NetworkInterfaceType::class.java,
            emptySet<Annotation>(),
            "networkInterfaceType",
        )
    /**
     * Shared by dhcp, sambaEnable, sambaSpnego, wac and wifiScanning, although its error label
     * names only dhcp.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(
            Boolean::class.javaPrimitiveType,
            emptySet<Annotation>(),
            "dhcp",
        )
    /**
     * Shared by every String field, including version, name, ussi and class, which are assigned
     * after construction.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet<Annotation>(),
            "dns1",
        )
    /**
     * Uses the boxed Boolean type so a JSON null can come through as null. Only sambaSMB1 uses it,
     * and it is the one constructor field read without a null check.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(
            Boolean::class.javaObjectType,
            emptySet<Annotation>(),
            "sambaSMB1",
        )
    /**
     * Shared by shareRescanRate, cpu and changestamp.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.javaPrimitiveType,
            emptySet<Annotation>(),
            "shareRescanRate",
        )
    /**
     * Uses a parameterized List<ChildRoot> type so Moshi can supply a list adapter for the
     * "children" key, which fills availableNetworkInterfaces.
     */
    private val listOfChildRootAdapter: JsonAdapter<List<ChildRoot>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                ChildRoot::class.java,
            ),
            emptySet<Annotation>(),
            "availableNetworkInterfaces",
        )

    /**
     * The capacity of 29 equals the exact length of the fixed text: 21 + 7 + 1 characters.
     */
    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("Network").append(')')
    }

    /**
     * Reads one JSON object into a Network. A key whose value is JSON null throws a
     * JsonDataException through Util.unexpectedNull, except for sambaSMB1. An absent key does not
     * fail here; it is left to the constructor default or to the object's current property value.
     * If a key repeats, the later value overwrites the earlier one.
     */
    override fun fromJson(reader: JsonReader): Network {
        // These primitive-backed parameters start as false or 0, not null, because the reflective
        // path passes them even when the key was absent. newInstance cannot unbox a null into a
        // primitive parameter. When the bit stays set, the constructor ignores this placeholder.
        var dhcp: Boolean? = false
        var sambaEnable: Boolean? = false
        var sambaSpnego: Boolean? = false
        var wac: Boolean? = false
        var wifiScanning: Boolean? = false
        var shareRescanRate: Int? = 0
        // A cleared bit marks a constructor parameter read from JSON; set bits fall back to defaults
        var bitSet0: Int = -1
        // bitSet1 holds bit n for option index n, from 0 (connectionState) to 31
        // (wifiSignalLevel). bitSet0 holds workgroup in bit 0 and children in bit 1. Both start
        // with every bit set.
        var bitSet1: Int = -1
        // For non-nullable fields, null here after the loop means the key never appeared, because
        // an explicit JSON null throws instead.
        var connectionState: NetworkConnectionState? = null
        var current: NetworkInterfaceType? = null
        var dns1: String? = null
        var dns2: String? = null
        var dns3: String? = null
        var dns4: String? = null
        var dnsName: String? = null
        var gateway: String? = null
        var geoloc: String? = null
        var hostname: String? = null
        var ipAddress: String? = null
        var macAddress: String? = null
        var netmask: String? = null
        var sambaSMB1: Boolean? = null
        var shareIndexNames: String? = null
        var sharePassword: String? = null
        var shareUserName: String? = null
        var softAPMacAddress: String? = null
        var wifiBSSID: String? = null
        var wifiBitrate: String? = null
        var wifiChannel: String? = null
        var wifiFrequency: String? = null
        var wifiKey: String? = null
        var wifiLinkQuality: String? = null
        var wifiMode: String? = null
        var wifiSignalLevel: String? = null
        var workgroup: String? = null
        var children: List<ChildRoot>? = null
        // These six are not constructor parameters and set no mask bits. A null left here makes
        // the apply block keep what the constructed Network already holds.
        var cpu: Int? = null
        var version: String? = null
        var changestamp: Int? = null
        var name: String? = null
        var ussi: String? = null
        var clazz: String? = null
        // Moshi throws if the next token is not an object start.
        reader.beginObject()
        while (reader.hasNext()) {
            // Returns the matching index in options, or -1 when the key is not in the table.
            when (reader.selectName(this.options)) {
                -1 -> {
                    // On a miss selectName leaves the name unconsumed, so skipName must run before
                    // skipValue. Together they discard the whole pair, including any nested object
                    // or array.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // The delegate returns null for a JSON null, and this turns it into an error
                    // naming both the property and the key.
                    connectionState =
                        networkConnectionStateAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "connectionState",
                                "connectionState",
                                reader,
                            )

                    // 1.inv() has every bit set except bit 0, so the AND clears only
                    // connectionState's bit. For example, -1 and -2 gives -2.
                    bitSet1 = bitSet1 and 1.inv()
                }

                1 -> {
                    // Errors here name the property networkInterfaceType and the key "current".
                    current = networkInterfaceTypeAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "networkInterfaceType",
                            "current",
                            reader,
                        )

                    bitSet1 = bitSet1 and 2.inv()
                }

                2 -> {
                    dhcp =
                        booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "dhcp",
                                "dhcp",
                                reader,
                            )

                    // Each mask constant is 1 shl index. dhcp is option 2, so it clears the bit
                    // with value 4.
                    bitSet1 = bitSet1 and 4.inv()
                }

                3 -> {
                    dns1 =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "dns1",
                                "dns1",
                                reader,
                            )

                    bitSet1 = bitSet1 and 8.inv()
                }

                4 -> {
                    dns2 =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "dns2",
                                "dns2",
                                reader,
                            )

                    bitSet1 = bitSet1 and 16.inv()
                }

                5 -> {
                    dns3 =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "dns3",
                                "dns3",
                                reader,
                            )

                    bitSet1 = bitSet1 and 32.inv()
                }

                6 -> {
                    dns4 =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "dns4",
                                "dns4",
                                reader,
                            )

                    bitSet1 = bitSet1 and 64.inv()
                }

                7 -> {
                    dnsName =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "dnsName",
                                "dnsName",
                                reader,
                            )

                    bitSet1 = bitSet1 and 128.inv()
                }

                8 -> {
                    gateway =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "gateway",
                                "gateway",
                                reader,
                            )

                    bitSet1 = bitSet1 and 256.inv()
                }

                9 -> {
                    geoloc =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "geoloc",
                                "geoloc",
                                reader,
                            )

                    bitSet1 = bitSet1 and 512.inv()
                }

                10 -> {
                    hostname =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "hostname",
                                "hostname",
                                reader,
                            )

                    bitSet1 = bitSet1 and 1024.inv()
                }

                11 -> {
                    ipAddress =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "ipAddress",
                                "ipAddress",
                                reader,
                            )

                    bitSet1 = bitSet1 and 2048.inv()
                }

                12 -> {
                    macAddress =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "macAddress",
                                "macAddress",
                                reader,
                            )

                    bitSet1 = bitSet1 and 4096.inv()
                }

                13 -> {
                    netmask =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "netmask",
                                "netmask",
                                reader,
                            )

                    bitSet1 = bitSet1 and 8192.inv()
                }

                14 -> {
                    sambaEnable =
                        booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "sambaEnable",
                                "sambaEnable",
                                reader,
                            )

                    bitSet1 = bitSet1 and 16384.inv()
                }

                15 -> {
                    // No null check here: a JSON null stores null and still clears bit 15. The
                    // constructor then receives that explicit null rather than Network's default.
                    sambaSMB1 = nullableBooleanAdapter.fromJson(reader)
                    bitSet1 = bitSet1 and 32768.inv()
                }

                16 -> {
                    sambaSpnego =
                        booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "sambaSpnego",
                                "sambaSpnego",
                                reader,
                            )

                    bitSet1 = bitSet1 and 65536.inv()
                }

                17 -> {
                    shareIndexNames =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "shareIndexNames",
                                "shareIndexNames",
                                reader,
                            )

                    bitSet1 = bitSet1 and 131072.inv()
                }

                18 -> {
                    sharePassword =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "sharePassword",
                                "sharePassword",
                                reader,
                            )

                    bitSet1 = bitSet1 and 262144.inv()
                }

                19 -> {
                    shareRescanRate =
                        intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "shareRescanRate",
                                "shareRescanRate",
                                reader,
                            )

                    // Option 19 uses 1 shl 19, which is 524288.
                    bitSet1 = bitSet1 and 524288.inv()
                }

                20 -> {
                    shareUserName =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "shareUserName",
                                "shareUserName",
                                reader,
                            )

                    bitSet1 = bitSet1 and 1048576.inv()
                }

                21 -> {
                    softAPMacAddress =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "softAPMacAddress",
                                "softAPMacAddress",
                                reader,
                            )

                    bitSet1 = bitSet1 and 2097152.inv()
                }

                22 -> {
                    wac =
                        booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "wac",
                                "wac",
                                reader,
                            )

                    bitSet1 = bitSet1 and 4194304.inv()
                }

                23 -> {
                    wifiBSSID =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "wifiBSSID",
                                "wifiBSSID",
                                reader,
                            )

                    bitSet1 = bitSet1 and 8388608.inv()
                }

                24 -> {
                    wifiBitrate =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "wifiBitrate",
                                "wifiBitrate",
                                reader,
                            )

                    bitSet1 = bitSet1 and 16777216.inv()
                }

                25 -> {
                    wifiChannel =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "wifiChannel",
                                "wifiChannel",
                                reader,
                            )

                    bitSet1 = bitSet1 and 33554432.inv()
                }

                26 -> {
                    wifiFrequency =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "wifiFrequency",
                                "wifiFrequency",
                                reader,
                            )

                    bitSet1 = bitSet1 and 67108864.inv()
                }

                27 -> {
                    wifiKey =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "wifiKey",
                                "wifiKey",
                                reader,
                            )

                    bitSet1 = bitSet1 and 134217728.inv()
                }

                28 -> {
                    wifiLinkQuality =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "wifiLinkQuality",
                                "wifiLinkQuality",
                                reader,
                            )

                    bitSet1 = bitSet1 and 268435456.inv()
                }

                29 -> {
                    wifiMode =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "wifiMode",
                                "wifiMode",
                                reader,
                            )

                    bitSet1 = bitSet1 and 536870912.inv()
                }

                30 -> {
                    wifiScanning =
                        booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "wifiScanning",
                                "wifiScanning",
                                reader,
                            )

                    bitSet1 = bitSet1 and 1073741824.inv()
                }

                31 -> {
                    wifiSignalLevel =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "wifiSignalLevel",
                                "wifiSignalLevel",
                                reader,
                            )

                    // For option 31, 1 shl 31 is Int.MIN_VALUE, and its inverse is Int.MAX_VALUE,
                    // so this clears the sign bit. Once all 32 keys in this mask have arrived,
                    // bitSet1 is exactly 0.
                    bitSet1 = bitSet1 and Int.MAX_VALUE
                }

                32 -> {
                    workgroup =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "workgroup",
                                "workgroup",
                                reader,
                            )

                    // Option 32 is the first to use the second mask, so it starts again at bit 0.
                    bitSet0 = bitSet0 and 1.inv()
                }

                33 -> {
                    // Errors name the property availableNetworkInterfaces and the key "children".
                    children =
                        listOfChildRootAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "availableNetworkInterfaces",
                                "children",
                                reader,
                            )

                    bitSet0 = bitSet0 and 2.inv()
                }

                // These keys clear no mask bit. Their values are applied to the built object after
                // construction, so they never decide which construction path runs.
                34 ->
                            cpu = intAdapter.fromJson(reader)
                                ?: throw Util.unexpectedNull("cpu", "cpu", reader)

                35 ->
                            version = stringAdapter.fromJson(reader)
                                ?: throw Util.unexpectedNull("version", "version", reader)

                36 ->
                            changestamp = intAdapter.fromJson(reader)
                                ?: throw Util.unexpectedNull("changestamp", "changestamp", reader)

                37 ->
                            name = stringAdapter.fromJson(reader)
                                ?: throw Util.unexpectedNull("name", "name", reader)

                38 ->
                            ussi = stringAdapter.fromJson(reader)
                                ?: throw Util.unexpectedNull("ussi", "ussi", reader)

                // The local is named clazz because class is a Kotlin keyword. Errors name the
                // property className.
                39 -> clazz = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("className", "class", reader)
                else -> Unit
            }
        }
        // Consumes the closing brace so the reader is positioned after this object for whatever
        // the caller reads next.
        reader.endObject()
        // bitSet1 == 0 means all 32 keys of the first mask were read. bitSet0 == 3.inv() (-4)
        // means bits 0 and 1 were cleared, while bits 2 to 31, which no key touches, stay set. For
        // example, JSON lacking only "workgroup" leaves bitSet0 at -3 and takes the reflective
        // path.
        return if (bitSet1 == 0 && bitSet0 == 3.inv()) {
            // Every !! here holds, because a cleared bit means its variable was assigned a
            // non-null value. sambaSMB1 is passed as read, null or not.
            Network(
                connectionState = connectionState!!,
                networkInterfaceType = current!!,
                dhcp = dhcp!!,
                dns1 = dns1!!,
                dns2 = dns2!!,
                dns3 = dns3!!,
                dns4 = dns4!!,
                dnsName = dnsName!!,
                gateway = gateway!!,
                geoloc = geoloc!!,
                hostname = hostname!!,
                ipAddress = ipAddress!!,
                macAddress = macAddress!!,
                netmask = netmask!!,
                sambaEnable = sambaEnable!!,
                sambaSMB1 = sambaSMB1,
                sambaSpnego = sambaSpnego!!,
                shareIndexNames = shareIndexNames!!,
                sharePassword = sharePassword!!,
                shareRescanRate = shareRescanRate!!,
                shareUserName = shareUserName!!,
                softAPMacAddress = softAPMacAddress!!,
                wac = wac!!,
                wifiBSSID = wifiBSSID!!,
                wifiBitrate = wifiBitrate!!,
                wifiChannel = wifiChannel!!,
                wifiFrequency = wifiFrequency!!,
                wifiKey = wifiKey!!,
                wifiLinkQuality = wifiLinkQuality!!,
                wifiMode = wifiMode!!,
                wifiScanning = wifiScanning!!,
                wifiSignalLevel = wifiSignalLevel!!,
                workgroup = workgroup!!,
                availableNetworkInterfaces = children!!,
            )
        } else {
            // Reads the volatile field once into a local so the null check and the call below use
            // the same reference.
            var localConstructor: Constructor<Network>? = this.constructorRef
            if (localConstructor == null) {
                // The parameter types must match Network's default-argument constructor exactly
                // and in order. That is 34 property types, then two Int masks, then the marker
                // type. The primitive Boolean and boxed Boolean entries must match each property's
                // nullability. If Network's parameter list changes, this list and the newInstance
                // arguments must change with it, or the lookup throws NoSuchMethodException.
                localConstructor =
                    Network::class.java.getDeclaredConstructor(
                        NetworkConnectionState::class.java,
                        NetworkInterfaceType::class.java,
                        Boolean::class.javaPrimitiveType,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        Boolean::class.javaPrimitiveType,
                        Boolean::class.javaObjectType,
                        Boolean::class.javaPrimitiveType,
                        String::class.java,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        String::class.java,
                        String::class.java,
                        Boolean::class.javaPrimitiveType,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        Boolean::class.javaPrimitiveType,
                        String::class.java,
                        String::class.java,
                        List::class.java,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also { this.constructorRef = it }
            }
            // Arguments follow the same order. bitSet1 is the mask for the first 32 parameters,
            // bitSet0 for the last two, and the trailing null fills the marker slot. For each set
            // bit the constructor ignores the passed value and uses the default. For example, if
            // only "sambaSMB1" is absent, bitSet1 is 32768 (bit 15), so sambaSMB1 takes its
            // default. Exceptions thrown by the constructor arrive wrapped in
            // InvocationTargetException.
            localConstructor.newInstance(
                connectionState,
                current,
                dhcp,
                dns1,
                dns2,
                dns3,
                dns4,
                dnsName,
                gateway,
                geoloc,
                hostname,
                ipAddress,
                macAddress,
                netmask,
                sambaEnable,
                sambaSMB1,
                sambaSpnego,
                shareIndexNames,
                sharePassword,
                shareRescanRate,
                shareUserName,
                softAPMacAddress,
                wac,
                wifiBSSID,
                wifiBitrate,
                wifiChannel,
                wifiFrequency,
                wifiKey,
                wifiLinkQuality,
                wifiMode,
                wifiScanning,
                wifiSignalLevel,
                workgroup,
                children,
                bitSet1,
                bitSet0,
                null,
            )
        }.apply {
            // Runs on both construction paths. The Elvis operator keeps the value Network already
            // holds whenever the key was absent.
            this.cpu = cpu ?: this.cpu
            this.version = version ?: this.version
            this.changestamp = changestamp ?: this.changestamp
            this.name = name ?: this.name
            this.ussi = ussi ?: this.ussi
            // The "class" key read into clazz fills className.
            this.className = clazz ?: this.className
        }
    }

    /**
     * Writes every key unconditionally, in the same order as options, using the same delegate that
     * reads each key. Output from here can therefore be read back by fromJson.
     */
    override fun toJson(
        writer: JsonWriter,
        value_: Network?,
    ) {
        // A null Network is rejected rather than written as JSON null. Callers who need nulls must
        // wrap this adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("connectionState")
        networkConnectionStateAdapter.toJson(writer, value_.connectionState)
        writer.name("current")
        // The property networkInterfaceType is written under "current", matching option index 1 on
        // the read side.
        networkInterfaceTypeAdapter.toJson(writer, value_.networkInterfaceType)
        writer.name("dhcp")
        booleanAdapter.toJson(writer, value_.dhcp)
        writer.name("dns1")
        stringAdapter.toJson(writer, value_.dns1)
        writer.name("dns2")
        stringAdapter.toJson(writer, value_.dns2)
        writer.name("dns3")
        stringAdapter.toJson(writer, value_.dns3)
        writer.name("dns4")
        stringAdapter.toJson(writer, value_.dns4)
        writer.name("dnsName")
        stringAdapter.toJson(writer, value_.dnsName)
        writer.name("gateway")
        stringAdapter.toJson(writer, value_.gateway)
        writer.name("geoloc")
        stringAdapter.toJson(writer, value_.geoloc)
        writer.name("hostname")
        stringAdapter.toJson(writer, value_.hostname)
        writer.name("ipAddress")
        stringAdapter.toJson(writer, value_.ipAddress)
        writer.name("macAddress")
        stringAdapter.toJson(writer, value_.macAddress)
        writer.name("netmask")
        stringAdapter.toJson(writer, value_.netmask)
        writer.name("sambaEnable")
        booleanAdapter.toJson(writer, value_.sambaEnable)
        writer.name("sambaSMB1")
        // A null sambaSMB1 goes to the writer as a null value. Whether the key stays in the output
        // depends on the writer's serializeNulls setting.
        nullableBooleanAdapter.toJson(writer, value_.sambaSMB1)
        writer.name("sambaSpnego")
        booleanAdapter.toJson(writer, value_.sambaSpnego)
        writer.name("shareIndexNames")
        stringAdapter.toJson(writer, value_.shareIndexNames)
        writer.name("sharePassword")
        stringAdapter.toJson(writer, value_.sharePassword)
        writer.name("shareRescanRate")
        intAdapter.toJson(writer, value_.shareRescanRate)
        writer.name("shareUserName")
        stringAdapter.toJson(writer, value_.shareUserName)
        writer.name("softAPMacAddress")
        stringAdapter.toJson(writer, value_.softAPMacAddress)
        writer.name("wac")
        booleanAdapter.toJson(writer, value_.wac)
        writer.name("wifiBSSID")
        stringAdapter.toJson(writer, value_.wifiBSSID)
        writer.name("wifiBitrate")
        stringAdapter.toJson(writer, value_.wifiBitrate)
        writer.name("wifiChannel")
        stringAdapter.toJson(writer, value_.wifiChannel)
        writer.name("wifiFrequency")
        stringAdapter.toJson(writer, value_.wifiFrequency)
        writer.name("wifiKey")
        stringAdapter.toJson(writer, value_.wifiKey)
        writer.name("wifiLinkQuality")
        stringAdapter.toJson(writer, value_.wifiLinkQuality)
        writer.name("wifiMode")
        stringAdapter.toJson(writer, value_.wifiMode)
        writer.name("wifiScanning")
        booleanAdapter.toJson(writer, value_.wifiScanning)
        writer.name("wifiSignalLevel")
        stringAdapter.toJson(writer, value_.wifiSignalLevel)
        writer.name("workgroup")
        stringAdapter.toJson(writer, value_.workgroup)
        writer.name("children")
        // availableNetworkInterfaces is written under "children", matching option index 33.
        listOfChildRootAdapter.toJson(writer, value_.availableNetworkInterfaces)
        writer.name("cpu")
        // From here on the keys are ones fromJson applies after construction. On a round trip they
        // come back through the apply block rather than the constructor.
        intAdapter.toJson(writer, value_.cpu)
        writer.name("version")
        stringAdapter.toJson(writer, value_.version)
        writer.name("changestamp")
        intAdapter.toJson(writer, value_.changestamp)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("ussi")
        stringAdapter.toJson(writer, value_.ussi)
        writer.name("class")
        // className is written under "class", the same key fromJson reads into clazz.
        stringAdapter.toJson(writer, value_.className)
        // Closes the object opened by beginObject, so the writer can move on to the enclosing
        // value.
        writer.endObject()
    }
}

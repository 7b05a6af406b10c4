/*
 * Converts NetworkInterface.Wired to and from a JSON object with Moshi. fromJson reads keys in any
 * order and matches each against options by index. It records in a bit mask which of the first
 * eleven constructor arguments were seen, then builds the object either directly or through a
 * cached reflective constructor that fills in defaults. Last, it assigns the remaining six keys as
 * properties. toJson writes all seventeen keys in a fixed order, and the per-type adapters come
 * from the Moshi instance once and are shared by every field of that type.
 */
package com.ralbenor.leolib.data.model.network

import com.ralbenor.leolib.data.model.enums.NetworkConnectionState
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class NetworkInterface_WiredJsonAdapter(
    moshi: Moshi
) : JsonAdapter<NetworkInterface.Wired>() {

    /**
     * selectName returns a key's position in this list, so the order here must match the when
     * branches in fromJson; the last entry is the JSON key "class", which is stored in the
     * className property.
     */
    private val options = JsonReader.Options.of(
        "connectionState",
        "dhcp",
        "dns1",
        "dns2",
        "dns3",
        "dns4",
        "gateway",
        "ipAddress",
        "macAddress",
        "netmask",
        "wifiScanning",
        "cpu",
        "version",
        "changestamp",
        "name",
        "ussi",
        "class"
    )

    /**
     * The third argument is the field name Moshi puts in error messages; each adapter is created
     * once here and then reused for every field of its type.
     */
    private val networkConnectionStateAdapter = moshi.adapter<NetworkConnectionState>(
        NetworkConnectionState::class.java,
        emptySet(),
        "connectionState"
    )

    /**
     * javaPrimitiveType is the JVM primitive boolean class, which Kotlin always provides for
     * Boolean, so the !! holds.
     */
    private val booleanAdapter = moshi.adapter<Boolean>(
        Boolean::class.javaPrimitiveType!!,
        emptySet(),
        "dhcp"
    )

    /**
     * This single instance reads and writes every String field, from dns1 through the class key.
     */
    private val stringAdapter = moshi.adapter<String>(
        String::class.java,
        emptySet(),
        "dns1"
    )

    private val intAdapter = moshi.adapter<Int>(
        Int::class.javaPrimitiveType!!,
        emptySet(),
        "cpu"
    )

    /**
     * Holds the reflective constructor that takes a defaults mask, looked up on the first read
     * that lacks a constructor key and reused after that; Volatile makes the stored reference
     * visible to other threads.
     */
    @Volatile
    private var constructorRef: Constructor<NetworkInterface.Wired>? = null

    /**
     * Names the adapter by its target type in logs and debug output.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(NetworkInterface.Wired)"
    }

    /**
     * Builds one Wired from a JSON object; a JSON null under any known key throws through
     * unexpectedNull, while unknown keys are skipped.
     */
    override fun fromJson(reader: JsonReader): NetworkInterface.Wired? {
        var connectionState: NetworkConnectionState? = null
        // dhcp and wifiScanning start as false rather than null, so the reflective call still has
        // a value to unbox for the primitive boolean parameter when the key is absent; the mask
        // bit that stays set makes the constructor use its own default instead.
        var dhcp: Boolean? = false
        var dns1: String? = null
        var dns2: String? = null
        var dns3: String? = null
        var dns4: String? = null
        var gateway: String? = null
        var ipAddress: String? = null
        var macAddress: String? = null
        var netmask: String? = null
        var wifiScanning: Boolean? = false
        var cpu: Int? = null
        var version: String? = null
        var changestamp: Int? = null
        var name: String? = null
        var ussi: String? = null
        var _className: String? = null
        // One bit per constructor parameter, cleared when the value was read
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    connectionState = networkConnectionStateAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "connectionState",
                            "connectionState",
                            reader
                        )
                    // Bit 0x1 stands for connectionState, and each of the next ten branches clears
                    // the next bit, up to 0x400 for wifiScanning.
                    mask0 = mask0 and (0x1).inv()
                }
                1 -> {
                    dhcp = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "dhcp",
                            "dhcp",
                            reader
                        )
                    mask0 = mask0 and (0x2).inv()
                }
                2 -> {
                    dns1 = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "dns1",
                            "dns1",
                            reader
                        )
                    mask0 = mask0 and (0x4).inv()
                }
                3 -> {
                    dns2 = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "dns2",
                            "dns2",
                            reader
                        )
                    mask0 = mask0 and (0x8).inv()
                }
                4 -> {
                    dns3 = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "dns3",
                            "dns3",
                            reader
                        )
                    mask0 = mask0 and (0x10).inv()
                }
                5 -> {
                    dns4 = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "dns4",
                            "dns4",
                            reader
                        )
                    mask0 = mask0 and (0x20).inv()
                }
                6 -> {
                    gateway = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "gateway",
                            "gateway",
                            reader
                        )
                    mask0 = mask0 and (0x40).inv()
                }
                7 -> {
                    ipAddress = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "ipAddress",
                            "ipAddress",
                            reader
                        )
                    mask0 = mask0 and (0x80).inv()
                }
                8 -> {
                    macAddress = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "macAddress",
                            "macAddress",
                            reader
                        )
                    mask0 = mask0 and (0x100).inv()
                }
                9 -> {
                    netmask = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "netmask",
                            "netmask",
                            reader
                        )
                    mask0 = mask0 and (0x200).inv()
                }
                10 -> {
                    wifiScanning = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "wifiScanning",
                            "wifiScanning",
                            reader
                        )
                    mask0 = mask0 and (0x400).inv()
                }
                // Keys from cpu onward set plain properties rather than constructor arguments, so
                // they leave mask0 untouched.
                11 -> cpu = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "cpu",
                        "cpu",
                        reader
                    )
                12 -> version = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "version",
                        "version",
                        reader
                    )
                13 -> changestamp = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "changestamp",
                        "changestamp",
                        reader
                    )
                14 -> name = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "name",
                        "name",
                        reader
                    )
                15 -> ussi = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "ussi",
                        "ussi",
                        reader
                    )
                ////// Class name
                16 -> _className = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "className",
                        "class",
                        reader
                    )
                -1 -> {
                    // A result of -1 means the key is not in options; skipping both its name and
                    // its value keeps the reader positioned at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                else -> {
                }
            }
        }
        // A repeated key simply overwrote its local earlier, so the last occurrence wins.
        reader.endObject()

        val result: NetworkInterface.Wired
        // 0.inv().shl(11) is -1 with the low eleven bits cleared, which mask0 equals only when
        // every constructor key was read. Example: if only dhcp was missing, bit 0x2 is still set,
        // the comparison fails and the reflective path runs.
        if (mask0 == 0.inv().shl(11)) {
            // Every constructor key was read with a null check, so each !! here holds.
            result = NetworkInterface.Wired(
                connectionState = connectionState!!,
                dhcp = dhcp!!,
                dns1 = dns1!!,
                dns2 = dns2!!,
                dns3 = dns3!!,
                dns4 = dns4!!,
                gateway = gateway!!,
                ipAddress = ipAddress!!,
                macAddress = macAddress!!,
                netmask = netmask!!,
                wifiScanning = wifiScanning!!
            )
        } else {
            // The parameter list is the eleven constructor types, then an Int mask, then
            // DEFAULT_CONSTRUCTOR_MARKER, which is the shape of the constructor Kotlin emits for
            // default arguments; the lookup happens once and is cached in constructorRef.
            val localConstructor = this.constructorRef
                ?: NetworkInterface.Wired::class.java.getDeclaredConstructor(
                    NetworkConnectionState::class.java,
                    Boolean::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // Absent values arrive as null, or as false for the two booleans. The set bits in
            // mask0 tell the constructor to substitute its defaults at those positions, and the
            // trailing null fills the marker slot.
            result = localConstructor.newInstance(
                connectionState,
                dhcp,
                dns1,
                dns2,
                dns3,
                dns4,
                gateway,
                ipAddress,
                macAddress,
                netmask,
                wifiScanning,
                mask0,
                null
            )
        }

        // Inside apply the locals shadow the properties of the same names, so each property takes
        // the value read from JSON, or keeps what construction gave it when its key was absent.
        return result.apply {
            this.cpu = cpu ?: result.cpu
            this.version = version ?: result.version
            this.changestamp = changestamp ?: result.changestamp
            this.name = name ?: result.name
            this.ussi = ussi ?: result.ussi
            this.className = _className ?: result.className
        }
    }

    /**
     * Writes every property, including the six set after construction, in the same key order as
     * options; a null value throws, so nullable writing must go through nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: NetworkInterface.Wired?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("connectionState")
        networkConnectionStateAdapter.toJson(writer, value_.connectionState)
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
        writer.name("gateway")
        stringAdapter.toJson(writer, value_.gateway)
        writer.name("ipAddress")
        stringAdapter.toJson(writer, value_.ipAddress)
        writer.name("macAddress")
        stringAdapter.toJson(writer, value_.macAddress)
        writer.name("netmask")
        stringAdapter.toJson(writer, value_.netmask)
        writer.name("wifiScanning")
        booleanAdapter.toJson(writer, value_.wifiScanning)
        writer.name("cpu")
        intAdapter.toJson(writer, value_.cpu)
        writer.name("version")
        stringAdapter.toJson(writer, value_.version)
        writer.name("changestamp")
        intAdapter.toJson(writer, value_.changestamp)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("ussi")
        stringAdapter.toJson(writer, value_.ussi)
        // The className property is written under the key "class", matching what fromJson reads.
        writer.name("class")
        stringAdapter.toJson(writer, value_.className)
        writer.endObject()
    }
}

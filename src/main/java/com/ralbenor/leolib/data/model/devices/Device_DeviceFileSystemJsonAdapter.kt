/*
 * Converts Device.DeviceFileSystem objects to and from JSON objects, using Moshi adapters for each
 * value type that are looked up once in the constructor. fromJson matches each key against a fixed
 * option table and records in a bit mask which of the nine constructor arguments appeared. That
 * mask decides between calling the primary constructor directly and calling a default-argument
 * constructor that is found by reflection and then cached. The other eleven properties are
 * assigned on the built object afterwards, and each replaces the existing value only when its key
 * was read. toJson writes all twenty keys in the same order as the option table.
 */
package com.ralbenor.leolib.data.model.devices

import com.ralbenor.leolib.data.model.enums.FileSystemType
import com.ralbenor.leolib.data.model.enums.FileSystemUsage
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Moshi adapter that converts `Device.DeviceFileSystem` objects to and from JSON.
 *
 * The constructor fields (alias to format) may be omitted and then take the class
 * defaults; the remaining fields are only overwritten when present in the JSON.
 */
class Device_DeviceFileSystemJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Device.DeviceFileSystem>() {
    /**
     * The position of each key in this list is the index that selectName returns, so the numbered
     * when branches in fromJson depend on this order. Adding or moving a key means renumbering
     * those branches. The JSON key "class" is stored in the className property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("alias", "available",
            "used", "capacity", "flags", "mount", "owner", "usage", "format", "vendor",
            "model", "serial", "location", "connected", "cpu", "version", "changestamp",
            "name", "ussi", "class")

    /**
     * This one String adapter reads and writes every string field in this class. The "alias"
     * argument only names the field in Moshi's diagnostics.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "alias")

    /**
     * This adapter is built for the primitive long type and is shared by available, used and
     * capacity. The JSON keys "available" and "used" map to the properties availableStorage and
     * usedStorage.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
            emptySet(), "availableStorage")

    private val fileSystemUsageAdapter: JsonAdapter<FileSystemUsage> =
            moshi.adapter(FileSystemUsage::class.java, emptySet(), "usage")

    private val fileSystemTypeAdapter: JsonAdapter<FileSystemType> =
            moshi.adapter(FileSystemType::class.java, emptySet(), "format")

    private val booleanAdapter: JsonAdapter<Boolean> =
            moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "connected")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
            "cpu")
    @Volatile
    private var constructorRef: Constructor<Device.DeviceFileSystem>? = null

    override fun toString(): String {
        // The initial capacity of 45 is exactly the result's length: 20 for
        // "GeneratedJsonAdapter", 2 for the parentheses and 23 for "Device.DeviceFileSystem".
        return StringBuilder(45).append("GeneratedJsonAdapter").append("(").append("Device.DeviceFileSystem").append(")").toString()
    }

    override fun fromJson(reader: JsonReader): Device.DeviceFileSystem {
        var alias: String? = null
        // These three start at 0L rather than null because they fill primitive long slots when
        // passed to newInstance, and reflection cannot unbox null into a primitive. When a key is
        // absent its mask bit stays set, so the constructor ignores the 0L and uses the class
        // default.
        var available: Long? = 0L
        var used: Long? = 0L
        var capacity: Long? = 0L
        var flags: String? = null
        var mount: String? = null
        var owner: String? = null
        var usage: FileSystemUsage? = null
        var format: FileSystemType? = null

        // Fields set after construction; null means "not present in the JSON"
        var vendor: String? = null
        var model: String? = null
        var serial: String? = null
        var location: String? = null
        var connected: Boolean? = null
        var cpu: Int? = null
        var version: String? = null
        var changestamp: Int? = null
        var name: String? = null
        var ussi: String? = null
        var className: String? = null

        // All bits start set. Reading constructor field i clears bit i (alias clears 1, format
        // clears 256), so a set bit means "use the default". For example, JSON with only alias and
        // format gives -1 and ~1 and ~256 = -258.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index of the key in options, or -1 for a name not in the
            // table. An unknown key is skipped together with its value, so extra JSON fields are
            // ignored.
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null is rejected with the exception from unexpectedNull instead of
                    // being stored. An absent key leaves the field untouched instead.
                    alias = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("alias", "alias", reader)
                    mask0 = mask0 and (1.inv())
                }
                1 -> {
                    available = this.longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("availableStorage", "available", reader)
                    mask0 = mask0 and (2.inv())
                }
                2 -> {
                    used = this.longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("usedStorage", "used", reader)
                    mask0 = mask0 and (4.inv())
                }
                3 -> {
                    capacity = this.longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("capacity", "capacity", reader)
                    mask0 = mask0 and (8.inv())
                }
                4 -> {
                    flags = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("flags", "flags", reader)
                    mask0 = mask0 and (16.inv())
                }
                5 -> {
                    mount = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mount", "mount", reader)
                    mask0 = mask0 and (32.inv())
                }
                6 -> {
                    owner = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("owner", "owner", reader)
                    mask0 = mask0 and (64.inv())
                }
                7 -> {
                    usage = this.fileSystemUsageAdapter.fromJson(reader) ?: throw Util.unexpectedNull("usage", "usage", reader)
                    mask0 = mask0 and (128.inv())
                }
                8 -> {
                    format = this.fileSystemTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("format", "format", reader)
                    mask0 = mask0 and (256.inv())
                }
                9 -> {
                    // This branch and the ones after it clear no mask bit, because these
                    // properties are not constructor arguments. They are applied after
                    // construction.
                    vendor = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("vendor", "vendor", reader)
                }
                10 -> {
                    model = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("model", "model", reader)
                }
                11 -> {
                    serial = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("serial", "serial", reader)
                }
                12 -> {
                    location = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("location", "location", reader)
                }
                13 -> {
                    connected = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("connected", "connected", reader)
                }
                14 -> {
                    cpu = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cpu", "cpu", reader)
                }
                15 -> {
                    version = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version", "version", reader)
                }
                16 -> {
                    changestamp = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("changestamp", "changestamp", reader)
                }
                17 -> {
                    name = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                }
                18 -> {
                    ussi = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ussi", "ussi", reader)
                }
                19 -> {
                    className = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("className", "class", reader)
                }
            }
        }
        reader.endObject()
        val localConstructor: Constructor<Device.DeviceFileSystem>
        // -512: all nine constructor fields were present, so the primary constructor can be used
        val result: Device.DeviceFileSystem = if (mask0 == -512) {
            Device.DeviceFileSystem(alias!!, available!!, used!!, capacity!!, flags!!, mount!!, owner!!,
                usage!!, format!!)
        } else {
            // The parameter list must match the synthetic default-argument constructor exactly:
            // the nine field types, then one Int for the mask, then the marker type. If the
            // constructor signature changes, this lookup fails at runtime.
            localConstructor = this.constructorRef ?: Device.DeviceFileSystem::class.java.getDeclaredConstructor(String::class.java,
            Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
                String::class.java, String::class.java, String::class.java, FileSystemUsage::class.java,
                FileSystemType::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            // Missing String and enum arguments are passed as null here. The constructor replaces
            // each argument whose bit is still set in mask0, so those nulls are never used. The
            // trailing null fills the marker parameter.
            localConstructor.newInstance(alias, available, used, capacity, flags, mount, owner, usage, format, mask0, null)
        }

        // Since these values are declared as mutable in DeviceFileSystem,
        // we can assign them here to replace whatever default values were used.
        result.apply {
            // Inside apply, the unqualified name refers to the local variable read from JSON, and
            // this@apply refers to the object's current value. A key that was absent leaves the
            // constructor-assigned value in place.
            this.vendor = vendor ?: this@apply.vendor
            this.model = model ?: this@apply.model
            this.serial = serial ?: this@apply.serial
            this.location = location ?: this@apply.location
            this.connected = connected ?: this@apply.connected
            this.cpu = cpu ?: this@apply.cpu
            this.version = version ?: this@apply.version
            this.changestamp = changestamp ?: this@apply.changestamp
            this.name = name ?: this@apply.name
            this.ussi = ussi ?: this@apply.ussi
            this.className = className ?: this@apply.className
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value_: Device.DeviceFileSystem?) {
        if (value_ == null) {
            // This adapter does not write JSON null for a null object. Callers that need nullable
            // output must wrap the adapter with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every key is written on each call, including the ones fromJson treats as optional.
        // Output that goes back through fromJson therefore never depends on class defaults.
        writer.name("alias")
        this.stringAdapter.toJson(writer, value_.alias)
        writer.name("available")
        this.longAdapter.toJson(writer, value_.availableStorage)
        writer.name("used")
        this.longAdapter.toJson(writer, value_.usedStorage)
        writer.name("capacity")
        this.longAdapter.toJson(writer, value_.capacity)
        writer.name("flags")
        this.stringAdapter.toJson(writer, value_.flags)
        writer.name("mount")
        this.stringAdapter.toJson(writer, value_.mount)
        writer.name("owner")
        this.stringAdapter.toJson(writer, value_.owner)
        writer.name("usage")
        this.fileSystemUsageAdapter.toJson(writer, value_.usage)
        writer.name("format")
        this.fileSystemTypeAdapter.toJson(writer, value_.format)
        writer.name("vendor")
        this.stringAdapter.toJson(writer, value_.vendor)
        writer.name("model")
        this.stringAdapter.toJson(writer, value_.model)
        writer.name("serial")
        this.stringAdapter.toJson(writer, value_.serial)
        writer.name("location")
        this.stringAdapter.toJson(writer, value_.location)
        writer.name("connected")
        this.booleanAdapter.toJson(writer, value_.connected)
        writer.name("cpu")
        this.intAdapter.toJson(writer, value_.cpu)
        writer.name("version")
        this.stringAdapter.toJson(writer, value_.version)
        writer.name("changestamp")
        this.intAdapter.toJson(writer, value_.changestamp)
        writer.name("name")
        this.stringAdapter.toJson(writer, value_.name)
        writer.name("ussi")
        this.stringAdapter.toJson(writer, value_.ussi)
        writer.name("class")
        this.stringAdapter.toJson(writer, value_.className)
        writer.endObject()
    }
}

/*
 * Converts Store to and from JSON with Moshi. fromJson reads each known key through a delegate
 * adapter for its type and marks in a bitmask which constructor parameters appeared. It then
 * builds the object directly or through Kotlin's default-argument constructor, and copies in any
 * Root fields that were present. toJson writes all eight keys in a fixed order. The reflective
 * constructor is cached in a field shared by every call.
 */
package com.ralbenor.leolib.data.model.stores

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class StoreJsonAdapter(moshi: Moshi) : JsonAdapter<Store>() {
    /**
     * selectName returns a key's index in this list, so this order must match the when branches in
     * fromJson; unlisted keys give -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("available", "connected", "cpu", "version", "changestamp", "name", "ussi", "class")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
        emptySet(), "availableStorage")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "connected")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "cpu")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "version")

    // Synthetic constructor taking the default-value bitmask, looked up lazily
    @Volatile
    private var constructorRef: Constructor<Store>? = null

    override fun toString(): String = "GeneratedJsonAdapter(Store)"

    override fun fromJson(reader: JsonReader): Store {
        // These start as usable values rather than null because the reflective call unboxes them
        // into primitive parameters, where null would fail, even when the mask says the default
        // wins.
        var availableStorage: Long? = 0L
        var connected: Boolean? = false
        var cpu: Int? = null
        var version: String? = null
        var changestamp: Int? = null
        var name: String? = null
        var ussi: String? = null
        var className: String? = null
        // A set bit tells the default-argument constructor to use the declared default; bit 0 is
        // availableStorage, bit 1 is connected, and reading a key clears its bit.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for a known key throws an error naming both property and key
                    // instead of falling back to the default.
                    availableStorage = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("availableStorage", "available", reader)
                    mask0 = mask0 and 0x00000001.inv() // 0b1111_1110
                }
                1 -> {
                    connected = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("connected", "connected", reader)
                    mask0 = mask0 and 0x00000002.inv() // 0b1111_1101
                }
                // Root fields are not constructor parameters, so they need no mask bit; a repeated
                // key just overwrites the earlier value.
                2 -> cpu = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cpu", "cpu", reader)
                3 -> version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version", "version", reader)
                4 -> changestamp = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("changestamp", "changestamp", reader)
                5 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                6 -> ussi = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ussi", "ussi", reader)
                7 -> className = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("className", "class", reader)
                -1 -> {
                    // An unknown key is dropped together with its whole value, nested content
                    // included.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val result: Store
        // Reading both keys clears bits 0 and 1 of -1, leaving 0xfffffffc as a signed Int.
        if (mask0 == 0xfffffffc.toInt()) {
            // All constructor parameters were present
            result = Store(availableStorage!!, connected!!)
        } else {
            // The lookup matches the synthetic signature (long, boolean, int mask, marker); racing
            // first calls each store the same constructor.
            val localConstructor: Constructor<Store> = this.constructorRef
                ?: Store::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Example: only "connected" read leaves mask0 at 0xfffffffd, so bit 0 makes
            // availableStorage take its default 0 and the passed 0L is ignored.
            result = localConstructor.newInstance(availableStorage, connected, mask0, null)
        }
        // A key missing from the JSON keeps whatever the Root property holds after construction.
        result.cpu = cpu ?: result.cpu
        result.version = version ?: result.version
        result.changestamp = changestamp ?: result.changestamp
        result.name = name ?: result.name
        result.ussi = ussi ?: result.ussi
        result.className = className ?: result.className
        return result
    }

    /**
     * Keys are written in the same order and with the same names as the options list that fromJson
     * matches.
     */
    override fun toJson(writer: JsonWriter, value: Store?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("available")
        longAdapter.toJson(writer, value.availableStorage)
        writer.name("connected")
        booleanAdapter.toJson(writer, value.connected)
        writer.name("cpu")
        intAdapter.toJson(writer, value.cpu)
        writer.name("version")
        stringAdapter.toJson(writer, value.version)
        writer.name("changestamp")
        intAdapter.toJson(writer, value.changestamp)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("ussi")
        stringAdapter.toJson(writer, value.ussi)
        writer.name("class")
        stringAdapter.toJson(writer, value.className)
        writer.endObject()
    }
}

/*
 * Reads and writes NightMode as a JSON object. fromJson walks the object once, matching each key
 * to a slot in options and holding its value in a local, and skips unknown keys. It then builds
 * NightMode from active alone. It assigns the other six values onto the inherited cpu, version,
 * changestamp, name, ussi and className properties, keeping a property's own initial value when
 * its key was absent. toJson writes all seven keys in a fixed order, with className under the JSON
 * key "class".
 */
package com.ralbenor.leolib.data.model.nightmode

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class NightModeJsonAdapter(moshi: Moshi): JsonAdapter<NightMode>() {
    /**
     * Position in this list is the index selectName returns, so the when branches in fromJson must
     * stay in this order; "class" feeds className.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "active",
        "cpu",
        "version",
        "changestamp",
        "name",
        "ussi",
        "class"
    )
    /**
     * Built over the boxed Boolean so a JSON null for active is accepted rather than rejected.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, setOf(), "active")
    /**
     * Shared by cpu and changestamp; unlike active, a JSON null for either is turned into an
     * exception in fromJson.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "cpu")
    /**
     * Shared by version, name, ussi and class, all of which reject JSON null.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "version")

    /**
     * 31 is the exact length of "GeneratedJsonAdapter(NightMode)".
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("NightMode").append(')')
    }

    override fun fromJson(reader: JsonReader): NightMode {
        reader.beginObject()
        var active: Boolean? = null
        var cpu: Int? = null
        var version: String? = null
        var changestamp: Int? = null
        var name: String? = null
        var ussi: String? = null
        var className: String? = null
        while (reader.hasNext()) {
            // A result of -1 means the key is not in options.
            when (reader.selectName(options)) {
                0 -> active = nullableBooleanAdapter.fromJson(reader)
                1 -> {
                    cpu = intAdapter.fromJson(reader)
                    // Util.unexpectedNull builds a JsonDataException naming both the property and
                    // the JSON key, so a null here aborts the whole parse.
                    if (cpu == null) {
                        throw Util.unexpectedNull("cpu", "cpu", reader)
                    }
                }
                2 -> {
                    version = stringAdapter.fromJson(reader)
                    if (version == null) {
                        throw Util.unexpectedNull("version", "version", reader)
                    }
                }
                3 -> {
                    changestamp = intAdapter.fromJson(reader)
                    if (changestamp == null) {
                        throw Util.unexpectedNull("changestamp", "changestamp", reader)
                    }
                }
                4 -> {
                    name = stringAdapter.fromJson(reader)
                    if (name == null) {
                        throw Util.unexpectedNull("name", "name", reader)
                    }
                }
                5 -> {
                    ussi = stringAdapter.fromJson(reader)
                    if (ussi == null) {
                        throw Util.unexpectedNull("ussi", "ussi", reader)
                    }
                }
                6 -> {
                    className = stringAdapter.fromJson(reader)
                    if (className == null) {
                        throw Util.unexpectedNull("className", "class", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val result = NightMode(
                active = active
        )
        // Each Root property is overwritten only when its key appeared; otherwise the value it got
        // when NightMode was constructed stays.
        result.cpu = cpu ?: result.cpu
        result.version = version ?: result.version
        result.changestamp = changestamp ?: result.changestamp
        result.name = name ?: result.name
        result.ussi = ussi ?: result.ussi
        result.className = className ?: result.className
        return result
    }

    /**
     * A null NightMode is refused; the caller must wrap the adapter with nullSafe() to write one.
     */
    override fun toJson(writer: JsonWriter, value_: NightMode?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("active")
        nullableBooleanAdapter.toJson(writer, value_.active)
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
        writer.name("class")
        stringAdapter.toJson(writer, value_.className)
        writer.endObject()
    }
}

/*
 * Converts Usage objects to and from JSON with Moshi, handling mode and state plus the cpu,
 * version, changestamp, name, ussi and class fields inherited from Root. fromJson reads each known
 * key into a local variable, constructs Usage from mode and state, then assigns the Root fields
 * onto it. toJson writes all eight keys in a fixed order.
 */
package com.ralbenor.leolib.data.model.system

import com.ralbenor.leolib.data.model.enums.UsageMode
import com.ralbenor.leolib.data.model.enums.UsageState
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UsageJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Usage>() {
    /**
     * The index of each name here is the branch number in fromJson's when, so the two lists must
     * change together; "class" maps to className.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("mode", "state", "cpu", "version", "changestamp", "name", "ussi", "class")

    private val modeAdapter: JsonAdapter<UsageMode?> = moshi.adapter(UsageMode::class.java, emptySet(), "mode")
    private val stateAdapter: JsonAdapter<UsageState?> = moshi.adapter(UsageState::class.java, emptySet(), "state")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
        emptySet(), "cpu")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "version")

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("Usage").append(')')
    }

    override fun fromJson(reader: JsonReader): Usage? {
        var mode: UsageMode? = null
        var state: UsageState? = null
        var cpu: Int? = null
        var version: String? = null
        var changestamp: Int? = null
        var name: String? = null
        var ussi: String? = null
        var className: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Unrecognised keys give -1 and are skipped together with their values.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // Unlike the Root fields, mode and state have no null check, so whatever the
                // adapter returns, null included, is stored.
                0 -> mode = modeAdapter.fromJson(reader)
                1 -> state = stateAdapter.fromJson(reader)
                // An explicit JSON null for any Root field throws through Util.unexpectedNull,
                // while an absent key just leaves the variable null.
                2 -> cpu = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cpu", "cpu", reader)
                3 -> version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version", "version", reader)
                4 -> changestamp = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("changestamp", "changestamp", reader)
                5 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                6 -> ussi = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ussi", "ussi", reader)
                7 -> className = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("className", "class", reader)
            }
        }
        reader.endObject()

        // An absent mode or state stays null, which matches the constructor defaults. Root fields
        // are assigned afterwards because the Usage constructor does not take them, and an absent
        // key keeps the instance's current value.
        return Usage(mode=mode,state=state).also {
            it.cpu = cpu ?: it.cpu
            it.version = version ?: it.version
            it.changestamp = changestamp ?: it.changestamp
            it.name = name ?: it.name
            it.ussi = ussi ?: it.ussi
            it.className = className ?: it.className
        }
    }

    override fun toJson(writer: JsonWriter, value_: Usage?) {
        // Writing a null Usage throws; wrap the adapter with nullSafe() to emit JSON null instead.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("mode")
        modeAdapter.toJson(writer, value_.mode)
        writer.name("state")
        stateAdapter.toJson(writer, value_.state)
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

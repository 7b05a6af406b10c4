/*
 * Reads and writes Alarm objects as JSON objects through Moshi, mapping the wire names datetime,
 * datetimelocal and class onto timeUTC, timeLocal and className. Four child adapters, fetched from
 * the Moshi instance once at construction, parse and write the values. The options table gives
 * each known key a position that the when branches in fromJson match on. fromJson collects values
 * into locals, builds the Alarm from its seven constructor values, then assigns the six inherited
 * Root values afterwards.
 */
package com.ralbenor.leolib.data.model.alarm

import com.ralbenor.leolib.data.model.enums.RecurrenceDays
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class AlarmJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Alarm>() {

    /**
     * The positions here are the indices selectName returns, so this order must stay in step with
     * the when branches in fromJson. For example, "datetime" at index 2 lands in timeUTC and
     * "class" at index 12 lands in className.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("enabled", "active",
        "datetime", "datetimelocal", "source", "volume", "recurrenceDays", "cpu", "version",
        "changestamp", "name", "ussi", "class")

    /**
     * Shared by both Boolean keys, enabled and active.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "enabled")

    /**
     * Shared by seven keys: datetime, datetimelocal, source, version, name, ussi and class.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "timeUTC")

    /**
     * Shared by volume, cpu and changestamp.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "volume")

    private val setOfRecurrenceDaysAdapter: JsonAdapter<Set<RecurrenceDays>> =
        moshi.adapter(Types.newParameterizedType(Set::class.java, RecurrenceDays::class.java),
    emptySet(), "recurrenceDays")

    override fun toString(): String = "GeneratedJsonAdapter(${"Alarm"})"

    override fun fromJson(reader: JsonReader): Alarm {
        // Each local starts at the same default as the Alarm constructor, so a key missing from
        // the JSON leaves that field at its default.
        var enabled: Boolean = false
        var active: Boolean = false
        var timeUTC: String = ""
        var timeLocal: String = ""
        var source: String = ""
        var volume: Int = 0
        var recurrenceDays: Set<RecurrenceDays> = emptySet()

        // The Root values start as null rather than as defaults, so the apply block below can tell
        // an absent key from a present one.
        var cpu: Int? = null
        var version: String? = null
        var changestamp: Int? = null
        var name: String? = null
        var ussi: String? = null
        var className: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // A key that appears twice overwrites the earlier value. An explicit JSON null for any
            // known key, Root ones included, throws through Util.unexpectedNull instead of falling
            // back to a default.
            when (reader.selectName(options)) {
                0 -> enabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("enabled", "enabled", reader)
                1 -> active = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("active", "active", reader)
                2 -> timeUTC = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timeUTC", "datetime", reader)
                3 -> timeLocal = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timeLocal", "datetimelocal", reader)
                4 -> source = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("source", "source", reader)
                5 -> volume = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("volume", "volume", reader)
                6 -> recurrenceDays = setOfRecurrenceDaysAdapter.fromJson(reader) ?: throw Util.unexpectedNull("recurrenceDays", "recurrenceDays", reader)
                7 -> cpu = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cpu", "cpu", reader)
                8 -> version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version", "version", reader)
                9 -> changestamp = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("changestamp", "changestamp", reader)
                10 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                11 -> ussi = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ussi", "ussi", reader)
                12 -> className = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("className", "class", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both calls are needed because skipName consumes only the key. Without
                    // skipValue, the next loop pass would read the unknown key's value as if it
                    // were a name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // The Root values cannot pass through the constructor, so they are assigned after
        // construction. The elvis keeps whatever value the new Alarm already holds when the key
        // was absent.
        return Alarm(
            enabled = enabled,
            active = active,
            timeUTC = timeUTC,
            timeLocal = timeLocal,
            source = source,
            volume = volume,
            recurrenceDays = recurrenceDays
        ).apply {
            this.cpu = cpu ?: this.cpu
            this.version = version ?: this.version
            this.changestamp = changestamp ?: this.changestamp
            this.name = name ?: this.name
            this.ussi = ussi ?: this.ussi
            this.className = className ?: this.className
        }
    }

    /**
     * Writes all thirteen keys on every call, in the same order as the options table, using
     * datetime, datetimelocal and class as the wire names so that fromJson can read the output
     * back.
     */
    override fun toJson(writer: JsonWriter, value: Alarm?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("enabled")
        booleanAdapter.toJson(writer, value.enabled)
        writer.name("active")
        booleanAdapter.toJson(writer, value.active)
        writer.name("datetime")
        stringAdapter.toJson(writer, value.timeUTC)
        writer.name("datetimelocal")
        stringAdapter.toJson(writer, value.timeLocal)
        writer.name("source")
        stringAdapter.toJson(writer, value.source)
        writer.name("volume")
        intAdapter.toJson(writer, value.volume)
        writer.name("recurrenceDays")
        setOfRecurrenceDaysAdapter.toJson(writer, value.recurrenceDays)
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

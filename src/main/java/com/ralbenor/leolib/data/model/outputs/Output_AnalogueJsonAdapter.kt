/*
 * Converts Output.Analogue to and from a JSON object whose keys differ from some property names:
 * "connections" feeds connectionsAvailable and "connectionEnables" feeds connectionsEnabled.
 * fromJson reads the keys into locals and records in a bit mask which of them were present. When
 * all five appeared, it calls the primary constructor. Otherwise it calls, by reflection, the
 * synthetic constructor Kotlin provides for default arguments, passing the mask so absent
 * properties take their declared defaults. That constructor is looked up once and cached in
 * constructorRef.
 */
package com.ralbenor.leolib.data.model.outputs

import com.ralbenor.leolib.data.model.enums.OutputConnections
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Output_AnalogueJsonAdapter(moshi: Moshi): JsonAdapter<Output.Analogue>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "group",
        "connections",
        "connectionEnables",
        "enabled",
        "maxVolume"
    )
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "group")
    private val outputConnectionsAdapter: JsonAdapter<OutputConnections> =
        moshi.adapter(OutputConnections::class.java, emptySet(), "connectionsEnabled")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        emptySet(), "enabled")

    /**
     * Volatile so a constructor cached on one thread is seen by others; two racing first calls may
     * each look it up and store it.
     */
    @Volatile
    private var constructorRef: Constructor<Output.Analogue>? = null
    /**
     * 37 is the exact length of "GeneratedJsonAdapter(Output.Analogue)".
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("Output.Analogue").append(')')
    }

    override fun fromJson(reader: JsonReader): Output.Analogue {
        // These starting values are placeholders: for any absent key its bit in mask0 stays set,
        // and the defaults constructor uses the property's default instead of the passed value.
        var group: Int? = 0
        var connections: Int? = 0
        var connectionEnables: OutputConnections? = null
        var enabled: Boolean? = false
        var maxVolume: Int? = 0
        // Starts with every bit set; each key found clears its own bit, from 0x1 for group up to
        // 0x10 for maxVolume.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null is rejected with a JsonDataException, so a key that is present
                    // always yields a non-null value.
                    group = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("group",
                                    "group", reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    connections = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("connectionsAvailable",
                                    "connections", reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    connectionEnables = outputConnectionsAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("connectionsEnabled",
                                    "connectionEnables", reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    enabled = booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("enabled",
                                    "enabled", reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    maxVolume = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("maxVolume",
                                    "maxVolume", reader)
                    mask0 = mask0 and 0x10.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -32 is -1 with the low five bits cleared, meaning every key appeared. Example: with only
        // group and enabled present, mask0 goes -1, -2, -10, so the bits for connections,
        // connectionEnables and maxVolume remain set and the else branch runs.
        if (mask0 == -32) {
            @Suppress("UNCHECKED_CAST")
            return Output.Analogue(
                    group = group as Int,
                    connectionsAvailable = connections as Int,
                    connectionsEnabled = connectionEnables as OutputConnections,
                    enabled = enabled as Boolean,
                    maxVolume = maxVolume as Int
            )
        } else {
            // Parameter types mirror the primary constructor, followed by an Int for the defaults
            // mask and the marker type that singles out this constructor.
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?:
                    Output.Analogue::class.java.getDeclaredConstructor(
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            OutputConnections::class.java,
                            Boolean::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The trailing null fills the marker parameter.
            return localConstructor.newInstance(
                    group,
                    connections,
                    connectionEnables,
                    enabled,
                    maxVolume,
                    mask0,
                    null
            )
        }
    }

    /**
     * A null value is refused, so callers must use nullSafe() to write one; keys go out under
     * their JSON names, not the property names.
     */
    override fun toJson(writer: JsonWriter, value_: Output.Analogue?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("group")
        intAdapter.toJson(writer, value_.group)
        writer.name("connections")
        intAdapter.toJson(writer, value_.connectionsAvailable)
        writer.name("connectionEnables")
        outputConnectionsAdapter.toJson(writer, value_.connectionsEnabled)
        writer.name("enabled")
        booleanAdapter.toJson(writer, value_.enabled)
        writer.name("maxVolume")
        intAdapter.toJson(writer, value_.maxVolume)
        writer.endObject()
    }
}

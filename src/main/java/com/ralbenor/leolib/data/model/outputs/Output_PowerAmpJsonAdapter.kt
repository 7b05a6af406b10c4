/*
 * Converts Output.PowerAmp to and from a JSON object with Moshi. All values except
 * connectionsEnabled are integers, so a single int delegate reads and writes four of the five
 * keys. fromJson tracks seen keys in a bit mask and uses the direct constructor only when all five
 * arrived; otherwise a cached reflective constructor supplies the defaults.
 */
package com.ralbenor.leolib.data.model.outputs

import com.ralbenor.leolib.data.model.enums.OutputConnections
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused", "DEPRECATION")
internal class Output_PowerAmpJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Output.PowerAmp>() {
    /**
     * Index 4 is master; indexes 0 to 3 match the headphone adapter.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("group", "connections",
        "connectionEnables", "maxVolume", "master")

    /**
     * Handles group, connections, maxVolume and master; no boolean delegate is needed here.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "group")

    private val outputConnectionsAdapter: JsonAdapter<OutputConnections> =
        moshi.adapter(OutputConnections::class.java, emptySet(), "connectionsEnabled")

    /**
     * Filled lazily by the partial-object path and kept for the adapter's lifetime.
     */
    @Volatile
    private var constructorRef: Constructor<Output.PowerAmp>? = null

    /**
     * 21 + 15 + 1 = 37 characters for GeneratedJsonAdapter(Output.PowerAmp).
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("Output.PowerAmp").append(')')
    }

    override fun fromJson(reader: JsonReader): Output.PowerAmp {
        // Three later placeholders copy this 0 before any key is read; they are not tied to group
        // afterwards.
        var group: Int? = 0
        var connectionsAvailable: Int? = group
        var connectionsEnabled: OutputConnections? = null
        var maxVolume: Int? = group
        var master: Int? = group
        // Bits 0 to 4 stand for group, connections, connectionEnables, maxVolume and master.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Keys outside the options are consumed and ignored.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    group = this.intAdapter.fromJson(reader)
                    if (group == null) {
                        // A JSON null for any key fails here rather than using a default.
                        throw Util.unexpectedNull("group", "group", reader)
                    }
                    mask = mask and -2
                }

                1 -> {
                    connectionsAvailable = this.intAdapter.fromJson(reader)
                    if (connectionsAvailable == null) {
                        throw Util.unexpectedNull("connectionsAvailable", "connections", reader)
                    }
                    mask = mask and -3
                }

                2 -> {
                    connectionsEnabled = this.outputConnectionsAdapter.fromJson(reader)
                    if (connectionsEnabled == null) {
                        throw Util.unexpectedNull("connectionsEnabled", "connectionEnables",
                            reader)
                    }
                    mask = mask and -5
                }

                3 -> {
                    maxVolume = this.intAdapter.fromJson(reader)
                    if (maxVolume == null) {
                        throw Util.unexpectedNull("maxVolume", "maxVolume", reader)
                    }
                    mask = mask and -9
                }

                4 -> {
                    master = this.intAdapter.fromJson(reader)
                    if (master == null) {
                        throw Util.unexpectedNull("master", "master", reader)
                    }
                    mask = mask and -17
                }
            }
        }
        reader.endObject()
        // Example: a full object clears all five bits, -1 becoming -32; missing only master leaves
        // bit 4 set, -16, which goes to the else branch.
        if (mask == -32) {
            return Output.PowerAmp(group!!, connectionsAvailable!!, connectionsEnabled!!,
                maxVolume!!, master!!)
        } else {
            // Matches five values, an Int mask and the marker class; master's set bit, for
            // instance, makes the constructor ignore the placeholder 0.
            val localConstructor = this.constructorRef
                ?: Output.PowerAmp::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, OutputConnections::class.java,
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also {
                        this.constructorRef = it
                    }
            return localConstructor.newInstance(group, connectionsAvailable, connectionsEnabled,
                maxVolume, master, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: Output.PowerAmp?) {
        if (value_ == null) {
            // Null input throws; nullSafe handles null output.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            // Same five keys as the options, written unconditionally.
            writer.beginObject()
            writer.name("group")
            this.intAdapter.toJson(writer, value_.group)
            writer.name("connections")
            this.intAdapter.toJson(writer, value_.connectionsAvailable)
            writer.name("connectionEnables")
            this.outputConnectionsAdapter.toJson(writer, value_.connectionsEnabled)
            writer.name("maxVolume")
            this.intAdapter.toJson(writer, value_.maxVolume)
            writer.name("master")
            this.intAdapter.toJson(writer, value_.master)
            writer.endObject()
        }
    }
}

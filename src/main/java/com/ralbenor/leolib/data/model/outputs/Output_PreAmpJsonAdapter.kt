/*
 * Reads and writes Output.PreAmp as a JSON object with the keys group, connections,
 * connectionEnables, maxVolume and master, using Moshi adapters fetched once in the constructor.
 * fromJson walks the object's keys and fills one local per known key. It also records in a bitmask
 * which keys were seen, and that mask picks between the plain constructor and a defaults-aware one
 * found by reflection and cached. toJson writes all five keys in the same fixed order, and the
 * JSON names connections and connectionEnables map to the properties connectionsAvailable and
 * connectionsEnabled.
 */
package com.ralbenor.leolib.data.model.outputs

import com.ralbenor.leolib.data.model.enums.OutputConnections
import com.ralbenor.leolib.data.model.enums.PreAmpChannel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Output_PreAmpJsonAdapter(moshi: Moshi) : JsonAdapter<Output.PreAmp>() {

    /**
     * Option indices 0 to 4 follow this order and are the cases matched in fromJson, so reordering
     * names here means reordering those branches too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "group", "connections", "connectionEnables", "maxVolume", "master"
    )

    /**
     * One Int adapter serves group, connections and maxVolume, so a JSON null for any of them ends
     * in the unexpectedNull exception below.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(), "group"
    )

    private val outputConnectionsAdapter: JsonAdapter<OutputConnections> =
        moshi.adapter(
            OutputConnections::class.java,
            emptySet(), "connectionsEnabled"
        )

    private val nullablePreAmpChannelAdapter: JsonAdapter<PreAmpChannel?> =
        moshi.adapter(
            PreAmpChannel::class.java,
            emptySet(), "master"
        )

    /**
     * Cached defaults constructor; two threads may both look it up on first use, which only
     * repeats an equivalent lookup.
     */
    @Volatile
    private var constructorRef: Constructor<Output.PreAmp>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "Output.PreAmp" + ")"
    }

    override fun fromJson(reader: JsonReader): Output.PreAmp {
        // Each bit cleared in mask marks a property that was present in the JSON
        var mask = -1
        // The 0 and null starting values are placeholders: when a key is absent its mask bit stays
        // set, and for a parameter with a declared default the defaults constructor uses that
        // default instead of this slot.
        var group: Int = 0
        var connectionsAvailable: Int = 0
        var connectionsEnabled: OutputConnections? = null
        var maxVolume: Int = 0
        var master: PreAmpChannel? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their whole value, so extra fields in
                    // the JSON do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    group = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("group", "group", reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    connectionsAvailable = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "connectionsAvailable",
                            "connections",
                            reader
                        )
                    mask = mask and 2.inv()
                }
                2 -> {
                    connectionsEnabled = outputConnectionsAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "connectionsEnabled",
                            "connectionEnables",
                            reader
                        )
                    mask = mask and 4.inv()
                }
                3 -> {
                    maxVolume = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("maxVolume", "maxVolume", reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    // master is the only property here that accepts a JSON null; its bit is still
                    // cleared, so an explicit null counts as present rather than falling back to a
                    // default.
                    master = nullablePreAmpChannelAdapter.fromJson(reader)
                    mask = mask and 0x10.inv()
                }
            }
        }
        reader.endObject()
        // -32 is -1 with the five low bits cleared, so every key was present; for example JSON
        // with only group and master gives -1 and ~1 and ~0x10 = -18, which takes the reflective
        // branch.
        return if (mask == -32) {
            val company = Output.PreAmp.Companion
            // The cast of connectionsEnabled holds here because this branch means key 2 was read,
            // and that read throws on null.
            Output.PreAmp(
                group,
                connectionsAvailable,
                connectionsEnabled as OutputConnections,
                maxVolume,
                master
            )
        } else {
            // Parameters are the five property types, then an int for the mask and the marker type
            // that selects this constructor; the trailing null passed below fills the marker slot.
            val localConstructor = constructorRef ?: Output.PreAmp::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                OutputConnections::class.java,
                Int::class.javaPrimitiveType, PreAmpChannel::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            localConstructor.newInstance(
                group,
                connectionsAvailable,
                connectionsEnabled,
                maxVolume,
                master,
                mask,
                null
            )
        }
    }

    /**
     * Throws for a null value instead of writing JSON null; callers that need null support wrap
     * the adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: Output.PreAmp?) {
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
        writer.name("maxVolume")
        intAdapter.toJson(writer, value_.maxVolume)
        writer.name("master")
        // master goes through the nullable adapter, so a null value is handed to the writer as
        // JSON null.
        nullablePreAmpChannelAdapter.toJson(writer, value_.master)
        writer.endObject()
    }
}

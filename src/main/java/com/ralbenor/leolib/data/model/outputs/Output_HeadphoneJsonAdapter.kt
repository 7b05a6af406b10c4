/*
 * Converts Output.Headphone to and from a JSON object with Moshi. Reading collects up to five
 * values, clearing one mask bit per known key, then builds the object either directly when all
 * keys arrived or through a cached reflective constructor that fills the missing ones from their
 * defaults. Writing emits all five keys in a fixed order.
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
internal class Output_HeadphoneJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Output.Headphone>() {
    /**
     * Index 3 maxVolume and index 4 headphoneDetect differ from the digital adapter; the JSON key
     * connectionEnables still maps to connectionsEnabled.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("group", "connections",
        "connectionEnables", "maxVolume", "headphoneDetect")

    /**
     * Reused for three keys: group, connections and maxVolume.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "group")

    private val outputConnectionsAdapter: JsonAdapter<OutputConnections> =
        moshi.adapter(OutputConnections::class.java, emptySet(), "connectionsEnabled")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        emptySet(), "headphoneDetect")

    /**
     * Set on the first read that misses a key, then read by every later one.
     */
    @Volatile
    private var constructorRef: Constructor<Output.Headphone>? = null

    /**
     * 38 = 21 characters of prefix + 16 of Output.Headphone + 1 closing parenthesis.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("Output.Headphone").append(')')
    }

    override fun fromJson(reader: JsonReader): Output.Headphone {
        // Zero and false are only fillers for absent keys; the constructor ignores them wherever
        // the matching mask bit stays set.
        var group: Int? = 0
        var connectionsAvailable: Int? = group
        var connectionsEnabled: OutputConnections? = null
        var maxVolume: Int? = group
        var headphoneDetect: Boolean? = false
        // Each known key clears one of the low five bits, so after the loop a set bit marks a key
        // that never appeared.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // An unmatched key is dropped with its value rather than rejected.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    group = this.intAdapter.fromJson(reader)
                    if (group == null) {
                        // A present key with a JSON null value is an error, not a request for the
                        // default.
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
                    headphoneDetect = this.booleanAdapter.fromJson(reader)
                    if (headphoneDetect == null) {
                        throw Util.unexpectedNull("headphoneDetect", "headphoneDetect", reader)
                    }
                    mask = mask and -17
                }
            }
        }
        reader.endObject()
        // Mask -32 means all five keys were read. Example: an object with only maxVolume clears
        // bit 3 alone, giving -9, so the other four come from defaults.
        if (mask == -32) {
            return Output.Headphone(group!!, connectionsAvailable!!, connectionsEnabled!!,
                maxVolume!!, headphoneDetect!!)
        } else {
            // Parameter list is the five value types, then the Int mask, then the marker class;
            // newInstance passes null for the marker.
            val localConstructor = this.constructorRef
                ?: Output.Headphone::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, OutputConnections::class.java,
                    Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also {
                        this.constructorRef = it
                    }
            return localConstructor.newInstance(group, connectionsAvailable, connectionsEnabled,
                maxVolume, headphoneDetect, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: Output.Headphone?) {
        if (value_ == null) {
            // A null value throws; nullSafe is the wrapper that handles null output.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            // Always writes every property, so a round trip through fromJson uses the direct
            // constructor call.
            writer.beginObject()
            writer.name("group")
            this.intAdapter.toJson(writer, value_.group)
            writer.name("connections")
            this.intAdapter.toJson(writer, value_.connectionsAvailable)
            writer.name("connectionEnables")
            this.outputConnectionsAdapter.toJson(writer, value_.connectionsEnabled)
            writer.name("maxVolume")
            this.intAdapter.toJson(writer, value_.maxVolume)
            writer.name("headphoneDetect")
            this.booleanAdapter.toJson(writer, value_.headphoneDetect)
            writer.endObject()
        }
    }
}

/*
 * Converts Output.Digital to and from a JSON object with Moshi. fromJson walks the object's keys,
 * reads each known one through a delegate adapter for its type, and records in a bit mask which of
 * the five values it saw. With all five it calls the constructor directly; otherwise it hands the
 * mask to a reflectively found constructor so the absent values take their declared defaults.
 * toJson writes every key, so its own output reads back on the direct path.
 */
package com.ralbenor.leolib.data.model.outputs

import com.ralbenor.leolib.data.model.enums.DsdMode
import com.ralbenor.leolib.data.model.enums.OutputConnections
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused", "DEPRECATION")
internal class Output_DigitalJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Output.Digital>() {
    /**
     * Key order fixes the indexes selectName returns: 0 group, 1 connections, 2 connectionEnables,
     * 3 enabled, 4 dsdMode; the JSON keys connections and connectionEnables fill
     * connectionsAvailable and connectionsEnabled.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("group", "connections",
        "connectionEnables", "enabled", "dsdMode")

    /**
     * One int delegate serves both group and connections.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "group")

    private val outputConnectionsAdapter: JsonAdapter<OutputConnections> =
        moshi.adapter(OutputConnections::class.java, emptySet(), "connectionsEnabled")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        emptySet(), "enabled")

    private val dsdModeAdapter: JsonAdapter<DsdMode> = moshi.adapter(DsdMode::class.java,
        emptySet(), "dsdMode")

    /**
     * Null until the first object with a missing key is read; later such reads reuse the stored
     * constructor instead of repeating the reflection.
     */
    @Volatile
    private var constructorRef: Constructor<Output.Digital>? = null

    /**
     * Capacity 36 is the exact result length: 21 for the prefix, 14 for the type name, 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("Output.Digital").append(')')
    }

    override fun fromJson(reader: JsonReader): Output.Digital {
        // Starting values are placeholders for absent keys; they only reach the mask path, where
        // the key's set bit makes the constructor use its declared default instead.
        var group: Int? = 0
        var connectionsAvailable: Int? = group
        var connectionsEnabled: OutputConnections? = null
        var enabled: Boolean? = false
        var dsdMode: DsdMode? = null
        // All bits set means nothing seen yet; each known key clears its own bit (-2 bit 0, -3 bit
        // 1, -5 bit 2, -9 bit 3, -17 bit 4). A repeated key overwrites the value and clears the
        // same bit again.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown keys are skipped together with their value, so extra fields never
                    // fail the parse.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    group = this.intAdapter.fromJson(reader)
                    if (group == null) {
                        // An explicit JSON null throws, naming both the property and the JSON key;
                        // only a missing key falls back to a default.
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
                    enabled = this.booleanAdapter.fromJson(reader)
                    if (enabled == null) {
                        throw Util.unexpectedNull("enabled", "enabled", reader)
                    }
                    mask = mask and -9
                }

                4 -> {
                    dsdMode = this.dsdModeAdapter.fromJson(reader)
                    if (dsdMode == null) {
                        throw Util.unexpectedNull("dsdMode", "dsdMode", reader)
                    }
                    mask = mask and -17
                }
            }
        }
        reader.endObject()
        // -32 is -1 with only bits 0 to 4 cleared, so every key was present and the non-null
        // assertions hold. Example: only group and enabled gives -1 and -2 and -9 = -10, which
        // takes the else branch.
        if (mask == -32) {
            return Output.Digital(group!!, connectionsAvailable!!, connectionsEnabled!!, enabled!!,
                dsdMode!!)
        } else {
            // Looked up by the five value types plus an Int mask and Moshi's marker class; set
            // mask bits pick the defaults, and the trailing null fills the marker slot.
            val localConstructor = this.constructorRef
                ?: Output.Digital::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, OutputConnections::class.java,
                    Boolean::class.javaPrimitiveType, DsdMode::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also {
                        this.constructorRef = it
                    }
            return localConstructor.newInstance(group, connectionsAvailable, connectionsEnabled,
                enabled, dsdMode, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: Output.Digital?) {
        if (value_ == null) {
            // Null is refused here; a caller that must write null wraps this adapter with
            // nullSafe.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            // Keys go out with the same spelling and order as the options, all five every time.
            writer.beginObject()
            writer.name("group")
            this.intAdapter.toJson(writer, value_.group)
            writer.name("connections")
            this.intAdapter.toJson(writer, value_.connectionsAvailable)
            writer.name("connectionEnables")
            this.outputConnectionsAdapter.toJson(writer, value_.connectionsEnabled)
            writer.name("enabled")
            this.booleanAdapter.toJson(writer, value_.enabled)
            writer.name("dsdMode")
            this.dsdModeAdapter.toJson(writer, value_.dsdMode)
            writer.endObject()
        }
    }
}

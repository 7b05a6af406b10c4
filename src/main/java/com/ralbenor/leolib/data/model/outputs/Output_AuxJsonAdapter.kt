/*
 * Converts Output.Aux to and from a JSON object of eleven keys. Several keys are named differently
 * from their properties, such as "crossoverSubwoofer" for subwooferCrossoverHz and "trimRCAL" and
 * "trimRCAR" for trimRcaLeft and trimRcaRight. fromJson reads each key into a local and clears one
 * bit of mask0 per key seen. If all eleven appeared, it calls the primary constructor. Otherwise
 * it reflects the synthetic default-argument constructor, caches it in constructorRef and passes
 * the mask so unseen properties take their declared defaults. toJson writes the same eleven keys
 * in a fixed order.
 */
package com.ralbenor.leolib.data.model.outputs

import com.ralbenor.leolib.data.model.enums.AuxMode
import com.ralbenor.leolib.data.model.enums.OutputConnections
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Output_AuxJsonAdapter(moshi: Moshi): JsonAdapter<Output.Aux>() {
    /**
     * Order must match the when indices in fromJson and the bit each branch clears: index n clears
     * bit 1 shl n.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "group",
        "connections",
        "connectionEnables",
        "mode",
        "crossoverSubwoofer",
        "trimMax",
        "trimMin",
        "trimStep",
        "trimSubwoofer",
        "trimRCAL",
        "trimRCAR"
    )
    /**
     * Shared by group and connections, which both reject JSON null.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "group")
    private
    val outputConnectionsAdapter: JsonAdapter<OutputConnections> =
        moshi.adapter(OutputConnections::class.java, emptySet(), "connectionsEnabled")
    private val auxModeAdapter: JsonAdapter<AuxMode> = moshi.adapter(AuxMode::class.java,
        emptySet(), "mode")
    /**
     * Boxed Int so a JSON null for crossoverSubwoofer is kept as null rather than rejected.
     */
    private
    val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "subwooferCrossoverHz")
    /**
     * Shared by trimMax, trimMin and trimStep, which all reject JSON null.
     */
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType,
        emptySet(), "trimMax")
    /**
     * Shared by the three optional trims: trimSubwoofer, trimRCAL and trimRCAR.
     */
    private val nullableFloatAdapter: JsonAdapter<Float?> =
        moshi.adapter(Float::class.javaObjectType, emptySet(), "trimSubwoofer")

    @Volatile
    private var constructorRef: Constructor<Output.Aux>? = null
    /**
     * 32 is the exact length of "GeneratedJsonAdapter(Output.Aux)".
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("Output.Aux").append(')')
    }

    override fun fromJson(reader: JsonReader): Output.Aux {
        // These are placeholders only: a value reaches the object only if its key was read, since
        // otherwise its mask bit stays set and the defaults constructor substitutes the declared
        // default.
        var group: Int? = 0
        var connections: Int? = 0
        var connectionEnables: OutputConnections? = null
        var auxMode: AuxMode? = null
        var subwooferCrossoverHz: Int? = null
        var trimMax: Float? = 0f
        var trimMin: Float? = 0f
        var trimStep: Float? = 0f
        var trimSubwoofer: Float? = null
        var trimRCAL: Float? = null
        var trimRCAR: Float? = null
        // All bits are set at first; the keys found clear bits 0x1 through 0x400, one bit per key.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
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
                    auxMode = auxModeAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("mode", "mode",
                                    reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    // A JSON null still clears the bit, so an explicit null passes null, while an
                    // absent key yields the declared default instead.
                    subwooferCrossoverHz = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    // The non-null float fields throw JsonDataException on a JSON null, unlike the
                    // nullable trims below.
                    trimMax = floatAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("trimMax", "trimMax",
                                    reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    trimMin = floatAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("trimMin", "trimMin",
                                    reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    trimStep = floatAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("trimStep",
                                    "trimStep", reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    trimSubwoofer = nullableFloatAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    trimRCAL = nullableFloatAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    trimRCAR = nullableFloatAdapter.fromJson(reader)
                    mask0 = mask0 and 0x400.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -2048 is -1 with the low eleven bits cleared, so every key appeared. Example: with every
        // key but trimRCAR, bit 0x400 stays set and mask0 is -1024, which sends control to the
        // else branch, where trimRcaRight takes its default.
        if (mask0 == -2048) {
            @Suppress("UNCHECKED_CAST")
            return Output.Aux(
                    group = group as Int,
                    connectionsAvailable = connections as Int,
                    connectionsEnabled = connectionEnables as OutputConnections,
                    mode = auxMode as AuxMode,
                    subwooferCrossoverHz = subwooferCrossoverHz,
                    trimMax = trimMax as Float,
                    trimMin = trimMin as Float,
                    trimStep = trimStep as Float,
                    trimSubwoofer = trimSubwoofer,
                    trimRcaLeft = trimRCAL,
                    trimRcaRight = trimRCAR
            )
        } else {
            // Nullable parameters are looked up with boxed types and non-null ones with
            // primitives, matching the JVM signature of the primary constructor, followed by the
            // Int mask and the marker type.
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?:
                    Output.Aux::class.java.getDeclaredConstructor(
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            OutputConnections::class.java,
                            AuxMode::class.java,
                            Int::class.javaObjectType,
                            Float::class.javaPrimitiveType,
                            Float::class.javaPrimitiveType,
                            Float::class.javaPrimitiveType,
                            Float::class.javaObjectType,
                            Float::class.javaObjectType,
                            Float::class.javaObjectType,
                            Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Arguments follow the constructor order; mask0 tells the constructor which of them to
            // ignore, and the final null fills the marker slot.
            return localConstructor.newInstance(
                    group,
                    connections,
                    connectionEnables,
                    auxMode,
                    subwooferCrossoverHz,
                    trimMax,
                    trimMin,
                    trimStep,
                    trimSubwoofer,
                    trimRCAL,
                    trimRCAR,
                    mask0,
                    null
            )
        }
    }

    /**
     * Throws for a null Output.Aux; the adapter must be wrapped with nullSafe() to write null.
     */
    override fun toJson(writer: JsonWriter, value_: Output.Aux?) {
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
        writer.name("mode")
        auxModeAdapter.toJson(writer, value_.mode)
        // subwooferCrossoverHz goes out under "crossoverSubwoofer", the same key fromJson reads it
        // from.
        writer.name("crossoverSubwoofer")
        nullableIntAdapter.toJson(writer, value_.subwooferCrossoverHz)
        writer.name("trimMax")
        floatAdapter.toJson(writer, value_.trimMax)
        writer.name("trimMin")
        floatAdapter.toJson(writer, value_.trimMin)
        writer.name("trimStep")
        floatAdapter.toJson(writer, value_.trimStep)
        writer.name("trimSubwoofer")
        nullableFloatAdapter.toJson(writer, value_.trimSubwoofer)
        writer.name("trimRCAL")
        nullableFloatAdapter.toJson(writer, value_.trimRcaLeft)
        writer.name("trimRCAR")
        nullableFloatAdapter.toJson(writer, value_.trimRcaRight)
        writer.endObject()
    }
}

/*
 * Converts RemoteControl objects to and from JSON through Moshi, following the same pattern as the
 * Power adapter but with three nullable Boolean constructor parameters. Reading records in a
 * bitmask which of paired, pairingMode and motionDetectEnable appeared. It builds the object
 * directly when all three did, and otherwise through a reflectively found defaults constructor
 * cached in constructorRef. It then assigns the six fields that lie outside the constructor.
 * Writing emits all nine keys, with the JSON key class standing for className.
 */
package com.ralbenor.leolib.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RemoteControlJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RemoteControl>() {
    private val options: JsonReader.Options = JsonReader.Options.of("paired", "pairingMode",
        "motionDetectEnable", "cpu", "version", "changestamp", "name", "ussi", "class")

    /**
     * Uses the boxed Boolean type so that a JSON null is accepted and stored as null instead of
     * failing, which is why branches 0 to 2 have no unexpectedNull check.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "paired")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "cpu")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "version")

    @Volatile
    private var constructorRef: Constructor<RemoteControl>? = null

    /**
     * Capacity 35 matches the label's length.
     */
    override fun toString(): String = buildString(35) { append("GeneratedJsonAdapter(RemoteControl)") }

    override fun fromJson(reader: JsonReader): RemoteControl {
        var paired: Boolean? = null
        var pairingMode: Boolean? = null
        var motionDetectEnable: Boolean? = null
        var cpu: Int? = null
        var version: String? = null
        var changestamp: Int? = null
        var name: String? = null
        var ussi: String? = null
        var className: String? = null
        // Bits 0 to 2 stand for paired, pairingMode and motionDetectEnable; a bit left set asks
        // the defaults constructor for that parameter's declared default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // An explicit JSON null still clears the bit, so the null read here is passed
                    // on rather than replaced by the default.
                    paired = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }

                1 -> {
                    pairingMode = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }

                2 -> {
                    motionDetectEnable = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }

                3 -> {
                    // cpu and the five fields after it carry no mask bit, and a JSON null for any
                    // of them throws.
                    cpu = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cpu", "cpu",
                        reader)
                }

                4 -> {
                    version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version",
                        "version", reader)
                }

                5 -> {
                    changestamp = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("changestamp",
                        "changestamp", reader)
                }

                6 -> {
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                        "name", reader)
                }

                7 -> {
                    ussi = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ussi",
                        "ussi", reader)
                }

                8 -> {
                    className = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "className", "class", reader)
                }
            }
        }
        reader.endObject()
        // -1 with bits 0, 1 and 2 cleared is -8. If only paired arrives, mask is -2, so
        // pairingMode and motionDetectEnable come from their declared defaults.
        val result = if (mask == -8) {
            //all constructor parameters were present
            RemoteControl(
                paired,
                pairingMode,
                motionDetectEnable
            )
        } else {
            //some parameters are missing, use the defaults constructor and mask
            val localConstructor: Constructor<RemoteControl> = this.constructorRef ?: RemoteControl::class.java.getDeclaredConstructor(
                Boolean::class.javaObjectType, Boolean::class.javaObjectType,
                Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                // Caching lets later incomplete objects reuse this constructor; two threads
                // arriving here together would each perform the lookup and store an equivalent
                // result.
                this.constructorRef = it
            }
            // The trailing null fills the DefaultConstructorMarker parameter; the three Boolean
            // arguments are boxed, so null values pass through.
            localConstructor.newInstance(
                paired,
                pairingMode,
                motionDetectEnable,
                mask,
                null
            )
        }

        //set properties outside the constructor, keeping defaults when absent
        result.apply {
            this.cpu = cpu ?: this.cpu
            this.version = version ?: this.version
            this.changestamp = changestamp ?: this.changestamp
            this.name = name ?: this.name
            this.ussi = ussi ?: this.ussi
            this.className = className ?: this.className
        }

        return result
    }

    override fun toJson(writer: JsonWriter, value_: RemoteControl?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("paired")
        // A null property goes through nullableBooleanAdapter, which writes it as a JSON null
        // rather than throwing.
        nullableBooleanAdapter.toJson(writer, value_.paired)
        writer.name("pairingMode")
        nullableBooleanAdapter.toJson(writer, value_.pairingMode)
        writer.name("motionDetectEnable")
        nullableBooleanAdapter.toJson(writer, value_.motionDetectEnable)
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

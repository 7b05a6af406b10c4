/*
 * Reads and writes ExternalProcessorUpdate as a JSON object with Moshi. fromJson maps each key to
 * a local variable through a fixed name table and decodes it with a shared adapter. A bit mask
 * records whether the one defaulted constructor parameter was seen. The object is then built
 * through the public constructor or through a reflectively found defaults constructor, and the
 * inherited Root properties are assigned afterwards. toJson writes every property back in the same
 * key order.
 */
package com.ralbenor.leolib.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ExternalProcessorUpdateJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ExternalProcessorUpdate>() {
    /**
     * Each key's position is the index selectName returns, so the when branches in fromJson must
     * follow this order; the JSON key class feeds className.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "hostUpdateActive",
        "cpu",
        "version",
        "changestamp",
        "name",
        "ussi",
        "class"
    )

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType!!, emptySet(), "hostUpdateActive")

    /**
     * Shared by cpu and changestamp, as the string adapter below is shared by all four string
     * properties.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter<Int>(Int::class.javaPrimitiveType!!, emptySet(), "cpu")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "version")

    @Volatile
    private var constructorRef: Constructor<ExternalProcessorUpdate>? = null

    override fun toString(): String = "GeneratedJsonAdapter(ExternalProcessorUpdate)"

    override fun fromJson(reader: JsonReader): ExternalProcessorUpdate {
        // Bit 0 stands for hostUpdateActive: it starts set, meaning use the default, and is
        // cleared once the key is read.
        var mask0: Int = -1

        // Starts as false rather than null so a primitive can be passed to the defaults
        // constructor when the key is absent; bit 0 of the mask then makes the declared default
        // apply.
        var hostUpdateActive: Boolean? = false
        var cpu: Int? = null
        var version: String? = null
        var changestamp: Int? = null
        var name: String? = null
        var ussi: String? = null
        var className: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys give -1 and are skipped together with their value, so extra fields do
            // not fail parsing.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A JSON null reaches the check below, which throws a JsonDataException naming
                    // both the property and the key.
                    hostUpdateActive = booleanAdapter.fromJson(reader)
                    if (hostUpdateActive == null) {
                        throw Util.unexpectedNull(
                            "hostUpdateActive",
                            "hostUpdateActive",
                            reader
                        )
                    }
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    cpu = intAdapter.fromJson(reader)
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
            }
        }
        reader.endObject()
        // Example: with hostUpdateActive present, 0xffffffff and 0xfffffffe gives 0xfffffffe, so
        // the plain constructor is used; without the key mask0 stays -1 and the else branch runs.
        if (mask0 == 0xfffffffe.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return ExternalProcessorUpdate(
                hostUpdateActive = hostUpdateActive!!
            ).apply {
                // Inherited properties are not constructor parameters, so they are set afterwards;
                // each elvis keeps the value the new object already holds when its key was absent.
                this.cpu = cpu ?: this.cpu
                this.version = version ?: this.version
                this.changestamp = changestamp ?: this.changestamp
                this.name = name ?: this.name
                this.ussi = ussi ?: this.ussi
                this.className = className ?: this.className
            }
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?: ExternalProcessorUpdate::class.java.getDeclaredConstructor(
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            // The mask tells the synthetic constructor which parameters take their declared
            // default, and the trailing null fills the marker slot.
            return localConstructor.newInstance(
                hostUpdateActive,
                mask0,
                null
            ).apply {
                this.cpu = cpu ?: this.cpu
                this.version = version ?: this.version
                this.changestamp = changestamp ?: this.changestamp
                this.name = name ?: this.name
                this.ussi = ussi ?: this.ussi
                this.className = className ?: this.className
            }
        }
    }

    /**
     * Writes all seven keys in a fixed order, including the inherited properties, and rejects a
     * null value.
     */
    override fun toJson(writer: JsonWriter, value_: ExternalProcessorUpdate?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("hostUpdateActive")
        booleanAdapter.toJson(writer, value_.hostUpdateActive)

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

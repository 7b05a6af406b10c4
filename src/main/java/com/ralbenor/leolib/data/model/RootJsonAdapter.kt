/*
 * Converts Root to and from a JSON object with keys cpu, version, changestamp, name, ussi and
 * class. fromJson reads the keys in any order into locals and keeps a bit mask of which
 * constructor arguments were seen. It then builds Root through the plain constructor, or through a
 * reflective defaults-aware one when arguments are missing. After that it assigns name, ussi and
 * className as properties. The cached constructor is the only state kept between calls.
 */
package com.ralbenor.leolib.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class RootJsonAdapter(moshi: Moshi) : JsonAdapter<Root>() {
    /**
     * The index of each name is the selectName result matched in fromJson, so reordering these
     * names without the branches would swap fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("cpu", "version", "changestamp",
            "name", "ussi", "class")

    private val intAdapter: JsonAdapter<Int> =
            moshi.adapter<Int>(Int::class.javaPrimitiveType, setOf(), "cpu")

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter<String>(String::class.java, setOf(), "version")

    /**
     * Looked up only when a read lacks a constructor argument, then reused; volatile so other
     * threads see the stored reference.
     */
    @Volatile
    private var constructorRef: Constructor<Root>? = null

    override fun toString(): String = buildString(26) {
            append("GeneratedJsonAdapter(").append("Root").append(')') }

    override fun fromJson(reader: JsonReader): Root {
        reader.beginObject()
        var cpu: Int? = 0
        var version: String? = null
        var changestamp: Int? = 0
        var name: String? = null
        var ussi: String? = null
        var className: String? = null
        // Bits 0 to 2 stand for cpu, version and changestamp, and a bit still set after the loop
        // means that argument is to be defaulted.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    cpu = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cpu", "cpu",
                            reader)
                    // $mask = $mask and (1 shl 0).inv()
                    mask0 = mask0 and -2
                }
                1 -> {
                    version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version",
                            "version", reader)
                    // $mask = $mask and (1 shl 1).inv()
                    mask0 = mask0 and -3
                }
                2 -> {
                    changestamp = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "changestamp", "changestamp", reader)
                    // $mask = $mask and (1 shl 2).inv()
                    mask0 = mask0 and -5
                }
                3 -> {
                    // name, ussi and className are plain properties with no mask bit, yet an
                    // explicit JSON null still throws here.
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                            "name", reader)
                }
                4 -> {
                    ussi = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ussi",
                            "ussi", reader)
                }
                5 -> {
                    className = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "className", "class", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -1 with bits 0, 1 and 2 cleared is -8, so every constructor argument was read and the !!
        // checks cannot fail.
        if (mask0 == -8) {
            val result = Root(cpu!!, version!!, changestamp!!)
            // An absent key leaves the local null, so the property keeps the value Root gave it at
            // construction.
            result.name = name ?: result.name
            result.ussi = ussi ?: result.ussi
            result.className = className ?: result.className
            return result
        }
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<Root>? = constructorRef
        val constructor = localConstructor ?: Root::class.java.getDeclaredConstructor(
            Int::class.javaPrimitiveType,
            String::class.java,
            Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { constructorRef = it }
        // Example: only cpu present gives mask0 = -2, so bits 1 and 2 make Root use its own
        // defaults in place of the null version and 0 changestamp passed here.
        val result = constructor.newInstance(cpu, version, changestamp, mask0, null)
        result.name = name ?: result.name
        result.ussi = ussi ?: result.ussi
        result.className = className ?: result.className
        return result
    }

    /**
     * All six keys are written on every call, whatever the input held.
     */
    override fun toJson(writer: JsonWriter, value_: Root?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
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

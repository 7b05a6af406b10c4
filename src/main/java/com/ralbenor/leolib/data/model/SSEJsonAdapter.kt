/*
 * Converts SSE to and from a JSON object with keys version, ussi, id and parameters. fromJson
 * reads the keys in any order and clears one mask bit per key seen. It calls SSE's plain
 * constructor when all four keys appeared and a reflective defaults-aware constructor otherwise.
 * toJson always writes all four keys, and only the cached constructor persists across calls.
 */
package com.ralbenor.leolib.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class SSEJsonAdapter(moshi: Moshi) : JsonAdapter<SSE>() {
    private val options: JsonReader.Options = JsonReader.Options.of("version", "ussi", "id",
            "parameters")

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter<String>(String::class.java, setOf(), "version")

    private val intAdapter: JsonAdapter<Int> =
            moshi.adapter<Int>(Int::class.javaPrimitiveType, setOf(), "id")

    /**
     * Reads parameters as a JSON object with String keys and values, and a null parameters value
     * throws instead of falling back to emptyMap.
     */
    private val mapOfStringStringAdapter: JsonAdapter<Map<String, String>> =
            moshi.adapter<Map<String, String>>(Types.newParameterizedType(MutableMap::class.java,
            String::class.java, String::class.java), setOf(), "parameters")

    @Volatile
    private var constructorRef: Constructor<SSE>? = null

    override fun toString(): String = buildString(25) {
            append("GeneratedJsonAdapter(").append("SSE").append(')') }

    override fun fromJson(reader: JsonReader): SSE {
        reader.beginObject()
        var version: String? = null
        var ussi: String? = null
        // Starts at 0 so the value handed to the primitive id slot is never null, even when id is
        // left to its default.
        var id: Int? = 0
        var parameters: Map<String, String>? = null
        // Bits 0 to 3 follow constructor order (version, ussi, id, parameters), and a bit still
        // set after the loop marks that key as absent.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version",
                            "version", reader)
                    // $mask = $mask and (1 shl 0).inv()
                    mask0 = mask0 and -2
                }
                1 -> {
                    ussi = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ussi",
                            "ussi", reader)
                    // $mask = $mask and (1 shl 1).inv()
                    mask0 = mask0 and -3
                }
                2 -> {
                    id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)                    // $mask = $mask and (1 shl 2).inv()
                    mask0 = mask0 and -5
                }
                3 -> {
                    parameters = mapOfStringStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "parameters", "parameters", reader)
                    // $mask = $mask and (1 shl 3).inv()
                    mask0 = mask0 and -9
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -1 with bits 0 to 3 cleared is -16, reached only when every key appeared at least once;
        // a repeated key just overwrites the earlier value.
        if (mask0 == -16) {
            @Suppress("UNCHECKED_CAST")
            return SSE(
                version = version!!,
                ussi = ussi!!,
                id = id!!,
                parameters = parameters!!
            )
        }
        // Example: {"id":5} leaves mask0 = -5 with bits 0, 1 and 3 set, so the constructor uses
        // "", "" and emptyMap instead of the nulls passed in.
        val localConstructor: Constructor<SSE>? = constructorRef
        return if (localConstructor == null) {
            val constructor = SSE::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, Int::class.javaPrimitiveType, Map::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            // Cached so later partial objects skip the lookup; two concurrent first reads may each
            // look it up and store equivalent constructors.
            constructorRef = constructor
            constructor.newInstance(version, ussi, id, parameters, mask0, null)
        } else {
            localConstructor.newInstance(version, ussi, id, parameters, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: SSE?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Key order is fixed and does not depend on the order the input used.
        writer.beginObject()
        writer.name("version")
        stringAdapter.toJson(writer, value_.version)
        writer.name("ussi")
        stringAdapter.toJson(writer, value_.ussi)
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("parameters")
        mapOfStringStringAdapter.toJson(writer, value_.parameters)
        writer.endObject()
    }
}

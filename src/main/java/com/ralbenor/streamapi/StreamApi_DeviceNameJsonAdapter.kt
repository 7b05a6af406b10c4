/*
 * Reads and writes a DeviceName as a JSON object with the string keys type and string_, using one
 * String adapter taken from the Moshi instance. Reading matches each key against a prebuilt
 * options table and skips keys it does not know. Both fields must be present and non-null, or an
 * exception names the field. Writing emits both keys in a fixed order.
 */
package com.ralbenor.streamapi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException

internal class StreamApi_DeviceNameJsonAdapter(
    moshi: Moshi
) : JsonAdapter<StreamApi.DeviceName>() {
    /**
     * The index order here must match the when branches below, with 0 for type and 1 for string_.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "string_")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "type")

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("StreamApi.DeviceName").append(')') }

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): StreamApi.DeviceName {
        var type: String? = null
        var string_: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for any key not in the options table.
            when (reader.selectName(options)) {
                // An explicit JSON null throws here instead of leaving the field unset. A repeated
                // key overwrites the earlier value, so the last one wins.
                0 -> type = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("type", "type", reader)

                1 -> string_ = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("string_", "string_", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared is still null here, which raises missingProperty for that
        // field.
        return StreamApi.DeviceName(
                type = type ?: throw Util.missingProperty("type", "type", reader),
                string_ = string_ ?: throw Util.missingProperty("string_", "string_", reader)
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: StreamApi.DeviceName?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The output has the form {"type":"…","string_":"…"}, with keys in the same order as the
        // options table.
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("string_")
        stringAdapter.toJson(writer, value_.string_)
        writer.endObject()
    }
}

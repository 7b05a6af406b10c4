/*
 * Converts Parameters to and from JSON through one shared Moshi adapter for boxed Boolean. Like
 * the Credential adapter, fromJson never throws for absent or null fields. Each of the three flags
 * simply stays null, and unknown keys are skipped.
 */
package com.ralbenor.qobuzsdk.api.endpoints.user.login

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Parameters Json adapter
 */
class ParametersJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Parameters>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("hires_streaming", "lossless_streaming", "lossy_streaming")

    /**
     * The object Boolean type is used so that a JSON null can be read into the nullable fields.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "hiresStreaming")

    override fun toString(): String {
        return "GeneratedJsonAdapter(Parameters)"
    }

    override fun fromJson(reader: JsonReader): Parameters {
        var hiresStreaming: Boolean? = null
        var losslessStreaming: Boolean? = null
        var lossyStreaming: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Branch numbers follow the order of names in options: 0 is hires, 1 is lossless
                // and 2 is lossy.
                0 -> hiresStreaming = nullableBooleanAdapter.fromJson(reader)
                1 -> losslessStreaming = nullableBooleanAdapter.fromJson(reader)
                2 -> lossyStreaming = nullableBooleanAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"lossy_streaming": true} yields Parameters(null, null, true).
        return Parameters(
            hiresStreaming = hiresStreaming,
            losslessStreaming = losslessStreaming,
            lossyStreaming = lossyStreaming
        )
    }

    override fun toJson(writer: JsonWriter,
                        value: Parameters?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // All three keys are written in fixed order, and each value goes to the Boolean adapter
        // even when it is null.
        writer.beginObject()
        writer.name("hires_streaming")
        nullableBooleanAdapter.toJson(writer, value.hiresStreaming)
        writer.name("lossless_streaming")
        nullableBooleanAdapter.toJson(writer, value.losslessStreaming)
        writer.name("lossy_streaming")
        nullableBooleanAdapter.toJson(writer, value.lossyStreaming)
        writer.endObject()
    }
}

/*
 * Converts Credential to and from JSON with Moshi, reading one optional parameters key and handing
 * its object to Moshi's adapter for Parameters. fromJson walks the object key by key, keeps the
 * last parameters value it sees and skips every other key. A Credential is returned even when the
 * key is missing, null or surrounded by unknown keys.
 */
package com.ralbenor.qobuzsdk.api.endpoints.user.login

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Credential Json adapter
 */
class CredentialJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Credential>() {

    private val options: JsonReader.Options = JsonReader.Options.of("parameters")

    private val nullableParametersAdapter: JsonAdapter<Parameters> =
        moshi.adapter(
            Parameters::class.java,
            emptySet(), "parameters"
        )

    override fun toString(): String {
        return "GeneratedJsonAdapter(Credential)"
    }

    override fun fromJson(reader: JsonReader): Credential {
        var parameters: Parameters? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null here, or an absent key, leaves parameters null, which Credential
                // allows.
                0 -> parameters = nullableParametersAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Credential(
            parameters = parameters
        )
    }

    override fun toJson(writer: JsonWriter,
                        value: Credential?) {
        // A null Credential is refused; callers that need null support must wrap this adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("parameters")
        nullableParametersAdapter.toJson(writer, value.parameters)
        writer.endObject()
    }
}

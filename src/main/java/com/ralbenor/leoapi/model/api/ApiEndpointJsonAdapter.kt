/*
 * Converts ApiEndpoint to and from JSON through Moshi. Reading walks the object's fields and
 * matches each name against a fixed option table. It hands each value to a per-field child adapter
 * and builds the ApiEndpoint once the object closes. Writing passes both fields to those same
 * child adapters, even when they are null.
 */
package com.ralbenor.leoapi.model.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ApiEndpointJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiEndpoint>() {
    /**
     * The order sets the indexes selectName returns: 0 for children, 1 for version, and -1 for any
     * other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("children",
            "version")

    /**
     * A parameterized List<Support> type lets Moshi resolve an adapter for the elements as well as
     * the list.
     */
    private val nullableListOfNullableSupportAdapter: JsonAdapter<List<Support>> =
        moshi.adapter<List<Support>>(Types.newParameterizedType(List::class.java,
              Support::class.java), emptySet(), "support")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "version")

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("ApiEndpoint").append(')')
    }

    override fun fromJson(reader: JsonReader): ApiEndpoint {
        // Both stay null when their key is absent, so an empty object {} yields ApiEndpoint(null,
        // null).
        var support: List<Support>? = null
        var version: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // If a key appears twice, the later value overwrites the earlier one.
            when (reader.selectName(options)) {
                0 -> support = nullableListOfNullableSupportAdapter.fromJson(reader)
                1 -> version = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ApiEndpoint(support = support, version = version)
    }

    override fun toJson(writer: JsonWriter, value_: ApiEndpoint?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Keys go out in a fixed order, children then version, matching the option table used when
        // reading.
        writer.name("children")
        nullableListOfNullableSupportAdapter.toJson(writer, value_.support)
        writer.name("version")
        nullableStringAdapter.toJson(writer, value_.version)
        writer.endObject()
    }
}

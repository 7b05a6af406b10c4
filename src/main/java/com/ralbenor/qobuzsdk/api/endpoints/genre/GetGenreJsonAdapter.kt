/*
 * Maps one genre object, with a required numeric id and an optional name, to and from GetGenre,
 * and skips any other keys.
 */
package com.ralbenor.qobuzsdk.api.endpoints.genre

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GetGenreJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetGenre>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
        emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "name")

    /**
     * 30 is the exact length of the label: 21 for the prefix, 8 for the type name and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(")
        append("GetGenre")
        append(')')
    }

    override fun fromJson(reader: JsonReader): GetGenre {
        var idDefault: Long? = null
        var nullableStringDefault: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null id is rejected here, and an absent id is rejected after the object ends,
                // so {"name":"Jazz"} fails with a missing-property error for id.
                0 -> idDefault = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                // The name may be absent or null; either way it stays null.
                1 -> nullableStringDefault = nullableStringAdapter.fromJson(reader)
                -1 -> {
                  // Unknown name, skip it.
                  reader.skipName()
                  // selectName does not consume a name it fails to match, so the name is skipped
                  // before its value.
                  reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GetGenre(
            id = idDefault ?: throw Util.missingProperty("id", "id", reader),
            name = nullableStringDefault
        )
    }

    override fun toJson(writer: JsonWriter, value_: GetGenre?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.endObject()
    }
}

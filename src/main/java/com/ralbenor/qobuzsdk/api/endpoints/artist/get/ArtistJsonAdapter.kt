/*
 * Maps Artist to and from a JSON object with id and name for Moshi. fromJson loops over the keys,
 * skips unknown ones and requires a non-null id, while name may be missing or null. toJson writes
 * id, then name.
 */
package com.ralbenor.qobuzsdk.api.endpoints.artist.get

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ArtistJsonAdapter(moshi: Moshi) : JsonAdapter<Artist>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name")

    /**
     * Here id is a Long, unlike Album's String id, so the JSON value must fit a 64-bit integer.
     */
    private val longAdapter: JsonAdapter<Long> =
            moshi.adapter(Long::class.java, emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "name")

    /**
     * A capacity of 28 matches the string length: 21, plus 6 for "Artist", plus 1.
     */
    override fun toString(): String = buildString(28) { append("GeneratedJsonAdapter(").append("Artist").append(')') }

    override fun fromJson(reader: JsonReader): Artist {
        var id: Long? = null
        var name: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                // A missing or null name leaves the local null, and that null passes straight into
                // Artist.
                1 -> name = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // {"name":"X"} fails here with missingProperty for id, whereas {"id":null} has already
        // failed inside the loop with unexpectedNull.
        return Artist(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                name = name
                )
    }

    override fun toJson(writer: JsonWriter, value_: Artist?) {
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

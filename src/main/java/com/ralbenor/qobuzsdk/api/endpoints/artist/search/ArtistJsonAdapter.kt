/*
 * Converts between JSON objects and Artist values using Moshi's streaming reader and writer.
 * fromJson matches each key against options and passes its value to a per-type delegate adapter.
 * It keeps the results in local variables and builds the Artist only after the object closes, so
 * keys may come in any order. id must be present and non-null, and the other fields stay null when
 * absent. toJson writes all four keys in a fixed order.
 */
package com.ralbenor.qobuzsdk.api.endpoints.artist.search

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ArtistJsonAdapter(moshi: Moshi) : JsonAdapter<Artist>() {
    /**
     * The order of keys here fixes the indexes selectName returns: 0 albums_count, 1 id, 2 name, 3
     * picture.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("albums_count",
            "id", "name", "picture")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
            emptySet(), "albumsCount")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java,
            emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
            emptySet(), "name")

    /**
     * The capacity 28 is the exact length of the built text: 21 characters of prefix, 6 for Artist
     * and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(").append("Artist").append(')')
    }

    override fun fromJson(reader: JsonReader): Artist {
        var albumsCount: Int? = null
        var id: Long? = null
        var name: String? = null
        var picture: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> albumsCount = nullableIntAdapter.fromJson(reader)
                // A repeated key overwrites the earlier value. An explicit null id fails here,
                // whereas a missing id fails only after the whole object is read.
                1 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                2 -> name = nullableStringAdapter.fromJson(reader)
                3 -> picture = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"id":5,"x":1} gives Artist(null, 5, null, null) with x skipped, while
        // {"name":"a"} throws because id is missing.
        return Artist(
                albumsCount = albumsCount,
                id = id ?: throw Util.missingProperty("id", "id", reader),
                name = name,
                picture = picture
        )
    }

    override fun toJson(writer: JsonWriter, value_: Artist?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("albums_count")
        nullableIntAdapter.toJson(writer, value_.albumsCount)
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("picture")
        nullableStringAdapter.toJson(writer, value_.picture)
        writer.endObject()
    }
}

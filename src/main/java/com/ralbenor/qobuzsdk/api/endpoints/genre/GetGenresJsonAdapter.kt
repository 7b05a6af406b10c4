/*
 * Unwraps the top-level object whose only known key is genres into GetGenres. It hands the nested
 * page to the Moshi adapter for Genres and ignores every other key.
 */
package com.ralbenor.qobuzsdk.api.endpoints.genre

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class GetGenresJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetGenres>() {
    private val options: JsonReader.Options = JsonReader.Options.of("genres")

    private val nullableGenresAdapter: JsonAdapter<Genres?> = moshi.adapter(
        Genres::class.java, emptySet(), "genres")

    /**
     * 31 is the exact length of the label: 21 for the prefix, 9 for the type name and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(31) {append("GeneratedJsonAdapter(")
        append("GetGenres"); append(')') }

    override fun fromJson(reader: JsonReader): GetGenres {
        var nullableGenresDefault: Genres? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> nullableGenresDefault = nullableGenresAdapter.fromJson(reader)
                -1 -> {
                  // Unknown name, skip it.
                  reader.skipName()
                  reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If the genres key never appears, the result holds null and no error is raised.
        return GetGenres(
            genres = nullableGenresDefault
        )
    }

    override fun toJson(writer: JsonWriter, value_: GetGenres?) {
        // Null input is refused, so callers who must write null have to wrap this adapter with
        // nullSafe(), as the message says.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("genres")
        nullableGenresAdapter.toJson(writer, value_.genres)
        writer.endObject()
    }
}

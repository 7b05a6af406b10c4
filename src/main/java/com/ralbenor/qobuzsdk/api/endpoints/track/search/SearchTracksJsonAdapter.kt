/*
 * Maps a SearchTracks JSON object to and from SearchTracks, passing query to a String adapter and
 * tracks to the Tracks adapter from Moshi. It has no required properties, so no field check can
 * fail; unknown keys are skipped.
 */
package com.ralbenor.qobuzsdk.api.endpoints.track.search

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SearchTracksJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SearchTracks>() {
    private val options: JsonReader.Options = JsonReader.Options.of("query", "tracks")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "query")

    private val nullableTracksAdapter: JsonAdapter<Tracks?> =
            moshi.adapter(Tracks::class.java, emptySet(), "tracks")

    /**
     * 34 = 21 prefix characters + 12 for SearchTracks + 1 closing parenthesis.
     */
    override fun toString(): String = StringBuilder(34)
            .append("GeneratedJsonAdapter(").append("SearchTracks").append(')').toString()

    override fun fromJson(reader: JsonReader): SearchTracks {
        var query: String? = null
        var tracks: Tracks? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> query = nullableStringAdapter.fromJson(reader)
                1 -> tracks = nullableTracksAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With nothing required, an empty object {} yields SearchTracks(null, null) instead of an
        // error.
        return SearchTracks(
            query = query,
            tracks = tracks
        )
    }

    override fun toJson(writer: JsonWriter, value: SearchTracks?) {
        // Writing a null SearchTracks requires wrapping this adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("query")
        nullableStringAdapter.toJson(writer, value.query)
        writer.name("tracks")
        nullableTracksAdapter.toJson(writer, value.tracks)
        writer.endObject()
    }
}

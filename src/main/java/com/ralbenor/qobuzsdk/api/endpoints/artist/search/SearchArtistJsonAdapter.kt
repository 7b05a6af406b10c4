/*
 * Decodes and encodes the top-level SearchArtist object. It passes the artists value to the
 * adapter Moshi supplies for Artists and the query to a nullable String adapter. Neither field is
 * required, so this adapter raises no missing-property error itself. Errors can still come from
 * decoding the nested Artists page.
 */
package com.ralbenor.qobuzsdk.api.endpoints.artist.search

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SearchArtistJsonAdapter(moshi: Moshi) : JsonAdapter<SearchArtist>() {
    private val options: JsonReader.Options = JsonReader.Options.of("artists", "query")

    private val nullableArtistsAdapter: JsonAdapter<Artists?> =
            moshi.adapter<Artists?>(Artists::class.java, emptySet(), "artists")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
            emptySet(), "query")

    /**
     * The capacity 34 matches the length of GeneratedJsonAdapter(SearchArtist): 21 + 12 + 1.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("SearchArtist").append(')')
    }

    override fun fromJson(reader: JsonReader): SearchArtist {
        var artists: Artists? = null
        var query: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A non-null artists object is decoded by the Artists adapter Moshi supplies, so a
                // page lacking limit, offset or total fails here.
                0 -> artists = nullableArtistsAdapter.fromJson(reader)
                1 -> query = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An empty object {} yields SearchArtist(null, null).
        return SearchArtist(
                artists = artists,
                query = query
        )
    }

    override fun toJson(writer: JsonWriter, value_: SearchArtist?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("artists")
        nullableArtistsAdapter.toJson(writer, value_.artists)
        writer.name("query")
        nullableStringAdapter.toJson(writer, value_.query)
        writer.endObject()
    }
}

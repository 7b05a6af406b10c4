/*
 * Reads and writes the Artists page object with Moshi's streaming API. Each key is matched against
 * options and decoded by a delegate. The items list goes through an adapter Moshi builds for
 * List<Artist>, which decodes each element as an Artist. One shared Int adapter handles limit,
 * offset and total. Values are collected first and the Artists is built after the closing brace,
 * so key order does not matter.
 */
package com.ralbenor.qobuzsdk.api.endpoints.artist.search

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ArtistsJsonAdapter(moshi: Moshi) : JsonAdapter<Artists>() {
    private val options: JsonReader.Options = JsonReader.Options.of("items", "limit", "offset",
            "total")

    /**
     * This adapter is built from a parameterized List<Artist> type so that the list's elements are
     * decoded as Artist objects.
     */
    private val nullableListOfArtistAdapter: JsonAdapter<List<Artist>?> =
            moshi.adapter<List<Artist>?>(Types.newParameterizedType(List::class.java,
                    Artist::class.java), emptySet(), "items")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java,
            emptySet(), "limit")

    /**
     * The capacity 29 matches the length of GeneratedJsonAdapter(Artists): 21 + 7 + 1 characters.
     */
    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("Artists").append(')')
    }

    override fun fromJson(reader: JsonReader): Artists {
        var items: List<Artist>? = null
        var limit: Int? = null
        var offset: Int? = null
        var total: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> items = nullableListOfArtistAdapter.fromJson(reader)
                // An explicit JSON null for any of the three counts throws unexpectedNull. An
                // absent key throws missingProperty later, after endObject.
                1 -> limit = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("limit",
                        "limit", reader)
                2 -> offset = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("offset",
                        "offset", reader)
                3 -> total = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("total",
                        "total", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"limit":10,"offset":0,"total":3} yields Artists(null, 10, 0, 3), while
        // dropping total makes this step throw.
        return Artists(
                items = items,
                limit = limit ?: throw Util.missingProperty("limit", "limit", reader),
                offset = offset ?: throw Util.missingProperty("offset", "offset", reader),
                total = total ?: throw Util.missingProperty("total", "total", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: Artists?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("items")
        nullableListOfArtistAdapter.toJson(writer, value_.items)
        writer.name("limit")
        intAdapter.toJson(writer, value_.limit)
        writer.name("offset")
        intAdapter.toJson(writer, value_.offset)
        writer.name("total")
        intAdapter.toJson(writer, value_.total)
        writer.endObject()
    }
}

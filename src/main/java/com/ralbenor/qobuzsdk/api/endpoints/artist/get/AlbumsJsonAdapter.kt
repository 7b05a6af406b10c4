/*
 * Reads and writes the Albums page object for Moshi. fromJson scans keys against options, hands
 * the items array to a List<Album> adapter and the three counters to one shared int adapter, then
 * builds Albums after the object ends. toJson emits the four keys in the same order. limit, offset
 * and total must be present and non-null, while items may be absent or null.
 */
package com.ralbenor.qobuzsdk.api.endpoints.artist.get

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class AlbumsJsonAdapter(moshi: Moshi) : JsonAdapter<Albums>() {
    private val options: JsonReader.Options = JsonReader.Options.of("items", "limit", "offset", "total")

    /**
     * Types.newParameterizedType builds the List<Album> type, so Moshi can supply a list adapter
     * whose elements pass through the Album adapter.
     */
    private val nullableListOfAlbumAdapter: JsonAdapter<List<Album>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Album::class.java), emptySet(),
                    "items")

    /**
     * This one adapter reads and writes all three counters: limit, offset and total.
     */
    private val intAdapter: JsonAdapter<Int> =
            moshi.adapter(Int::class.java, emptySet(), "limit")

    /**
     * 28 is the exact length: 21 prefix characters, plus 6 for "Albums", plus 1 for ")".
     */
    override fun toString(): String = buildString(28) { append("GeneratedJsonAdapter(").append("Albums").append(')') }

    override fun fromJson(reader: JsonReader): Albums {
        var items: List<Album>? = null
        var limit: Int? = null
        var offset: Int? = null
        var total: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // items stays null when its key is missing, so a page with an empty array remains
                // distinct from one with no list.
                0 -> items = nullableListOfAlbumAdapter.fromJson(reader)
                1 -> limit = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("limit", "limit",
                        reader)
                2 -> offset = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("offset",
                        "offset", reader)
                3 -> total = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("total", "total",
                        reader)
            }
        }
        reader.endObject()
        // The named arguments are checked in order. For example, {"items":[],"limit":25} fails
        // with missingProperty for offset, the first required counter that is absent.
        return Albums(
                items = items,
                limit = limit ?: throw Util.missingProperty("limit", "limit", reader),
                offset = offset ?: throw Util.missingProperty("offset", "offset", reader),
                total = total ?: throw Util.missingProperty("total", "total", reader)
                )
    }

    override fun toJson(writer: JsonWriter, value_: Albums?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("items")
        nullableListOfAlbumAdapter.toJson(writer, value_.items)
        writer.name("limit")
        intAdapter.toJson(writer, value_.limit)
        writer.name("offset")
        intAdapter.toJson(writer, value_.offset)
        writer.name("total")
        intAdapter.toJson(writer, value_.total)
        writer.endObject()
    }
}

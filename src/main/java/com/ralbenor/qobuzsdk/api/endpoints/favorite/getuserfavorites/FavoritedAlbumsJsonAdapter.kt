/*
 * Converts between JSON objects and FavoritedAlbums with Moshi, using adapters obtained from the
 * Moshi instance at construction. fromJson reads keys in any order into locals and builds the data
 * class after endObject, so required fields are checked only once every key has been seen. toJson
 * writes the four keys in a fixed order.
 */
package com.ralbenor.qobuzsdk.api.endpoints.favorite.getuserfavorites

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class FavoritedAlbumsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FavoritedAlbums>() {

    /**
     * selectName returns the position of a name in this list, so the when branches in fromJson
     * must follow the same order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("items", "limit", "offset",
        "total")

    private val nullableListOfFavoritedAlbumAdapter: JsonAdapter<List<FavoritedAlbum>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, FavoritedAlbum::class.java),
        emptySet(), "items")

    /**
     * One non-null Int adapter serves limit, offset and total alike.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
        emptySet(), "limit")

    override fun toString(): String {
        // Capacity 37 is the exact length of the result: 21 for the prefix, 15 for the class name
        // and 1 for the parenthesis.
        return buildString(37) {
            append("GeneratedJsonAdapter(")
            append("FavoritedAlbums")
            append(')')
        }
    }

    override fun fromJson(reader: JsonReader): FavoritedAlbums {
        var items: List<FavoritedAlbum>? = null
        var limit: Int? = null
        var offset: Int? = null
        var total: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> items = nullableListOfFavoritedAlbumAdapter.fromJson(reader)
                // A JSON null for limit, offset or total fails here, and an absent one fails at
                // construction below; items may be null or absent and then stays null.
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
        return FavoritedAlbums(
            items = items,
            limit = limit ?: throw Util.missingProperty("limit", "limit", reader),
            offset = offset ?: throw Util.missingProperty("offset", "offset", reader),
            total = total ?: throw Util.missingProperty("total", "total", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: FavoritedAlbums?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("items")
        nullableListOfFavoritedAlbumAdapter.toJson(writer, value_.items)
        writer.name("limit")
        intAdapter.toJson(writer, value_.limit)
        writer.name("offset")
        intAdapter.toJson(writer, value_.offset)
        writer.name("total")
        intAdapter.toJson(writer, value_.total)
        writer.endObject()
    }
}

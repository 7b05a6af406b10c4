/*
 * Reads and writes GetFavouritePlaylists as a JSON object. fromJson matches each key against a
 * fixed option list and hands its value to a nullable list or Int adapter, both obtained from
 * Moshi once at construction. It builds the object only after the closing brace, and toJson writes
 * all four fields in a fixed order.
 */
package com.ralbenor.tidalsdk.api.users.favourites.playlists

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class GetFavouritePlaylistsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetFavouritePlaylists>() {
    /**
     * The order here sets the when branches in fromJson: items is 0, limit 1, offset 2 and
     * totalNumberOfItems 3.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("items", "limit", "offset",
        "totalNumberOfItems")

    private val nullableListOfItemAdapter: JsonAdapter<List<Item>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Item::class.java), emptySet(),
        "items")

    /**
     * One nullable Int adapter serves limit, offset and totalNumberOfItems, so a JSON null gives a
     * null field rather than an error.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
        "limit")

    public override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("GetFavouritePlaylists").append(')')
    }

    /**
     * A missing key leaves its local at null, so an empty object {} gives a page with all four
     * fields null, and a repeated key keeps its last value.
     */
    public override fun fromJson(reader: JsonReader): GetFavouritePlaylists {
        var items: List<Item>? = null
        var limit: Int? = null
        var offset: Int? = null
        var totalNumberOfItems: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> items = nullableListOfItemAdapter.fromJson(reader)
                1 -> limit = nullableIntAdapter.fromJson(reader)
                2 -> offset = nullableIntAdapter.fromJson(reader)
                3 -> totalNumberOfItems = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GetFavouritePlaylists(
            items = items,
            limit = limit,
            offset = offset,
            totalNumberOfItems = totalNumberOfItems
        )
    }

    /**
     * A null page is rejected outright, but null fields inside it are still written as JSON null.
     */
    public override fun toJson(writer: JsonWriter, value: GetFavouritePlaylists?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("items")
        nullableListOfItemAdapter.toJson(writer, value.items)
        writer.name("limit")
        nullableIntAdapter.toJson(writer, value.limit)
        writer.name("offset")
        nullableIntAdapter.toJson(writer, value.offset)
        writer.name("totalNumberOfItems")
        nullableIntAdapter.toJson(writer, value.totalNumberOfItems)
        writer.endObject()
    }
}

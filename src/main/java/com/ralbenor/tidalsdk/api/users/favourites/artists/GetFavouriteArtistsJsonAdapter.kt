/*
 * Converts GetFavouriteArtists to and from a JSON object keyed items, limit, offset and
 * totalNumberOfItems. Reading collects each key into a local variable and builds the object after
 * endObject, while writing emits all four keys in a fixed order. The three integer fields share
 * one nullable Int adapter.
 */
package com.ralbenor.tidalsdk.api.users.favourites.artists

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class GetFavouriteArtistsJsonAdapter(moshi: Moshi) : JsonAdapter<GetFavouriteArtists>() {
    /**
     * Key order fixes the indices that selectName returns in fromJson, so 0 is items and 3 is
     * totalNumberOfItems, and any reordering here must be matched there.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("items", "limit", "offset",
            "totalNumberOfItems")
    private val nullableListOfItemAdapter: JsonAdapter<List<Item>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Item::class.java), emptySet(),
            "items")
    /**
     * The boxed Integer type lets a JSON null decode to a Kotlin null instead of failing.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
            "limit")

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("GetFavouriteArtists").append(')') }

    override fun fromJson(reader: JsonReader): GetFavouriteArtists {
        var items: List<Item>? = null
        var limit: Int? = null
        var offset: Int? = null
        var totalNumberOfItems: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives -1 for any key outside options, and that key is skipped along with
            // its value.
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
        // No property is required, so an empty object {} yields a page whose four fields are all
        // null.
        return GetFavouriteArtists(
                items = items,
                limit = limit,
                offset = offset,
                totalNumberOfItems = totalNumberOfItems
        )
    }

    override fun toJson(writer: JsonWriter, value: GetFavouriteArtists?) {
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

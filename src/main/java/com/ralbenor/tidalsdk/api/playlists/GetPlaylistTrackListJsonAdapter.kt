/*
 * Reads and writes GetPlaylistTrackList as a JSON object by hand. The key table and the two child
 * adapters are built once for each Moshi instance and then reused. fromJson accepts the keys in
 * any order and sends each one to its matching adapter. toJson writes the four keys in a fixed
 * order.
 */
package com.ralbenor.tidalsdk.api.playlists

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class GetPlaylistTrackListJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetPlaylistTrackList>() {
    /**
     * The index order here must match the when branches in fromJson: 0 is items, 1 is limit, 2 is
     * offset and 3 is totalNumberOfItems.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("items", "limit",
        "offset", "totalNumberOfItems")
    private val nullableListOfItemAdapter: JsonAdapter<List<Item>?> =
        moshi.adapter<List<Item>?>(Types.newParameterizedType(MutableList::class.java, Item::
        class.java), emptySet(), "items")

    /**
     * This one Int? adapter is shared by limit, offset and totalNumberOfItems.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "limit")

    /**
     * The capacity of 42 is the exact length of the result: 21 characters of prefix, 20 for the
     * class name and 1 for the closing parenthesis.
     */
    public override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("GetPlaylistTrackList").append(')')
    }

    @Suppress("ComplexMethod")
    override fun fromJson(reader: JsonReader): GetPlaylistTrackList {
        var items: List<Item>? = null
        var limit: Int? = null
        var offset: Int? = null
        var totalNumberOfItems: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value. For {"limit":50,"x":1}, limit becomes
            // 50, x is skipped, and the other fields stay null.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> items = nullableListOfItemAdapter.fromJson(reader)
                1 -> limit = nullableIntAdapter.fromJson(reader)
                2 -> offset = nullableIntAdapter.fromJson(reader)
                3 -> totalNumberOfItems = nullableIntAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return GetPlaylistTrackList(
            items = items,
            limit = limit,
            offset = offset,
            totalNumberOfItems = totalNumberOfItems
        )
    }

    public override fun toJson(writer: JsonWriter, value: GetPlaylistTrackList?) {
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

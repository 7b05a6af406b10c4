/*
 * Converts GetFavouriteTracks to and from JSON by hand. fromJson walks the object once, matching
 * each key against a fixed option list and passing its value to either a list-of-Item adapter or a
 * shared nullable Int adapter. toJson hands all four fields, nulls included, to the writer in a
 * fixed order.
 */
package com.ralbenor.tidalsdk.api.users.favourites.tracks

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class GetFavouriteTracksJsonAdapter(moshi: Moshi) : JsonAdapter<GetFavouriteTracks>() {
    /**
     * The positions 0 to 3 in this list are the branch numbers of the when in fromJson, so
     * reordering the names means renumbering those branches.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("items", "limit", "offset", "totalNumberOfItems")
    private val nullableListOfItemAdapter: JsonAdapter<List<Item>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Item::class.java), emptySet(), "items")
    /**
     * One adapter serves limit, offset and totalNumberOfItems; javaObjectType gives the boxed
     * Integer, so a JSON null decodes to null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "limit")


    override fun toString(): String = "GeneratedJsonAdapter(GetFavouriteTracks)"

    override fun fromJson(reader: JsonReader): GetFavouriteTracks {
        var items: List<Item>? = null
        var limit: Int? = null
        var offset: Int? = null
        var totalNumberOfItems: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index of a matching option, or -1 for a name not in the list.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name: skip it together with its value
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    items = nullableListOfItemAdapter.fromJson(reader)
                }

                1 -> limit = nullableIntAdapter.fromJson(reader)
                2 -> offset = nullableIntAdapter.fromJson(reader)
                3 -> totalNumberOfItems = nullableIntAdapter.fromJson(reader)
            }
        }
        // A key absent from the JSON leaves its field null, and a repeated key keeps the last
        // value read, so this never fails for missing data.
        reader.endObject()
        return GetFavouriteTracks(
            items,
            limit,
            offset,
            totalNumberOfItems
        )
    }

    override fun toJson(writer: JsonWriter, value: GetFavouriteTracks?) {

        // Null input is rejected; callers that need to write null wrap this adapter with
        // nullSafe().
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

/*
 * Converts GetTrackList to and from JSON by hand with Moshi's streaming reader and writer.
 * fromJson walks the object once, matches each key against a prebuilt name table and hands each
 * value to one of two child adapters taken from the Moshi instance at construction. toJson writes
 * the same four keys in a fixed order. Every field is nullable, so a missing key and a JSON null
 * both end up as null, and no key is required.
 */
package com.ralbenor.tidalsdk.api.identicalobjects

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class GetTrackListJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetTrackList>() {
    override fun toString() = "GeneratedJsonAdapter(GetTrackList)"

    /**
     * Each name's position in this table is the index selectName returns below, so reordering it
     * would also require changing the when branches.
     */
    private val options = JsonReader.Options.of("items", "limit", "offset", "totalNumberOfItems")
    /**
     * Building the parameterized List<Track> type makes Moshi supply a list adapter that reads
     * each element through the Track adapter, rather than one for a raw List.
     */
    private val nullableListOfTrackAdapter = moshi.adapter<List<Track>?>(Types.newParameterizedType(List::class.java, Track::class.java), emptySet(), "items")
    private val nullableIntAdapter = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "limit")

    override fun fromJson(reader: JsonReader): GetTrackList? {
        var items: List<Track>? = null
        var limit: Int? = null
        var offset: Int? = null
        var totalNumberOfItems: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> items = nullableListOfTrackAdapter.fromJson(reader)
                1 -> limit = nullableIntAdapter.fromJson(reader)
                2 -> offset = nullableIntAdapter.fromJson(reader)
                3 -> totalNumberOfItems = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well as the name keeps the reader aligned, so the next
                    // hasNext call sees the following key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GetTrackList(
            items = items,
            limit = limit,
            offset = offset,
            totalNumberOfItems = totalNumberOfItems
        )
    }

    override fun toJson(writer: JsonWriter, value: GetTrackList?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("items")
        nullableListOfTrackAdapter.toJson(writer, value.items)
        writer.name("limit")
        nullableIntAdapter.toJson(writer, value.limit)
        writer.name("offset")
        nullableIntAdapter.toJson(writer, value.offset)
        writer.name("totalNumberOfItems")
        nullableIntAdapter.toJson(writer, value.totalNumberOfItems)
        writer.endObject()
    }
}

/*
 * Reads and writes the paged similar-artists response as one JSON object with five keys, each of
 * which may be null. `fromJson` matches each key to an index in `options` and hands its value to a
 * shared nested adapter. It skips unknown keys and builds the result only after the object closes.
 * `toJson` writes all five keys in a fixed order. Decoding of list elements goes through whatever
 * adapter the given `Moshi` supplies for `SimilarArtist`.
 */
package com.ralbenor.tidalsdk.api.artist

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class GetArtistsSimilarJsonAdapter(moshi: Moshi) : JsonAdapter<GetArtistsSimilar>() {
    /**
     * The position of each name here is the branch number used in `fromJson`, so reordering this
     * list means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "items",
        "limit",
        "offset",
        "source",
        "totalNumberOfItems",
    )

    private val nullableListOfSimilarArtistAdapter: JsonAdapter<List<SimilarArtist>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, SimilarArtist::class.java), emptySet(), "items")

    /**
     * One boxed `Int?` adapter serves `limit`, `offset` and `totalNumberOfItems`, and the "limit"
     * argument only labels it; `javaObjectType` gives the boxed Integer so null can pass through.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "limit")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "source")

    override fun toString(): String {
        // Capacity 39 is the exact result length: 21 characters for the prefix, 17 for the type
        // name and 1 for the closing parenthesis.
        return buildString(39) {
            append("GeneratedJsonAdapter(").append("GetArtistsSimilar").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): GetArtistsSimilar {
        var items: List<SimilarArtist>? = null
        var limit: Int? = null
        var offset: Int? = null
        var source: String? = null
        var totalNumberOfItems: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // `selectName` returns -1 for a name not in `options` and leaves that name unconsumed.
            when (reader.selectName(options)) {
                0 -> items = nullableListOfSimilarArtistAdapter.fromJson(reader)
                1 -> limit = nullableIntAdapter.fromJson(reader)
                2 -> offset = nullableIntAdapter.fromJson(reader)
                3 -> source = nullableStringAdapter.fromJson(reader)
                4 -> totalNumberOfItems = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    // Both the unmatched name and its value must be skipped, or the next
                    // `selectName` would read the value as a name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absent keys stay null here, and a repeated key keeps the last value read.
        return GetArtistsSimilar(
            items = items,
            limit = limit,
            offset = offset,
            source = source,
            totalNumberOfItems = totalNumberOfItems,
        )
    }

    override fun toJson(writer: JsonWriter, value: GetArtistsSimilar?) {
        // This adapter does not accept a null root value; a null-tolerant wrapper is needed for
        // that.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("items")
        // A null field reaches the writer as a null value, and the writer's null settings decide
        // whether the key appears.
        nullableListOfSimilarArtistAdapter.toJson(writer, value.items)
        writer.name("limit")
        nullableIntAdapter.toJson(writer, value.limit)
        writer.name("offset")
        nullableIntAdapter.toJson(writer, value.offset)
        writer.name("source")
        nullableStringAdapter.toJson(writer, value.source)
        writer.name("totalNumberOfItems")
        nullableIntAdapter.toJson(writer, value.totalNumberOfItems)
        writer.endObject()
    }
}

/*
 * Converts Item to and from a JSON object keyed created and item, handing the artist to the
 * ArtistSummary adapter Moshi supplies. created may be null or absent, but item is required, so
 * reading fails on an explicit null and also when the key never appears. Unknown keys are skipped.
 */
package com.ralbenor.tidalsdk.api.users.favourites.artists

import com.ralbenor.tidalsdk.api.identicalobjects.ArtistSummary
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ItemJsonAdapter(moshi: Moshi) : JsonAdapter<Item>() {
    private val options: JsonReader.Options = JsonReader.Options.of("created", "item")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "created")
    private val artistSummaryAdapter: JsonAdapter<ArtistSummary> =
            moshi.adapter(ArtistSummary::class.java, emptySet(), "item")

    override fun toString(): String = buildString(26) {
        append("GeneratedJsonAdapter(").append("Item").append(')') }

    override fun fromJson(reader: JsonReader): Item {
        var created: String? = null
        var item: ArtistSummary? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> created = nullableStringAdapter.fromJson(reader)
                // An explicit "item": null throws here, at the moment it is read, rather than
                // after the whole object.
                1 -> item = artistSummaryAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("item", "item", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Item(
                created = created,
                item = item ?: throw Util.missingProperty("item", "item",
                        reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Item?) {
        // Writing a null Item throws; callers that need null support wrap the adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("created")
        nullableStringAdapter.toJson(writer, value.created)
        writer.name("item")
        artistSummaryAdapter.toJson(writer, value.item)
        writer.endObject()
    }
}

/*
 * Reads and writes Item JSON, sending created to a nullable String adapter and item to the Track
 * adapter taken from the shared Moshi instance. Unlike the page adapter, it requires item to be
 * present and non-null, throwing during fromJson rather than building an Item without a track.
 */
package com.ralbenor.tidalsdk.api.users.favourites.tracks

import com.ralbenor.tidalsdk.api.identicalobjects.Track
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ItemJsonAdapter(moshi: Moshi) : JsonAdapter<Item>() {
    private val options: JsonReader.Options = JsonReader.Options.of("created", "item")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "created")
    /**
     * Typed as non-null Track; a null coming out of it is caught in fromJson.
     */
    private val trackAdapter: JsonAdapter<Track> =
        moshi.adapter(Track::class.java, emptySet(), "item")


    override fun toString(): String = "GeneratedJsonAdapter(Item)"

    override fun fromJson(reader: JsonReader): Item {
        var created: String? = null
        // Nullable only while reading: it stays null until the "item" key is seen, and the final
        // check depends on that.
        var item: Track? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name: skip it together with its value
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> created = nullableStringAdapter.fromJson(reader)
                // An explicit JSON null for item throws right here, with the reader's current path
                // in the error.
                1 -> item = trackAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "item",
                    "item",
                    reader
                )
            }
        }
        reader.endObject()
        // If the object had no "item" key at all, missingProperty throws instead; for example
        // {"created":"x"} fails at this point, so every returned Item has a track.
        return Item(
            created,
            item ?: throw Util.missingProperty("item", "item", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Item?) {

        // Same null rule as the page adapter: wrap with nullSafe() to write null values.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("created")
        nullableStringAdapter.toJson(writer, value.created)
        writer.name("item")
        trackAdapter.toJson(writer, value.item)
        writer.endObject()
    }
}

/*
 * Reads and writes Item as a JSON object, sending created to a nullable String adapter and item to
 * a Playlist adapter, both obtained from Moshi once. Because item is required, fromJson throws
 * when that key holds null or is missing, and it skips keys it does not know.
 */
package com.ralbenor.tidalsdk.api.users.favourites.playlists

import com.ralbenor.tidalsdk.api.identicalobjects.Playlist
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ItemJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Item>() {
    private val options: JsonReader.Options = JsonReader.Options.of("created", "item")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "created")

    private val playlistAdapter: JsonAdapter<Playlist> = moshi.adapter(Playlist::class.java,
        emptySet(), "item")

    public override fun toString(): String = buildString(26) {
        append("GeneratedJsonAdapter(").append("Item").append(')')
    }

    public override fun fromJson(reader: JsonReader): Item {
        var created: String? = null
        var item: Playlist? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> created = nullableStringAdapter.fromJson(reader)
                // A present but null item fails here at once, before the rest of the object is
                // read.
                1 -> item = playlistAdapter.fromJson(reader) ?: throw Util.unexpectedNull("item",
                    "item", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing item key is only caught after endObject, so {"created":"x"} is read in full
        // and then throws a missing-property error.
        return Item(
            created = created,
            item = item ?: throw Util.missingProperty("item", "item", reader)
        )
    }

    /**
     * Both keys are always written, and created comes out as JSON null when it is null.
     */
    public override fun toJson(writer: JsonWriter, value: Item?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("created")
        nullableStringAdapter.toJson(writer, value.created)
        writer.name("item")
        playlistAdapter.toJson(writer, value.item)
        writer.endObject()
    }
}

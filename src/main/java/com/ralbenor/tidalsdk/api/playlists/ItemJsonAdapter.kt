/*
 * Converts Item to and from a JSON object, handing each field to an adapter fetched from Moshi
 * once at construction. Only item is required. fromJson holds it as nullable while scanning the
 * keys and checks it after the object ends.
 */
package com.ralbenor.tidalsdk.api.playlists

import com.ralbenor.tidalsdk.api.identicalobjects.Track
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ItemJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Item>() {
    private val options: JsonReader.Options = JsonReader.Options.of("cut", "item", "type")
    /**
     * cut is read as Any?, so its shape is whatever Moshi's default object adapter produces.
     */
    private val nullableAnyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(),
        "cut")

    private val trackAdapter: JsonAdapter<Track> = moshi.adapter(Track::class.java, emptySet(),
        "item")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "type")

    /**
     * 26 equals the length of the result: 21 characters of prefix, 4 for Item and 1 closing
     * parenthesis.
     */
    public override fun toString(): String = buildString(26) {
        append("GeneratedJsonAdapter(").append("Item").append(')')

    }

    @Suppress("ComplexMethod")
    override fun fromJson(reader: JsonReader): Item {
        var cut: Any? = null
        var item: Track? = null
        var type: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> cut = nullableAnyAdapter.fromJson(reader)
                // An explicit null for item is rejected here, separately from the case where the
                // key is absent.
                1 -> item = trackAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("item", "item", reader)
                2 -> type = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // item is still null here only when no item key appeared, and that case raises the
        // missing-property error instead.
        return Item(cut = cut, item = item ?:
            throw Util.missingProperty("item", "item", reader),
            type = type)
    }

    public override fun toJson(writer: JsonWriter, value: Item?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cut")
        nullableAnyAdapter.toJson(writer, value.cut)
        writer.name("item")
        trackAdapter.toJson(writer, value.item)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value.type)
        writer.endObject()
    }
}

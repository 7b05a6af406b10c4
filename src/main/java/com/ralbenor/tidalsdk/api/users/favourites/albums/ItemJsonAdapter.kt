/*
 * Maps an Item to and from a JSON object with keys created and item, handing the album body to
 * Moshi's Album adapter. Both keys are required: a null value fails during the loop and an absent
 * key fails after the object closes, so an Item is built only when both were read.
 */
package com.ralbenor.tidalsdk.api.users.favourites.albums

import com.ralbenor.tidalsdk.api.identicalobjects.Album
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ItemJsonAdapter (
  moshi: Moshi
) : JsonAdapter<Item>() {
  private val options: JsonReader.Options = JsonReader.Options.of("created", "item")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "created")

  /**
   * Resolved from the same Moshi instance, so whatever adapter it holds for Album decides how the
   * nested item object is parsed and written.
   */
  private val albumAdapter: JsonAdapter<Album> = moshi.adapter(Album::class.java, emptySet(),
      "item")

  override fun toString(): String = buildString(26) {
    append("GeneratedJsonAdapter(").append("Item").append(')')
  }

  override fun fromJson(reader: JsonReader): Item {
    var created: String? = null
    var item: Album? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> created = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("created",
            "created", reader)
        1 -> item = albumAdapter.fromJson(reader) ?: throw Util.unexpectedNull("item", "item",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example {"created":"x"} passes the loop but throws here because item was never set.
    return Item(
        created = created ?: throw Util.missingProperty("created", "created", reader),
        item = item ?: throw Util.missingProperty("item", "item", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: Item?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("created")
    stringAdapter.toJson(writer, value.created)
    writer.name("item")
    albumAdapter.toJson(writer, value.item)
    writer.endObject()
  }
}

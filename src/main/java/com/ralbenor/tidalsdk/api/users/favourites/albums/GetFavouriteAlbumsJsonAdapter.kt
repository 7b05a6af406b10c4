/*
 * Turns a JSON object into GetFavouriteAlbums and back. fromJson collects keys in any order, with
 * items nullable but the three counts strict: a key present with null fails at once through
 * unexpectedNull, while a key never seen fails only after the object closes through
 * missingProperty. toJson writes all four keys in fixed order and refuses a null page.
 */
package com.ralbenor.tidalsdk.api.users.favourites.albums

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GetFavouriteAlbumsJsonAdapter (
  moshi: Moshi
) : JsonAdapter<GetFavouriteAlbums>() {
  private val options: JsonReader.Options = JsonReader.Options.of("items", "limit", "offset",
      "totalNumberOfItems")

  private val nullableListOfItemAdapter: JsonAdapter<List<Item>?>
      = moshi.adapter(Types.newParameterizedType(List::class.java, Item::class.java), emptySet(),
      "items")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "limit")

  override fun toString(): String = buildString(40) {
    append("GeneratedJsonAdapter(").append("GetFavouriteAlbums").append(')')
  }

  override fun fromJson(reader: JsonReader): GetFavouriteAlbums {
    // Counts start as nullable Int so the code can tell a key never seen from one that was read.
    var items: List<Item>? = null
    var limit: Int? = null
    var offset: Int? = null
    var totalNumberOfItems: Int? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> items = nullableListOfItemAdapter.fromJson(reader)
        // For example {"limit":null} stops parsing here with an error, before any later keys are
        // read.
        1 -> limit = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("limit", "limit",
            reader)
        2 -> offset = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("offset", "offset",
            reader)
        3 -> totalNumberOfItems = intAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("totalNumberOfItems", "totalNumberOfItems", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GetFavouriteAlbums(
        items = items,
        limit = limit ?: throw Util.missingProperty("limit", "limit", reader),
        offset = offset ?: throw Util.missingProperty("offset", "offset", reader),
        totalNumberOfItems = totalNumberOfItems ?:
            throw Util.missingProperty("totalNumberOfItems", "totalNumberOfItems", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: GetFavouriteAlbums?) {
    // A null page throws; wrap the adapter with nullSafe to allow writing null.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("items")
    nullableListOfItemAdapter.toJson(writer, value.items)
    writer.name("limit")
    intAdapter.toJson(writer, value.limit)
    writer.name("offset")
    intAdapter.toJson(writer, value.offset)
    writer.name("totalNumberOfItems")
    intAdapter.toJson(writer, value.totalNumberOfItems)
    writer.endObject()
  }
}

/*
 * Reads and writes an Albums page object and hands each entry to the Album adapter through a
 * List<Album> adapter built from a parameterized type. The three paging integers share one Int
 * adapter. They must be present and non-null, or fromJson throws.
 */
package com.ralbenor.qobuzsdk.api.endpoints.album.getFeatured

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class AlbumsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Albums>() {
  private val options: JsonReader.Options = JsonReader.Options.of("items", "limit", "offset",
      "total")

  /**
   * Types.newParameterizedType keeps the element type, so Moshi can look up an Album adapter for
   * each list entry.
   */
  private val nullableListOfAlbumAdapter: JsonAdapter<List<Album>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Album::class.java), emptySet(),
          "items")

  /**
   * One adapter serves limit, offset and total because all three are plain Int values.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "limit")

  override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("Albums").append(')') }

  override fun fromJson(reader: JsonReader): Albums {
    var items: List<Album>? = null
    var limit: Int? = null
    var offset: Int? = null
    var total: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // items stays null both when the key is absent and when its value is null, while an empty
        // array gives an empty list.
        0 -> items = nullableListOfAlbumAdapter.fromJson(reader)
        1 -> limit = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("limit", "limit",
            reader)
        2 -> offset = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("offset", "offset",
            reader)
        3 -> total = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("total", "total",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"limit":20,"offset":40,"total":100} with no items key gives Albums(items = null,
    // limit = 20, offset = 40, total = 100).
    return Albums(
        items = items,
        limit = limit ?: throw Util.missingProperty("limit", "limit", reader),
        offset = offset ?: throw Util.missingProperty("offset", "offset", reader),
        total = total ?: throw Util.missingProperty("total", "total", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: Albums?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("items")
    nullableListOfAlbumAdapter.toJson(writer, value_.items)
    writer.name("limit")
    intAdapter.toJson(writer, value_.limit)
    writer.name("offset")
    intAdapter.toJson(writer, value_.offset)
    writer.name("total")
    intAdapter.toJson(writer, value_.total)
    writer.endObject()
  }
}

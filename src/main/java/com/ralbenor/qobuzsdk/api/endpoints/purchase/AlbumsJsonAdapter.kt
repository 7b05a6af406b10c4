/*
 * Converts the Albums page to and from JSON. fromJson reads keys in any order and leaves items
 * null when the key is absent. It requires limit, offset and total, each of which must be a
 * non-null number. toJson writes the four keys back in declaration order.
 */
package com.ralbenor.qobuzsdk.api.endpoints.purchase

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class AlbumsJsonAdapter(moshi: Moshi) : JsonAdapter<Albums>() {
  private val options: JsonReader.Options = JsonReader.Options.of("items", "limit", "offset",
      "total")

  /**
   * The list element type is built at runtime so Moshi can pick an adapter for a List of
   * PurchasedAlbum.
   */
  private val itemsAdapter: JsonAdapter<List<PurchasedAlbum>?> = moshi.adapter(Types.newParameterizedType(List::class.java, PurchasedAlbum::class.java),
      emptySet(), "items")

  /**
   * One adapter instance is shared by limit, offset and total.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!,
      emptySet(), "limit")

  override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("Albums").append(')')
  }

  override fun fromJson(reader: JsonReader): Albums {
    var items: List<PurchasedAlbum>? = null
    var limit: Int? = null
    var offset: Int? = null
    var total: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Example: {"limit":50,"offset":0,"total":3,"extra":true} gives items null, sets the three
      // counters, and skips extra.
      when (reader.selectName(options)) {
        0 -> items = itemsAdapter.fromJson(reader)
        // A JSON null on a counter is rejected at once, instead of being left for the
        // missing-property check.
        1 -> limit = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("limit", "limit", reader)
        2 -> offset = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("offset", "offset", reader)
        3 -> total = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("total", "total", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absent counters throw here, after endObject, naming the first missing one in limit, offset,
    // total order.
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
    itemsAdapter.toJson(writer, value_.items)
    writer.name("limit")
    intAdapter.toJson(writer, value_.limit)
    writer.name("offset")
    intAdapter.toJson(writer, value_.offset)
    writer.name("total")
    intAdapter.toJson(writer, value_.total)
    writer.endObject()
  }
}

/*
 * Converts the paged Albums result between JSON and Kotlin. items is read through a List-of-Album
 * adapter that Moshi builds around Album's adapter. limit, offset and total share one primitive
 * Int adapter and are all required, while items may be absent or null.
 */
package com.ralbenor.qobuzsdk.api.endpoints.album.search

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class AlbumsJsonAdapter(moshi: Moshi) : JsonAdapter<Albums>() {
  private val options: JsonReader.Options =
      JsonReader.Options.of("items", "limit", "offset", "total")

  /**
   * Types.newParameterizedType keeps Album as the element type, so each list element is decoded by
   * Album's adapter rather than as a generic map.
   */
  private val nullableListOfAlbumAdapter: JsonAdapter<List<Album>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Album::class.java), emptySet(),
      "items")

  /**
   * The primitive int adapter has a non-null type, so the null checks below guard its result. It
   * is reused for all three counters.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!,
      emptySet(), "limit")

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
        0 -> items = nullableListOfAlbumAdapter.fromJson(reader)

        // Each counter is checked on its own. {"limit":null} throws unexpectedNull right away,
        // while a missing offset surfaces only after endObject.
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
    // items stays null when its key is missing, which is different from the empty list produced
    // when the key holds [].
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

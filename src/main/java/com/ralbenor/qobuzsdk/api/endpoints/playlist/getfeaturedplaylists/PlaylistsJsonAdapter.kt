/*
 * Reads and writes the paged Playlists JSON object with Moshi. The constructor gets a
 * list-of-Playlist delegate and one Int delegate shared by limit, offset and total. fromJson walks
 * the keys into locals and builds Playlists after endObject, throwing if any count is missing, and
 * toJson writes all four keys back in the same order.
 */
package com.ralbenor.qobuzsdk.api.endpoints.playlist.getfeaturedplaylists

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PlaylistsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<`Playlists`>() {
  /**
   * Index order 0 to 3 must match the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("items", "limit", "offset",
      "total")

  /**
   * Each element is decoded by whatever adapter Moshi provides for Playlist; a null or absent
   * items key leaves items null.
   */
  private val nullableListOfPlaylistAdapter: JsonAdapter<List<`Playlist`>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, `Playlist`::class.java),
      emptySet(), "items")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "limit")

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("Playlists").append(')') }

  public override fun fromJson(reader: JsonReader): `Playlists` {
    reader.beginObject()
    var items: List<`Playlist`>? = null
    var limit: Int? = null
    var offset: Int? = null
    var total: Int? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> items = nullableListOfPlaylistAdapter.fromJson(reader)
        // An explicit null fails here at the value, while an absent count key fails only when
        // Playlists is built.
        1 -> limit = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("limit", "limit",
            reader)
        2 -> offset = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("offset", "offset",
            reader)
        3 -> total = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("total", "total",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // This consumes the whole value of an unknown key, so the loop continues at the next
          // key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"limit":20,"offset":40,"total":100} yields null items with those three counts,
    // and dropping "total" throws missingProperty.
    return `Playlists`(
      items = items,
      limit = limit ?: throw Util.missingProperty("limit", "limit", reader),
      offset = offset ?: throw Util.missingProperty("offset", "offset", reader),
      total = total ?: throw Util.missingProperty("total", "total", reader)
    )
  }

  /**
   * As with the Playlist adapter, a null value throws unless the adapter is wrapped with
   * nullSafe().
   */
  public override fun toJson(writer: JsonWriter, value_: `Playlists`?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("items")
    nullableListOfPlaylistAdapter.toJson(writer, value_.items)
    writer.name("limit")
    intAdapter.toJson(writer, value_.limit)
    writer.name("offset")
    intAdapter.toJson(writer, value_.offset)
    writer.name("total")
    intAdapter.toJson(writer, value_.total)
    writer.endObject()
  }
}

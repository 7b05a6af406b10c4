/*
 * Converts between JSON objects and Playlists values with Moshi. fromJson reads the object's keys
 * once and matches each against options by index. It hands items to a list adapter and shares one
 * Int adapter for limit, offset and total. Unknown keys are skipped together with their values.
 * items may be absent or null, but the three counts must be present and non-null or a Util
 * exception is thrown. toJson writes all four keys in a fixed order and rejects a null value.
 */
package com.ralbenor.qobuzsdk.api.endpoints.playlist.getuserplaylist

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PlaylistsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Playlists>() {
  /**
   * The order of these names fixes the indices 0 to 3 that selectName returns in fromJson, so
   * adding or reordering a key means changing the when branches to match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("items", "limit", "offset",
      "total")


  private val nullableListOfPlaylistAdapter: JsonAdapter<List<Playlist>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Playlist::class.java), emptySet(),
      "items")

  /**
   * This single adapter is used for limit, offset and total alike.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "limit")

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("Playlists").append(')')
    }

  override fun fromJson(reader: JsonReader): Playlists {
    var items: List<Playlist>? = null
    var limit: Int? = null
    var offset: Int? = null
    var total: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> items = nullableListOfPlaylistAdapter.fromJson(reader)
        // A JSON null here throws unexpectedNull instead of being stored, because limit, offset
        // and total must end up as non-null Ints.
        1 -> limit = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("limit", "limit",
            reader)
        2 -> offset = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("offset", "offset",
            reader)
        3 -> total = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("total", "total",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue must follow skipName so the reader moves past the whole unknown value,
          // nested objects or arrays included, before hasNext is checked again.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared leaves its local null. For example,
    // {"items":[],"limit":10,"offset":0} lacks total and fails with missingProperty, while an
    // object without items still builds with items null.
    return Playlists(
        items = items,
        limit = limit ?: throw Util.missingProperty("limit", "limit", reader),
        offset = offset ?: throw Util.missingProperty("offset", "offset", reader),
        total = total ?: throw Util.missingProperty("total", "total", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: Playlists?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All four keys are always written, so a null items still produces an items entry.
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

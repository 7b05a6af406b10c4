/*
 * Reads and writes a Playlists value as a JSON object with the keys items, limit, offset and
 * total. The constructor gets a list adapter and one Int adapter from Moshi once. fromJson then
 * reads each key by its index in options, and it builds the result only after endObject. items may
 * be missing or null, but the three numbers must be present and not null, or reading throws.
 * toJson writes all four keys in a fixed order.
 */
package com.ralbenor.qobuzsdk.api.endpoints.playlist.search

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
   * Each key's position here is the number that selectName returns, so the order must match the
   * when branches in fromJson: items 0, limit 1, offset 2, total 3.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("items", "limit", "offset",
      "total")

  private val nullableListOfPlaylistAdapter: JsonAdapter<List<Playlist>?> =
      moshi.adapter<List<Playlist>?>(Types.newParameterizedType(List::class.java, Playlist::class.java),
      emptySet(), "items")

  /**
   * limit, offset and total all use this one adapter, and it gives null for a JSON null.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java,
      emptySet(), "limit")

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("Playlists").append(')') }

  override fun fromJson(reader: JsonReader): Playlists {
    // Each local starts as null, so a null after the loop means the key never appeared.
    var items: List<Playlist>? = null
    var limit: Int? = null
    var offset: Int? = null
    var total: Int? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> items = this.nullableListOfPlaylistAdapter.fromJson(reader)
        // An explicit "limit": null fails here with unexpectedNull. A missing key fails later with
        // missingProperty. If a key repeats, the last value wins.
        1 -> limit = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("limit", "limit",
            reader)
        2 -> offset = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("offset",
            "offset", reader)
        3 -> total = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("total", "total",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName comes first and then skipValue, which consumes the whole value, even a nested
          // object. This keeps the reader on the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"items":[],"limit":50,"offset":0} gets this far and then throws
    // missingProperty for total.
    return Playlists(
        items = items,
        limit = limit ?: throw Util.missingProperty("limit", "limit", reader),
        offset = offset ?: throw Util.missingProperty("offset", "offset", reader),
        total = total ?: throw Util.missingProperty("total", "total", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: Playlists?) {
    // A null Playlists is rejected instead of being written as JSON null, so callers must use
    // nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("items")
    this.nullableListOfPlaylistAdapter.toJson(writer, value_.items)
    writer.name("limit")
    this.intAdapter.toJson(writer, value_.limit)
    writer.name("offset")
    this.intAdapter.toJson(writer, value_.offset)
    writer.name("total")
    this.intAdapter.toJson(writer, value_.total)
    writer.endObject()
  }
}

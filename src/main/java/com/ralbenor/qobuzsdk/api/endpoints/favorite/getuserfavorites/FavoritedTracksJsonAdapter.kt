/*
 * Converts FavoritedTracks to and from JSON with Moshi, mapping the keys items, limit, offset and
 * total onto constructor arguments. fromJson reads keys in any order into local nullable slots and
 * builds the object only after the JSON object closes. A missing or null count fails, while a
 * missing items simply stays null. toJson writes the four properties in a fixed order, using
 * adapters fetched from the Moshi instance once, at construction.
 */
package com.ralbenor.qobuzsdk.api.endpoints.favorite.getuserfavorites

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class FavoritedTracksJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FavoritedTracks>() {
  /**
   * The position of each name is the number selectName returns (0 items, 1 limit, 2 offset, 3
   * total), so reordering this list means changing the when branches too.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("items",
      "limit",
      "offset",
      "total")

  private val nullableListOfFavouritedTrackAdapter: JsonAdapter<List<FavouritedTrack>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, FavouritedTrack::class.java),
      emptySet(), "items")

  /**
   * One Int adapter is shared by limit, offset and total even though it was requested under the
   * name limit.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "limit")

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("FavoritedTracks").append(')') }

  override fun fromJson(reader: JsonReader): FavoritedTracks {
    var items: List<FavouritedTrack>? = null
    var limit: Int? = null
    var offset: Int? = null
    var total: Int? = null
    reader.beginObject()
    // If a key repeats, the later value wins, because each branch just reassigns its slot.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> items = nullableListOfFavouritedTrackAdapter.fromJson(reader)
        // A JSON null for a count throws here at once, unlike an absent key, which is only caught
        // after the loop by missingProperty.
        1 -> limit = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("limit", "limit",
            reader)
        2 -> offset = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("offset", "offset",
            reader)
        3 -> total = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("total", "total",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue discards the whole value, including nested objects or arrays, so extra keys
          // are ignored.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"limit":50,"offset":0,"total":3} yields items = null with those three counts,
    // while dropping "total" throws missingProperty here.
    return FavoritedTracks(
        items = items,
        limit = limit ?: throw Util.missingProperty("limit", "limit", reader),
        offset = offset ?: throw Util.missingProperty("offset", "offset", reader),
        total = total ?: throw Util.missingProperty("total", "total", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: FavoritedTracks?) {
    if (value_ == null) {
      // Null is rejected rather than written, so callers wanting a JSON null must wrap this
      // adapter with nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("items")
    nullableListOfFavouritedTrackAdapter.toJson(writer, value_.items)
    writer.name("limit")
    intAdapter.toJson(writer, value_.limit)
    writer.name("offset")
    intAdapter.toJson(writer, value_.offset)
    writer.name("total")
    intAdapter.toJson(writer, value_.total)
    writer.endObject()
  }
}

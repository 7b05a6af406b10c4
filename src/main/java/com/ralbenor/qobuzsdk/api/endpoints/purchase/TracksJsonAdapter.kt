/*
 * Converts Tracks to and from JSON with Moshi, reading keys through a fixed name table and handing
 * values to a list adapter and to one Int adapter shared by the three counts. fromJson gathers
 * each field in a nullable local and builds Tracks only after the object ends. toJson writes all
 * four keys in a fixed order.
 */
package com.ralbenor.qobuzsdk.api.endpoints.purchase

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class TracksJsonAdapter(moshi: Moshi) : JsonAdapter<Tracks>() {
  /**
   * Order sets the selectName index: items 0, limit 1, offset 2, total 3.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("items", "limit", "offset", "total")

  private val nullableListOfTrackAdapter: JsonAdapter<List<Track>?> =
      moshi.adapter<List<Track>?>(Types.newParameterizedType(List::class.java, Track::class.java),
      emptySet(), "items")

  private val intAdapter: JsonAdapter<Int> =
      moshi.adapter<Int>(Int::class.java, emptySet(), "limit")

  override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("Tracks").append(')') }

  override fun fromJson(reader: JsonReader): Tracks {
    var items: List<Track>? = null
    var limit: Int? = null
    var offset: Int? = null
    var total: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> items = nullableListOfTrackAdapter.fromJson(reader)
        // An explicit JSON null for a count fails here at once, while an absent key fails later,
        // when Tracks is built.
        1 -> limit = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("limit", "limit", reader)
        2 -> offset = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("offset", "offset", reader)
        3 -> total = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("total", "total", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // selectName leaves an unmatched name unread, hence skipName before skipValue, so extra
          // keys are dropped without error.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"limit":50,"offset":0,"total":3} gives Tracks(null, 50, 0, 3), and leaving out
    // "total" throws missingProperty instead.
    return Tracks(
        items = items,
        limit = limit ?: throw Util.missingProperty("limit", "limit", reader),
        offset = offset ?: throw Util.missingProperty("offset", "offset", reader),
        total = total ?: throw Util.missingProperty("total", "total", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: Tracks?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("items")
    nullableListOfTrackAdapter.toJson(writer, value_.items)
    writer.name("limit")
    intAdapter.toJson(writer, value_.limit)
    writer.name("offset")
    intAdapter.toJson(writer, value_.offset)
    writer.name("total")
    intAdapter.toJson(writer, value_.total)
    writer.endObject()
  }
}

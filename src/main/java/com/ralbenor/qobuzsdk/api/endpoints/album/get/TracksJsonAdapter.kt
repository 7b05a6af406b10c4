/*
 * Converts between a JSON page object and a Tracks, matching items, limit, offset and total by
 * index and decoding the item list through the adapter moshi supplies for List<Track>. The keys
 * limit, offset and total are required: a JSON null fails as soon as it is read, and an absent key
 * fails once the object has closed. The items key may be missing or null.
 */
package com.ralbenor.qobuzsdk.api.endpoints.album.get

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class TracksJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Tracks>() {
  private val options: JsonReader.Options = JsonReader.Options.of("items",
      "limit", "offset", "total")

  /**
   * The element type comes from a parameterized List type, so each Track in the array is decoded
   * by whatever adapter moshi resolves for Track.
   */
  private val nullableListOfTrackAdapter: JsonAdapter<List<Track>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Track::class.java), emptySet(),
      "items")

  /**
   * Shared by limit, offset and total.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "limit")

  /**
   * The capacity of 28 is the length of "GeneratedJsonAdapter(Tracks)".
   */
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
    // Whether a required key never appeared is known only after the closing brace, so the
    // missing-property checks sit in the constructor call below.
    reader.endObject()
    return Tracks(
        items = items,
        limit = limit ?: throw Util.missingProperty("limit", "limit", reader),
        offset = offset ?: throw Util.missingProperty("offset", "offset", reader),
        total = total ?: throw Util.missingProperty("total", "total", reader)
    )
  }

  /**
   * Writes the four keys in a fixed order; a null items value is handed to the list adapter as it
   * is.
   */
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

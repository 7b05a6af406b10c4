/*
 * Converts GetAlbumTracks to and from JSON objects with Moshi for the keys items, limit, offset
 * and totalNumberOfItems. The track list is handled by a Moshi adapter for List<AlbumTrack>, and
 * all three integers share one boxed-Int adapter. Both adapters are resolved once in the
 * constructor. fromJson collects values into local variables and builds the object only after
 * endObject.
 */
package com.ralbenor.tidalsdk.api.album

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class GetAlbumTracksJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GetAlbumTracks>() {
  /**
   * selectName returns indices 0 to 3 in this order, and they must match the when branches in
   * fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("items",
      "limit", "offset", "totalNumberOfItems")

  private val nullableListOfAlbumTrackAdapter: JsonAdapter<List<AlbumTrack>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, AlbumTrack::class.java),
      emptySet(), "items")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "limit")

  /**
   * The capacity of 36 matches the result exactly: 21 characters for the prefix, 14 for the class
   * name and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("GetAlbumTracks").append(')') }

  /**
   * No key is required. An absent key leaves its property null, and a repeated key overwrites the
   * earlier value.
   */
  override fun fromJson(reader: JsonReader): GetAlbumTracks {
    var items: List<AlbumTrack>? = null
    var limit: Int? = null
    var offset: Int? = null
    var totalNumberOfItems: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> items = nullableListOfAlbumTrackAdapter.fromJson(reader)
        1 -> limit = nullableIntAdapter.fromJson(reader)
        2 -> offset = nullableIntAdapter.fromJson(reader)
        3 -> totalNumberOfItems = nullableIntAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GetAlbumTracks(
        items = items,
        limit = limit,
        offset = offset,
        totalNumberOfItems = totalNumberOfItems
    )
  }

  /**
   * Each property is handed to its adapter even when it is null; whether null entries are written
   * depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value: GetAlbumTracks?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("items")
    nullableListOfAlbumTrackAdapter.toJson(writer, value.items)
    writer.name("limit")
    nullableIntAdapter.toJson(writer, value.limit)
    writer.name("offset")
    nullableIntAdapter.toJson(writer, value.offset)
    writer.name("totalNumberOfItems")
    nullableIntAdapter.toJson(writer, value.totalNumberOfItems)
    writer.endObject()
  }
}

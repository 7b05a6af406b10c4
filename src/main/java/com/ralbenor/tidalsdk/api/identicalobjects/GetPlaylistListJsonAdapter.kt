/*
 * Converts a GetPlaylistList to and from a JSON object with the keys items, limit, offset and
 * totalNumberOfItems. The playlist list adapter and a nullable Int adapter are taken from Moshi at
 * construction. fromJson fills locals as keys appear and skips unrecognised ones. Every field is
 * optional, so JSON null or an absent key yields null rather than an exception.
 */
package com.ralbenor.tidalsdk.api.identicalobjects

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class GetPlaylistListJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GetPlaylistList>() {
  private val options: JsonReader.Options = JsonReader.Options.of("items", "limit", "offset",
      "totalNumberOfItems")

  private val nullableListOfPlaylistAdapter: JsonAdapter<List<Playlist>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Playlist::class.java),
      emptySet(), "items")

  /**
   * Requesting the boxed Integer type makes null a legal result; the same instance reads and
   * writes all three counters.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "limit")

  public override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("GetPlaylistList").append(')') }

  public override fun fromJson(reader: JsonReader): GetPlaylistList {
    var items: List<Playlist>? = null
    var limit: Int? = null
    var offset: Int? = null
    var totalNumberOfItems: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // The selectName result indexes into options, so these branch numbers must stay aligned with
      // that key order.
      when (reader.selectName(options)) {
        0 -> items = nullableListOfPlaylistAdapter.fromJson(reader)
        1 -> limit = nullableIntAdapter.fromJson(reader)
        2 -> offset = nullableIntAdapter.fromJson(reader)
        3 -> totalNumberOfItems = nullableIntAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Discarding the value as well as the name keeps the reader positioned at the next key,
          // even when the value is nested.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If a key appeared twice, the later value wins, because each branch simply overwrites its
    // local variable.
    return GetPlaylistList(
        items = items,
        limit = limit,
        offset = offset,
        totalNumberOfItems = totalNumberOfItems
    )
  }

  public override fun toJson(writer: JsonWriter, value: GetPlaylistList?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("items")
    nullableListOfPlaylistAdapter.toJson(writer, value.items)
    writer.name("limit")
    nullableIntAdapter.toJson(writer, value.limit)
    writer.name("offset")
    nullableIntAdapter.toJson(writer, value.offset)
    writer.name("totalNumberOfItems")
    nullableIntAdapter.toJson(writer, value.totalNumberOfItems)
    writer.endObject()
  }
}

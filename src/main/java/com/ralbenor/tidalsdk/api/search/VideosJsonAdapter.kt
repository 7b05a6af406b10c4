/*
 * Converts between JSON objects and Videos values through Moshi: fromJson reads the four known
 * keys in any order into local variables and builds a Videos once the object closes, and toJson
 * writes them back in fixed order. Every field is nullable, so a missing key and an explicit null
 * both yield null, and unknown keys are dropped.
 */
package com.ralbenor.tidalsdk.api.search

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class VideosJsonAdapter (
  moshi: Moshi
) : JsonAdapter<Videos>() {
  /**
   * Positions here must match the when branches in fromJson: index 0 is items, 1 limit, 2 offset,
   * 3 totalNumberOfItems.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("items", "limit", "offset",
      "totalNumberOfItems")

  private val nullableListOfVideoAdapter: JsonAdapter<List<Video>?>
      = moshi.adapter(Types.newParameterizedType(List::class.java, Video::class.java), emptySet(),
      "items")

  /**
   * Uses the boxed Integer class so a JSON null decodes to null rather than failing; the same
   * adapter serves limit, offset and totalNumberOfItems.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "limit")

  override fun toString(): String = buildString(28) {
    append("GeneratedJsonAdapter(").append("Videos").append(')')
  }

  override fun fromJson(reader: JsonReader): Videos {
    var items: List<Video>? = null
    var limit: Int? = null
    var offset: Int? = null
    var totalNumberOfItems: Int? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> items = nullableListOfVideoAdapter.fromJson(reader)
        // A repeated key overwrites the earlier value; for example {"limit":5,"limit":7} yields
        // limit 7.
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
    return Videos(
        items = items,
        limit = limit,
        offset = offset,
        totalNumberOfItems = totalNumberOfItems
    )
  }

  override fun toJson(writer: JsonWriter, value: Videos?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("items")
    nullableListOfVideoAdapter.toJson(writer, value.items)
    writer.name("limit")
    nullableIntAdapter.toJson(writer, value.limit)
    writer.name("offset")
    nullableIntAdapter.toJson(writer, value.offset)
    writer.name("totalNumberOfItems")
    nullableIntAdapter.toJson(writer, value.totalNumberOfItems)
    writer.endObject()
  }
}

/*
 * Converts GetAlbumSimilar objects to and from JSON objects with Moshi, handling the keys items,
 * limit, offset, source and totalNumberOfItems. Field values go through nested adapters that are
 * obtained once from the Moshi instance in the constructor: one for a list of GetAlbum, one for
 * strings, and one integer adapter shared by limit, offset and totalNumberOfItems. fromJson
 * collects values into local variables and builds the object only after the JSON object closes.
 * toJson writes the keys in the same order as the options list.
 */
package com.ralbenor.tidalsdk.api.album

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class GetAlbumSimilarJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GetAlbumSimilar>() {
  /**
   * The position of each name here is the index that selectName returns in fromJson, so reordering
   * these names means renumbering the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("items",
      "limit", "offset", "source", "totalNumberOfItems")

  /**
   * Builds the parameterized type List<GetAlbum> so that each element is decoded by the adapter
   * Moshi holds for GetAlbum.
   */
  private val nullableListOfGetAlbumAdapter: JsonAdapter<List<GetAlbum>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, GetAlbum::class.java),
      emptySet(), "items")

  /**
   * Int::class.javaObjectType is the boxed Integer, which lets the property hold null.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "limit")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "source")

  /**
   * The capacity of 37 matches the result exactly: 21 characters for the prefix, 15 for the class
   * name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("GetAlbumSimilar").append(')') }

  /**
   * A key missing from the input leaves its property null, and a repeated key keeps the last value
   * read.
   */
  override fun fromJson(reader: JsonReader): GetAlbumSimilar {
    var items: List<GetAlbum>? = null
    var limit: Int? = null
    var offset: Int? = null
    var source: String? = null
    var totalNumberOfItems: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns -1 for a name that is not in options.
      when (reader.selectName(options)) {
        0 -> items = nullableListOfGetAlbumAdapter.fromJson(reader)
        1 -> limit = nullableIntAdapter.fromJson(reader)
        2 -> offset = nullableIntAdapter.fromJson(reader)
        3 -> source = nullableStringAdapter.fromJson(reader)
        4 -> totalNumberOfItems = nullableIntAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GetAlbumSimilar(
        items = items,
        limit = limit,
        offset = offset,
        source = source,
        totalNumberOfItems = totalNumberOfItems
    )
  }

  /**
   * A null top-level value is rejected. Null properties are still passed to their adapters, and
   * the writer's serializeNulls setting decides whether they appear in the output.
   */
  override fun toJson(writer: JsonWriter, value: GetAlbumSimilar?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("items")
    nullableListOfGetAlbumAdapter.toJson(writer, value.items)
    writer.name("limit")
    nullableIntAdapter.toJson(writer, value.limit)
    writer.name("offset")
    nullableIntAdapter.toJson(writer, value.offset)
    writer.name("source")
    nullableStringAdapter.toJson(writer, value.source)
    writer.name("totalNumberOfItems")
    nullableIntAdapter.toJson(writer, value.totalNumberOfItems)
    writer.endObject()
  }
}

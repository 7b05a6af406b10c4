/*
 * Converts a GetArtistList to and from a JSON object with the keys items, limit, offset and
 * totalNumberOfItems. A list adapter and a boxed-Int adapter come from Moshi once and are reused.
 * fromJson places each recognised key in a local variable and skips the rest. No field is
 * required, so absent or null keys leave null and raise no error.
 */
package com.ralbenor.tidalsdk.api.identicalobjects

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class GetArtistListJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GetArtistList>() {
  private val options: JsonReader.Options = JsonReader.Options.of("items", "limit", "offset",
      "totalNumberOfItems")

  private val nullableListOfArtistSummaryAdapter: JsonAdapter<List<ArtistSummary>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ArtistSummary::class.java),
      emptySet(), "items")

  /**
   * javaObjectType asks for the boxed Integer, so JSON null is accepted; this one adapter serves
   * limit, offset and totalNumberOfItems.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "limit")

  public override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("GetArtistList").append(')') }

  public override fun fromJson(reader: JsonReader): GetArtistList {
    var items: List<ArtistSummary>? = null
    var limit: Int? = null
    var offset: Int? = null
    var totalNumberOfItems: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Branch numbers are positions in options, so renaming or reordering a key there shifts
      // which branch runs.
      when (reader.selectName(options)) {
        0 -> items = nullableListOfArtistSummaryAdapter.fromJson(reader)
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
    // Every field passes through unchanged; for example {"offset":20} produces items, limit and
    // totalNumberOfItems all null with offset 20.
    return GetArtistList(
        items = items,
        limit = limit,
        offset = offset,
        totalNumberOfItems = totalNumberOfItems
    )
  }

  public override fun toJson(writer: JsonWriter, value: GetArtistList?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Keys are emitted in a fixed order; whether a null value keeps its key depends on the
    // writer's serializeNulls setting.
    writer.name("items")
    nullableListOfArtistSummaryAdapter.toJson(writer, value.items)
    writer.name("limit")
    nullableIntAdapter.toJson(writer, value.limit)
    writer.name("offset")
    nullableIntAdapter.toJson(writer, value.offset)
    writer.name("totalNumberOfItems")
    nullableIntAdapter.toJson(writer, value.totalNumberOfItems)
    writer.endObject()
  }
}

/*
 * Converts a GetAlbumList to and from a JSON object with the keys items, limit, offset and
 * totalNumberOfItems. The list and int adapters are resolved from Moshi once, in the constructor.
 * fromJson gathers keys in any order and builds the object after the closing brace. The three
 * counters are mandatory, and items may be null.
 */
package com.ralbenor.tidalsdk.api.identicalobjects

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class GetAlbumListJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GetAlbumList>() {
  /**
   * The indices that selectName returns follow this order, so the numbered when branches in
   * fromJson depend on it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("items", "limit", "offset",
      "totalNumberOfItems")

  private val nullableListOfAlbumAdapter: JsonAdapter<List<Album>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Album::class.java), emptySet(),
      "items")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "limit")

  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("GetAlbumList").append(')') }

  public override fun fromJson(reader: JsonReader): GetAlbumList {
    var items: List<Album>? = null
    var limit: Int? = null
    var offset: Int? = null
    var totalNumberOfItems: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> items = nullableListOfAlbumAdapter.fromJson(reader)
        // A counter that is present but explicitly null is rejected at once, naming the offending
        // key.
        1 -> limit = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("limit", "limit",
            reader)
        2 -> offset = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("offset", "offset",
            reader)
        3 -> totalNumberOfItems = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("totalNumberOfItems", "totalNumberOfItems", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue drops the whole value, including nested arrays or objects, so extra keys are
          // tolerated.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absent counters surface only here, after the object is closed; for example
    // {"limit":10,"offset":0} throws for totalNumberOfItems, whereas absent items simply stays
    // null.
    return GetAlbumList(
        items = items,
        limit = limit ?: throw Util.missingProperty("limit", "limit", reader),
        offset = offset ?: throw Util.missingProperty("offset", "offset", reader),
        totalNumberOfItems = totalNumberOfItems ?: throw Util.missingProperty("totalNumberOfItems",
            "totalNumberOfItems", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: GetAlbumList?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("items")
    nullableListOfAlbumAdapter.toJson(writer, value.items)
    writer.name("limit")
    intAdapter.toJson(writer, value.limit)
    writer.name("offset")
    intAdapter.toJson(writer, value.offset)
    writer.name("totalNumberOfItems")
    intAdapter.toJson(writer, value.totalNumberOfItems)
    writer.endObject()
  }
}

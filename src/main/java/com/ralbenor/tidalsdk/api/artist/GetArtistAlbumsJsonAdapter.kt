/*
 * Converts GetArtistAlbums to and from a JSON object with Moshi. The constructor looks up the
 * element adapters once. fromJson matches each name by its index in options and collects the
 * values into locals before it builds the data class. toJson writes all four names in a fixed
 * order.
 */
package com.ralbenor.tidalsdk.api.artist

import com.ralbenor.tidalsdk.api.album.GetAlbum
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import kotlin.collections.emptySet

@Suppress("TYPE_ALIAS")
class GetArtistAlbumsJsonAdapter(moshi: Moshi): JsonAdapter<GetArtistAlbums>() {
  /**
   * selectName in fromJson returns positions in this list, so reordering it means renumbering the
   * when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("items",
      "limit",
      "offset",
      "totalNumberOfItems")

  private val nullableListOfGetAlbumAdapter: JsonAdapter<List<GetAlbum>?>

  private val nullableIntAdapter: JsonAdapter<Int?>

  init {
    this.nullableListOfGetAlbumAdapter = moshi.adapter(Types.newParameterizedType(List::class.java,
        GetAlbum::class.java), emptySet(), "items")
    // This one nullable Int adapter is reused for limit, offset and totalNumberOfItems.
    this.nullableIntAdapter = moshi.adapter(Int::class.javaObjectType, emptySet(), "limit")
  }

  public override fun fromJson(reader: JsonReader): GetArtistAlbums {
    var items: List<GetAlbum>? = null
    var limit: Int? = null
    var offset: Int? = null
    var totalNumberOfItems: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated name overwrites the earlier value, and a name that never appears leaves its
      // local null.
      when (reader.selectName(options)) {
        0 -> items = nullableListOfGetAlbumAdapter.fromJson(reader)
        1 -> limit = nullableIntAdapter.fromJson(reader)
        2 -> offset = nullableIntAdapter.fromJson(reader)
        3 -> totalNumberOfItems = nullableIntAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Names not in options are dropped along with their values instead of causing an error.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Every field is nullable, so an empty object {} yields a GetArtistAlbums with all four fields
    // null.
    return GetArtistAlbums(
        items = items,
        limit = limit,
        offset = offset,
        totalNumberOfItems = totalNumberOfItems
    )
  }

  public override fun toJson(writer: JsonWriter, value: GetArtistAlbums?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Names are written in declaration order, whatever order they were read in.
    writer.beginObject()
    writer.name("items")
    nullableListOfGetAlbumAdapter.toJson(writer, value.items)
    writer.name("limit")
    nullableIntAdapter.toJson(writer, value.limit)
    writer.name("offset")
    nullableIntAdapter.toJson(writer, value.offset)
    writer.name("totalNumberOfItems")
    nullableIntAdapter.toJson(writer, value.totalNumberOfItems)
    writer.endObject()
  }

  /**
   * The capacity 37 is the exact length of the result: 21 for "GeneratedJsonAdapter(", 15 for the
   * class name and 1 for ")".
   */
  override fun toString(): String = buildString(37) {
    append("GeneratedJsonAdapter(").append("GetArtistAlbums").append(')')
  }
}

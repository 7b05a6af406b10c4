/*
 * Top of the album search decoding chain. fromJson reads albums through the Albums adapter, which
 * in turn uses the Album adapter, so a failure in any nested object propagates out of this call.
 * query is optional. albums is required and rejected both when it is null and when it is absent.
 */
package com.ralbenor.qobuzsdk.api.endpoints.album.search

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class SearchAlbumsJsonAdapter(moshi: Moshi) : JsonAdapter<SearchAlbums>() {
  private val options: JsonReader.Options = JsonReader.Options.of("albums", "query")

  private val albumsAdapter: JsonAdapter<Albums> = moshi.adapter(Albums::class.java, emptySet(),
      "albums")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "query")

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("SearchAlbums").append(')') }

  override fun fromJson(reader: JsonReader): SearchAlbums {
    var albums: Albums? = null
    var query: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null here throws with the reader's current path, even if query has not been
        // read yet.
        0 -> albums = albumsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("albums", "albums",
            reader)

        1 -> query = nullableStringAdapter.fromJson(reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For {"query":"x"} with no albums key, construction throws missingProperty instead of
    // returning a partial result.
    return SearchAlbums(
        albums = albums ?: throw Util.missingProperty("albums", "albums", reader),
        query = query
    )
  }

  override fun toJson(writer: JsonWriter, value_: SearchAlbums?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("albums")
    // Output order is always albums then query, whatever order the keys were read in.
    albumsAdapter.toJson(writer, value_.albums)
    writer.name("query")
    nullableStringAdapter.toJson(writer, value_.query)
    writer.endObject()
  }
}

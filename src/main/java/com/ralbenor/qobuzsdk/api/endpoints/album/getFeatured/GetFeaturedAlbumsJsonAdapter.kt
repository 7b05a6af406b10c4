/*
 * Reads the response object by picking out only the albums key and passing its value to the Albums
 * adapter, skipping every other key. Writing always emits the albums key, even when its value is
 * null.
 */
package com.ralbenor.qobuzsdk.api.endpoints.album.getFeatured

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class GetFeaturedAlbumsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GetFeaturedAlbums>() {
  private val options: JsonReader.Options = JsonReader.Options.of("albums")

  private val nullableAlbumsAdapter: JsonAdapter<Albums?> = moshi.adapter(Albums::class.java,
      emptySet(), "albums")

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("GetFeaturedAlbums").append(')') }

  override fun fromJson(reader: JsonReader): GetFeaturedAlbums {
    var albums: Albums? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> albums = nullableAlbumsAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GetFeaturedAlbums(
        albums = albums
    )
  }

  override fun toJson(writer: JsonWriter, value_: GetFeaturedAlbums?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("albums")
    nullableAlbumsAdapter.toJson(writer, value_.albums)
    writer.endObject()
  }
}

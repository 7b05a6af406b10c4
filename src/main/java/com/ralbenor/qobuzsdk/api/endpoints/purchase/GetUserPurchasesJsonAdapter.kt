/*
 * Converts the top-level purchase response to and from JSON. It passes the albums section to the
 * Moshi adapter for Albums and the tracks section to the one for Tracks. Both fields are optional,
 * so a missing key causes no error here; it simply leaves that field null.
 */
package com.ralbenor.qobuzsdk.api.endpoints.purchase

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class GetUserPurchasesJsonAdapter(moshi: Moshi) : JsonAdapter<GetUserPurchases>() {
  private val options: JsonReader.Options = JsonReader.Options.of("albums", "tracks")

  private val albumsAdapter: JsonAdapter<Albums?> = moshi.adapter(Albums::class.java,
      emptySet(), "albums")

  private val tracksAdapter: JsonAdapter<Tracks?> = moshi.adapter(Tracks::class.java, emptySet(),
      "tracks")

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("GetUserPurchases").append(')')
  }

  override fun fromJson(reader: JsonReader): GetUserPurchases {
    var albums: Albums? = null
    var tracks: Tracks? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Unknown top-level keys are skipped whole, including nested objects, so extra response
      // sections do not break decoding.
      when (reader.selectName(options)) {
        0 -> albums = albumsAdapter.fromJson(reader)
        1 -> tracks = tracksAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GetUserPurchases(
        albums = albums,
        tracks = tracks
    )
  }

  override fun toJson(writer: JsonWriter, value_: GetUserPurchases?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("albums")
    albumsAdapter.toJson(writer, value_.albums)
    writer.name("tracks")
    // A null section is still passed to its adapter rather than being dropped here.
    tracksAdapter.toJson(writer, value_.tracks)
    writer.endObject()
  }
}

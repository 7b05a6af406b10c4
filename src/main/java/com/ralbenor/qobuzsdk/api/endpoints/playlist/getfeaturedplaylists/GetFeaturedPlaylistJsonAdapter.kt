/*
 * Reads and writes GetFeaturedPlaylist as a JSON object with a single "playlists" key, passing the
 * nested value to the Moshi adapter for Playlists. Decoding skips any other keys and keeps the
 * last "playlists" value seen. Encoding always writes the key, as JSON null when the field is
 * null.
 */
package com.ralbenor.qobuzsdk.api.endpoints.playlist.getfeaturedplaylists

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class GetFeaturedPlaylistJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GetFeaturedPlaylist>() {
  private val options: JsonReader.Options = JsonReader.Options.of("playlists")

  /**
   * Obtained from Moshi once at construction, so Playlists decoding uses whatever adapter that
   * Moshi instance resolves.
   */
  private val nullablePlaylistsAdapter: JsonAdapter<Playlists?> = moshi.adapter(Playlists::class.java,
      emptySet(), "playlists")

  override fun fromJson(reader: JsonReader): GetFeaturedPlaylist {
    var playlists: Playlists? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> playlists = nullablePlaylistsAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GetFeaturedPlaylist(
        playlists = playlists
    )
  }

  override fun toJson(writer: JsonWriter, value_: GetFeaturedPlaylist?) {
    // A null top-level value is refused rather than written as JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("playlists")
    nullablePlaylistsAdapter.toJson(writer, value_.playlists)
    writer.endObject()
  }

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("GetFeaturedPlaylist").append(')')
    }
}

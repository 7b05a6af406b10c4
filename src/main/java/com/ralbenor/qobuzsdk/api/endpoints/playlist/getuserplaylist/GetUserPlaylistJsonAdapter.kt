/*
 * Converts GetUserPlaylist to and from JSON by reading one object, keeping only its "playlists"
 * key and passing that value to the Moshi adapter for Playlists. Every other key is skipped.
 */
package com.ralbenor.qobuzsdk.api.endpoints.playlist.getuserplaylist

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class GetUserPlaylistJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetUserPlaylist>() {

  private val options = JsonReader.Options.of("playlists")
  private val nullablePlaylistsAdapter = moshi.adapter<Playlists?>(Playlists::class.java, emptySet(), "playlists")

  override fun fromJson(reader: JsonReader): GetUserPlaylist {
    var playlists: Playlists? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns 0 for "playlists" and -1 for any other name. A repeated "playlists" key
      // overwrites the earlier value, and a missing one leaves the field null.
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
    return GetUserPlaylist(
        playlists
    )
  }

  override fun toJson(writer: JsonWriter, value_: GetUserPlaylist?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("playlists")
    nullablePlaylistsAdapter.toJson(writer, value_.playlists)
    writer.endObject()
  }

  override fun toString(): String {
    return "GeneratedJsonAdapter(GetUserPlaylist)"
  }

}

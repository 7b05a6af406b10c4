/*
 * Reads and writes a SearchPlaylist as a JSON object with the keys playlists and query. The
 * constructor gets a Playlists adapter and a String adapter from the given Moshi once. fromJson
 * reads each key by its index in options and skips unknown keys. Both fields are optional: a
 * missing key and an explicit JSON null both give null, so {} reads as SearchPlaylist(null, null).
 */
package com.ralbenor.qobuzsdk.api.endpoints.playlist.search

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SearchPlaylistJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SearchPlaylist>() {
  private val options: JsonReader.Options = JsonReader.Options.of("playlists", "query")

  /**
   * Moshi supplies the adapter for the nested playlists object.
   */
  private val nullablePlaylistsAdapter: JsonAdapter<Playlists?> = moshi.adapter<Playlists?>(Playlists::class.java, emptySet(), "playlists")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "query")

  override fun toString(): kotlin.String = buildString(36) {
      append("GeneratedJsonAdapter(").append("SearchPlaylist").append(')') }

  override fun fromJson(reader: JsonReader): SearchPlaylist {
    var playlists: Playlists? = null
    var query: kotlin.String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        // If a key repeats, the later value overwrites the earlier one.
        0 -> playlists = this.nullablePlaylistsAdapter.fromJson(reader)
        1 -> query = this.nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SearchPlaylist(
        playlists = playlists,
        query = query
    )
  }

  override fun toJson(writer: JsonWriter, value_: SearchPlaylist?) {
    // Only a null SearchPlaylist throws; null fields inside it are passed on to their adapters.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("playlists")
    this.nullablePlaylistsAdapter.toJson(writer, value_.playlists)
    writer.name("query")
    this.nullableStringAdapter.toJson(writer, value_.query)
    writer.endObject()
  }
}

/*
 * Converts GetSearch to and from a JSON object by handing each of its six fields to a sub-adapter
 * fetched from the Moshi instance given at construction. fromJson walks the object key by key and
 * matches each name against a fixed option table whose positions line up with the when branches.
 * It stores each decoded value in a local and builds GetSearch only after the object closes.
 * toJson writes the same six keys in one fixed order.
 */
package com.ralbenor.tidalsdk.api.search

import com.ralbenor.tidalsdk.api.identicalobjects.GetAlbumList
import com.ralbenor.tidalsdk.api.identicalobjects.GetArtistList
import com.ralbenor.tidalsdk.api.identicalobjects.GetPlaylistList
import com.ralbenor.tidalsdk.api.identicalobjects.GetTrackList
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class GetSearchJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetSearch>() {
  /**
   * The position in this list is the index that selectName returns, so reordering it without
   * reordering the when branches in fromJson would put values into the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("albums", "artists", "playlists",
      "topHit", "tracks", "videos")

  /**
   * Each sub-adapter is resolved once, when this adapter is built, and reused for every read and
   * write.
   */
  private val nullableGetAlbumListAdapter: JsonAdapter<GetAlbumList?> =
      moshi.adapter(GetAlbumList::class.java, emptySet(), "albums")

  private val nullableGetArtistListAdapter: JsonAdapter<GetArtistList?> =
      moshi.adapter(GetArtistList::class.java, emptySet(), "artists")

  private val nullableGetPlaylistListAdapter: JsonAdapter<GetPlaylistList?> =
      moshi.adapter(GetPlaylistList::class.java, emptySet(), "playlists")

  private val nullableTopHitAdapter: JsonAdapter<TopHit?> = moshi.adapter(TopHit::class.java,
      emptySet(), "topHit")

  private val nullableGetTrackListAdapter: JsonAdapter<GetTrackList?> =
      moshi.adapter(GetTrackList::class.java, emptySet(), "tracks")

  private val nullableVideosAdapter: JsonAdapter<Videos?> = moshi.adapter(Videos::class.java,
      emptySet(), "videos")

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("GetSearch").append(')') }

  /**
   * Each branch simply reassigns its local, so a repeated key keeps its last value, and a missing
   * key leaves the field null; for example, {} gives a GetSearch with all six fields null.
   */
  override fun fromJson(reader: JsonReader): GetSearch {
    var albums: GetAlbumList? = null
    var artists: GetArtistList? = null
    var playlists: GetPlaylistList? = null
    var topHit: TopHit? = null
    var tracks: GetTrackList? = null
    var videos: Videos? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A result of -1 means the name matched no option, so both the name and its whole value,
      // even a nested object, are consumed to keep the reader aligned.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> albums = nullableGetAlbumListAdapter.fromJson(reader)
        1 -> artists = nullableGetArtistListAdapter.fromJson(reader)
        2 -> playlists = nullableGetPlaylistListAdapter.fromJson(reader)
        3 -> topHit = nullableTopHitAdapter.fromJson(reader)
        4 -> tracks = nullableGetTrackListAdapter.fromJson(reader)
        5 -> videos = nullableVideosAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return GetSearch(
        albums = albums,
        artists = artists,
        playlists = playlists,
        topHit = topHit,
        tracks = tracks,
        videos = videos
    )
  }

  /**
   * All six names are written even when their values are null; whether a null value then appears
   * in the output depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value: GetSearch?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("albums")
    nullableGetAlbumListAdapter.toJson(writer, value.albums)
    writer.name("artists")
    nullableGetArtistListAdapter.toJson(writer, value.artists)
    writer.name("playlists")
    nullableGetPlaylistListAdapter.toJson(writer, value.playlists)
    writer.name("topHit")
    nullableTopHitAdapter.toJson(writer, value.topHit)
    writer.name("tracks")
    nullableGetTrackListAdapter.toJson(writer, value.tracks)
    writer.name("videos")
    nullableVideosAdapter.toJson(writer, value.videos)
    writer.endObject()
  }
}

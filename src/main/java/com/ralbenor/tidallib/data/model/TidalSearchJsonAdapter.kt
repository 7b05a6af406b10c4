/*
 * Reads and writes TidalSearch as a JSON object with four list-valued keys, each handled by a
 * parameterised TidalList adapter from the given Moshi. fromJson clears one mask bit for each key
 * it reads. If all four keys were present, it calls the constructor directly. Otherwise it uses a
 * cached reflective defaults constructor, so absent keys keep their empty-list defaults. toJson
 * always writes all four keys in the same order.
 */
package com.ralbenor.tidallib.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TidalSearchJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TidalSearch>() {
  /**
   * Positions here match both the when branches and the mask bits: artists 0, albums 1, playlists
   * 2, tracks 3.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("artists", "albums", "playlists",
      "tracks")

  /**
   * The parameterised type carries the element type, so each key gets an adapter for its own
   * TidalList element.
   */
  private val tidalListOfTidalArtistAdapter: JsonAdapter<TidalList<TidalArtist>> =
      moshi.adapter(Types.newParameterizedType(TidalList::class.java, TidalArtist::class.java),
      emptySet(), "artists")

  private val tidalListOfTidalAlbumAdapter: JsonAdapter<TidalList<TidalAlbum>> =
      moshi.adapter(Types.newParameterizedType(TidalList::class.java, TidalAlbum::class.java),
      emptySet(), "albums")

  private val tidalListOfTidalPlaylistAdapter: JsonAdapter<TidalList<TidalPlaylist>> =
      moshi.adapter(Types.newParameterizedType(TidalList::class.java, TidalPlaylist::class.java),
      emptySet(), "playlists")

  private val tidalListOfTidalTrackAdapter: JsonAdapter<TidalList<TidalTrack>> =
      moshi.adapter(Types.newParameterizedType(TidalList::class.java, TidalTrack::class.java),
      emptySet(), "tracks")

  @Volatile
  private var constructorRef: Constructor<TidalSearch>? = null

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("TidalSearch").append(')') }

  override fun fromJson(reader: JsonReader): TidalSearch {
    var artists: TidalList<TidalArtist>? = null
    var albums: TidalList<TidalAlbum>? = null
    var playlists: TidalList<TidalPlaylist>? = null
    var tracks: TidalList<TidalTrack>? = null
    var mask0 = -1
    reader.beginObject()
    // A repeated key overwrites the earlier value. Its bit is already cleared, so the mask does
    // not change.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A present key with a null value is rejected because the property is non-null. Only an
          // absent key falls back to the default.
          artists = tidalListOfTidalArtistAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("artists", "artists", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          albums = tidalListOfTidalAlbumAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("albums", "albums", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          playlists = tidalListOfTidalPlaylistAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("playlists", "playlists", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          tracks = tidalListOfTidalTrackAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("tracks", "tracks", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and the value leaves the reader at the next key, so unknown
          // fields are ignored without error.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: reading only artists and tracks gives 0xfffffff6, which fails this test. Bits 1 and
    // 2 stay set, so the defaults constructor fills in albums and playlists.
    if (mask0 == 0xfffffff0.toInt()) {
      // All parameters with reflection defaults are assigned.
      return TidalSearch(
          artists = artists!!,
          albums = albums!!,
          playlists = playlists!!,
          tracks = tracks!!
      )
    }
    val localConstructor: Constructor<TidalSearch> = this.constructorRef ?:
        TidalSearch::class.java.getDeclaredConstructor(TidalList::class.java, TidalList::class.java,
        TidalList::class.java, TidalList::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Absent fields are passed as null. The set mask bits make the constructor ignore those
    // arguments and use the defaults instead.
    return localConstructor.newInstance(
        artists,
        albums,
        playlists,
        tracks,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: TidalSearch?) {
    // Only non-null instances are written here, so null handling needs a nullSafe wrapper.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("artists")
    tidalListOfTidalArtistAdapter.toJson(writer, value_.artists)
    writer.name("albums")
    tidalListOfTidalAlbumAdapter.toJson(writer, value_.albums)
    writer.name("playlists")
    tidalListOfTidalPlaylistAdapter.toJson(writer, value_.playlists)
    writer.name("tracks")
    tidalListOfTidalTrackAdapter.toJson(writer, value_.tracks)
    writer.endObject()
  }
}

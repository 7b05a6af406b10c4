/*
 * Reads and writes GetArtist as a JSON object, using one delegate adapter per property type, each
 * obtained from Moshi at construction. fromJson collects every recognised key into a local
 * variable and skips unknown keys. It builds GetArtist only after the object closes, so key order
 * does not matter. id is the only required value, and a missing or null id raises an error, while
 * every other field may be absent. toJson writes all eight keys in a fixed order, including null
 * ones.
 */
package com.ralbenor.qobuzsdk.api.endpoints.artist.get

import com.ralbenor.qobuzsdk.api.identicalobjects.Image
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GetArtistJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GetArtist>() {
  /**
   * Positions must stay aligned with the when branches in fromJson; for example "id" sits at
   * position 5, which is the longAdapter branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("albums", "tracks", "playlists",
      "albums_count", "biography", "id", "image", "name")

  private val nullableAlbumsAdapter: JsonAdapter<Albums?> = moshi.adapter(Albums::class.java,
      emptySet(), "albums")

  private val nullableTracksAdapter: JsonAdapter<Tracks?> = moshi.adapter(Tracks::class.java,
      emptySet(), "tracks")

  private val nullableListOfPlaylistAdapter: JsonAdapter<List<Playlist>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Playlist::class.java), emptySet(),
      "playlists")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "albumsCount")

  private val nullableBiographyAdapter: JsonAdapter<com.ralbenor.qobuzsdk.api.endpoints.artist.get.Biography?> =
      moshi.adapter(com.ralbenor.qobuzsdk.api.endpoints.artist.get.Biography::class.java,
      emptySet(), "biography")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "id")

  private val nullableImageAdapter: JsonAdapter<Image?> = moshi.adapter(Image::class.java,
      emptySet(), "image")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  /**
   * The capacity 31 is exactly the length of "GeneratedJsonAdapter(GetArtist)": 20 + 1 + 9 + 1.
   */
  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter").append('(').append("GetArtist").append(')') }

  override fun fromJson(reader: JsonReader): GetArtist {
    var albums: Albums? = null
    var tracks: Tracks? = null
    var playlists: List<Playlist>? = null
    var albumsCount: Int? = null
    var biography: com.ralbenor.qobuzsdk.api.endpoints.artist.get.Biography? = null
    // Kept nullable, even though the property is not, so that a key that never appeared can be
    // detected when the object is built.
    var id: Long? = null
    var image: Image? = null
    var name: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> albums = nullableAlbumsAdapter.fromJson(reader)
        1 -> tracks = nullableTracksAdapter.fromJson(reader)
        2 -> playlists = nullableListOfPlaylistAdapter.fromJson(reader)
        3 -> albumsCount = nullableIntAdapter.fromJson(reader)
        4 -> biography = nullableBiographyAdapter.fromJson(reader)
        // A present id whose value comes back null fails here at once, with an error naming both
        // the property and the JSON key "id".
        5 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        6 -> image = nullableImageAdapter.fromJson(reader)
        7 -> name = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace so the reader is left positioned after this object for the
    // caller.
    reader.endObject()
    return GetArtist(
        albums = albums,
        tracks = tracks,
        playlists = playlists,
        albumsCount = albumsCount,
        biography = biography,
        id = id ?: throw Util.missingProperty("id", "id", reader),
        image = image,
        name = name
    )
  }

  override fun toJson(writer: JsonWriter, value_: GetArtist?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("albums")
    nullableAlbumsAdapter.toJson(writer, value_.albums)
    writer.name("tracks")
    nullableTracksAdapter.toJson(writer, value_.tracks)
    writer.name("playlists")
    nullableListOfPlaylistAdapter.toJson(writer, value_.playlists)
    writer.name("albums_count")
    nullableIntAdapter.toJson(writer, value_.albumsCount)
    writer.name("biography")
    nullableBiographyAdapter.toJson(writer, value_.biography)
    writer.name("id")
    // The property is non-null, so id is always written as a number, never as null.
    longAdapter.toJson(writer, value_.id)
    writer.name("image")
    nullableImageAdapter.toJson(writer, value_.image)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.endObject()
  }
}

/*
 * Converts Album to and from JSON with Moshi. The constructor looks up one delegate adapter per
 * property type from the given Moshi instance. fromJson walks the object's keys, keeps each value
 * in a local variable, and builds Album only after the object closes. toJson writes all six keys
 * in a fixed order. artist and id are required and fail on both an explicit JSON null and a
 * missing key, while the other four stay null when missing.
 */
package com.ralbenor.qobuzsdk.api.endpoints.album.search

import com.ralbenor.qobuzsdk.api.identicalobjects.Artist
import com.ralbenor.qobuzsdk.api.identicalobjects.Image
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class AlbumJsonAdapter(moshi: Moshi) : JsonAdapter<Album>() {
  /**
   * The key order here sets the index that selectName returns, from 0 for artist to 5 for
   * tracks_count. Reordering it means renumbering the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("artist", "hires_streamable", "id",
      "image", "title", "tracks_count")

  private val artistAdapter: JsonAdapter<Artist> = moshi.adapter(Artist::class.java, emptySet(),
      "artist")

  /**
   * javaObjectType asks for the boxed Boolean, so the adapter can return null for hires_streamable
   * instead of rejecting it.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "hiresStreamable")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val nullableImageAdapter: JsonAdapter<Image?> = moshi.adapter(Image::class.java,
      emptySet(), "image")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "title")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "tracksCount")

  override fun toString(): String = buildString(27) {
      append("GeneratedJsonAdapter(").append("Album").append(')') }

  override fun fromJson(reader: JsonReader): Album {
    var artist: Artist? = null
    var hiresStreamable: Boolean? = null
    var id: String? = null
    var image: Image? = null
    var title: String? = null
    var tracksCount: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null for a required key throws at once, naming both the Kotlin property and
        // the JSON key.
        0 -> artist = artistAdapter.fromJson(reader) ?: throw Util.unexpectedNull("artist", "artist",
            reader)

        1 -> hiresStreamable = nullableBooleanAdapter.fromJson(reader)

        2 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)

        3 -> image = nullableImageAdapter.fromJson(reader)

        4 -> title = nullableStringAdapter.fromJson(reader)

        5 -> tracksCount = nullableIntAdapter.fromJson(reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing required key is detected only after the whole object has been read. For example,
    // {"id":"1"} gets through the loop and then throws missingProperty for artist.
    return Album(
        artist = artist ?: throw Util.missingProperty("artist", "artist", reader),
        hiresStreamable = hiresStreamable,
        id = id ?: throw Util.missingProperty("id", "id", reader),
        image = image,
        title = title,
        tracksCount = tracksCount
    )
  }

  override fun toJson(writer: JsonWriter, value_: Album?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("artist")
    artistAdapter.toJson(writer, value_.artist)
    writer.name("hires_streamable")
    // Null optional values go to the nullable delegates, so whether a JSON null appears depends on
    // the writer's serializeNulls setting.
    nullableBooleanAdapter.toJson(writer, value_.hiresStreamable)
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("image")
    nullableImageAdapter.toJson(writer, value_.image)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("tracks_count")
    nullableIntAdapter.toJson(writer, value_.tracksCount)
    writer.endObject()
  }
}

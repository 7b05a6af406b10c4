/*
 * Converts Album to and from a JSON object, using one child adapter per field type taken from the
 * shared Moshi instance. Reading matches keys against a precomputed options table and keeps each
 * value in a local nullable. It builds the Album only after the closing brace, so required fields
 * are checked once the whole object has been seen. Writing emits all six keys in a fixed order,
 * including those whose value is null.
 */
package com.ralbenor.qobuzsdk.api.endpoints.album.getFeatured

import com.ralbenor.qobuzsdk.api.identicalobjects.Artist
import com.ralbenor.qobuzsdk.api.identicalobjects.Image
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AlbumJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Album>() {
  /**
   * The order of these names must match the when branches in fromJson: selectName returns 0 for
   * "artist", 5 for "tracks_count" and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("artist",
      "hires_streamable", "id", "image", "title", "tracks_count")

  private val artistAdapter: JsonAdapter<Artist> = moshi.adapter(Artist::class.java, emptySet(),
      "artist")

  /**
   * javaObjectType asks for the boxed Boolean, so a JSON null reads as null instead of failing.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "hiresStreamable")

  /**
   * id uses a String adapter; a JSON null for id comes back as null and is then turned into an
   * exception in fromJson.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val nullableImageAdapter: JsonAdapter<Image?> = moshi.adapter(Image::class.java,
      emptySet(), "image")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "title")

  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "tracksCount")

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
        // An explicit null for artist or id fails at once and names the JSON key, while an absent
        // key is caught later by missingProperty.
        0 -> artist = artistAdapter.fromJson(reader) ?: throw Util.unexpectedNull("artist",
            "artist", reader)
        1 -> hiresStreamable = nullableBooleanAdapter.fromJson(reader)
        2 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
            reader)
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
    // Example: an object with only id and artist keys yields an Album with hiresStreamable, image,
    // title and tracksCount all null.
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
    // A null value cannot be written as an object, so callers who need a JSON null must use the
    // nullSafe wrapper.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("artist")
    artistAdapter.toJson(writer, value_.artist)
    writer.name("hires_streamable")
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

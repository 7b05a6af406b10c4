/*
 * Converts the Album summary to and from JSON with Moshi, using one value adapter per field type.
 * fromJson reads keys in any order into nullable locals. It rejects an explicit null for artist or
 * id at once, and an absent artist or id after the object ends. The four other fields stay null
 * when they are absent or null. toJson writes all six keys in name-table order.
 */
package com.ralbenor.qobuzsdk.api.endpoints.track.get

import com.ralbenor.qobuzsdk.api.identicalobjects.Artist
import com.ralbenor.qobuzsdk.api.identicalobjects.Image
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AlbumJsonAdapter(moshi: Moshi) : JsonAdapter<Album>() {
  /**
   * Index order: artist 0, hires_streamable 1, id 2, image 3, title 4, tracks_count 5.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("artist", "hires_streamable",
      "id", "image", "title", "tracks_count")

  private val artistAdapter: JsonAdapter<Artist> =
      moshi.adapter<Artist>(Artist::class.java, emptySet(), "artist")

  /**
   * The boxed Boolean class lets a JSON null pass through as Kotlin null.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "hiresStreamable")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter<String>(String::class.java, emptySet(), "id")

  private val nullableImageAdapter: JsonAdapter<Image?> =
      moshi.adapter<Image?>(Image::class.java, emptySet(), "image")

  /**
   * Same String type as stringAdapter; only the id path adds a null check on its result.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(), "title")

  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "tracksCount")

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
      // A key repeated in the input overwrites the value read earlier.
      when (reader.selectName(options)) {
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
    // Example: {"artist":{…},"id":"42","title":null} yields an Album with title, image,
    // hiresStreamable and tracksCount all null, and without "id" this throws missingProperty.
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
    // A null Album is refused rather than written as JSON null.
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

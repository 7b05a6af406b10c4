/*
 * Converts Album to and from JSON with Moshi. One adapter per property is looked up from the Moshi
 * instance at construction and reused by every call. fromJson walks the object key by key through
 * a fixed name table and collects values into locals, then checks the two required fields once the
 * object is closed. toJson writes all six keys in constructor order.
 */
package com.ralbenor.qobuzsdk.api.endpoints.purchase

import com.ralbenor.qobuzsdk.api.identicalobjects.Artist
import com.ralbenor.qobuzsdk.api.identicalobjects.Image
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AlbumJsonAdapter(moshi: Moshi) : JsonAdapter<Album>() {
  /**
   * selectName returns the index of a key in this list, so the order here must match the when
   * branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("artist", "hires_streamable", "id",
      "image", "title", "tracks_count")

  private val artistAdapter: JsonAdapter<Artist> = moshi.adapter(Artist::class.java, emptySet(),
      "artist")

  /**
   * Boxed types for the optional Boolean and Int let a JSON null decode to null.
   */
  private val hiresStreamableAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "hiresStreamable")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val imageAdapter: JsonAdapter<Image?> = moshi.adapter(Image::class.java, emptySet(),
      "image")

  private val titleAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "title")

  private val tracksCountAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "tracksCount")

  override fun toString(): String = buildString(27) {
      append("GeneratedJsonAdapter(").append("Album").append(')')
  }

  override fun fromJson(reader: JsonReader): Album {
    var artist: Artist? = null
    var hiresStreamable: Boolean? = null
    var id: String? = null
    var image: Image? = null
    var title: String? = null
    var tracksCount: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // For {"id":"7","rank":1} this yields 2 for id and -1 for rank, which is skipped; a repeated
      // key simply overwrites the earlier value.
      when (reader.selectName(options)) {
        // An explicit JSON null for artist or id fails here, while an absent key fails only after
        // the loop.
        0 -> artist = artistAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("artist", "artist", reader)
        1 -> hiresStreamable = hiresStreamableAdapter.fromJson(reader)
        2 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        3 -> image = imageAdapter.fromJson(reader)
        4 -> title = titleAdapter.fromJson(reader)
        5 -> tracksCount = tracksCountAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Required fields are checked after endObject, so a missing artist or id is reported only once
    // the whole object has been read.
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
    hiresStreamableAdapter.toJson(writer, value_.hiresStreamable)
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("image")
    imageAdapter.toJson(writer, value_.image)
    writer.name("title")
    titleAdapter.toJson(writer, value_.title)
    writer.name("tracks_count")
    tracksCountAdapter.toJson(writer, value_.tracksCount)
    writer.endObject()
  }
}

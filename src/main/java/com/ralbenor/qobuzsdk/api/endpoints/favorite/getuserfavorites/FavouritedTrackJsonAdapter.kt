/*
 * Converts FavouritedTrack to and from JSON through Moshi, one property per JSON key. fromJson
 * scans the keys in whatever order they arrive, storing each into a local slot, and builds the
 * track once the object closes. It throws when album or id is absent, and a JSON null for either
 * of those throws during the scan. The eight optional properties stay null when they are missing
 * or null. toJson writes the ten keys back in a fixed order under the same wire names, using
 * per-type adapters fetched from Moshi at construction, some shared by several properties.
 */
package com.ralbenor.qobuzsdk.api.endpoints.favorite.getuserfavorites

import com.ralbenor.qobuzsdk.domain.SecondsSinceEpoch
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FavouritedTrackJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FavouritedTrack>() {
  /**
   * Position in this list is the number returned by selectName (for example 2 is favorited_at and
   * 7 is track_number), and any key not listed gives -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("album",
      "duration",
      "favorited_at",
      "hires_streamable",
      "id",
      "streamable",
      "title",
      "track_number",
      "version",
      "work")

  private val albumAdapter: JsonAdapter<Album> = moshi.adapter(Album::class.java, emptySet(),
      "album")

  /**
   * javaObjectType requests the boxed Integer adapter typed as Int?, so a read may yield null;
   * this one adapter serves both duration and trackNumber.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "duration")

  private val nullableSecondsSinceEpochAdapter: JsonAdapter<SecondsSinceEpoch?> =
      moshi.adapter(SecondsSinceEpoch::class.java, emptySet(), "favouritedAt")

  /**
   * Shared by hiresStreamable and streamable.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "hiresStreamable")

  /**
   * id uses Long::class.java rather than the object type, matching its non-null property.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "id")

  /**
   * Shared by title, version and work.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "title")

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("FavouritedTrack").append(')') }

  override fun fromJson(reader: JsonReader): FavouritedTrack {
    var album: Album? = null
    var duration: Int? = null
    var favouritedAt: SecondsSinceEpoch? = null
    var hiresStreamable: Boolean? = null
    var id: Long? = null
    var streamable: Boolean? = null
    var title: String? = null
    var trackNumber: Int? = null
    var version: String? = null
    var work: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // album must be a real value: a JSON null throws unexpectedNull here at once, while a
        // missing album is reported only after the loop.
        0 -> album = albumAdapter.fromJson(reader) ?: throw Util.unexpectedNull("album", "album",
            reader)
        // Optional fields treat null and absence alike, and a later duplicate key overwrites an
        // earlier value.
        1 -> duration = nullableIntAdapter.fromJson(reader)
        2 -> favouritedAt = nullableSecondsSinceEpochAdapter.fromJson(reader)
        3 -> hiresStreamable = nullableBooleanAdapter.fromJson(reader)
        // A JSON null for id is reported as unexpectedNull naming id, not silently stored.
        4 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        5 -> streamable = nullableBooleanAdapter.fromJson(reader)
        6 -> title = nullableStringAdapter.fromJson(reader)
        7 -> trackNumber = nullableIntAdapter.fromJson(reader)
        8 -> version = nullableStringAdapter.fromJson(reader)
        9 -> work = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys and their whole values, nested or not, are dropped, so extra fields do
          // not break parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"id":42,"album":{...},"title":null} gives a track with id 42, that album, and
    // every other property null; without "id" this throws missingProperty.
    return FavouritedTrack(
        album = album ?: throw Util.missingProperty("album", "album", reader),
        duration = duration,
        favouritedAt = favouritedAt,
        hiresStreamable = hiresStreamable,
        id = id ?: throw Util.missingProperty("id", "id", reader),
        streamable = streamable,
        title = title,
        trackNumber = trackNumber,
        version = version,
        work = work
    )
  }

  override fun toJson(writer: JsonWriter, value_: FavouritedTrack?) {
    if (value_ == null) {
      // Null input is refused; wrap the adapter with nullSafe() to write optional tracks.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("album")
    albumAdapter.toJson(writer, value_.album)
    writer.name("duration")
    nullableIntAdapter.toJson(writer, value_.duration)
    // Writes the wire name favorited_at, not the property name, so the output matches what
    // fromJson expects.
    writer.name("favorited_at")
    nullableSecondsSinceEpochAdapter.toJson(writer, value_.favouritedAt)
    writer.name("hires_streamable")
    nullableBooleanAdapter.toJson(writer, value_.hiresStreamable)
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("streamable")
    nullableBooleanAdapter.toJson(writer, value_.streamable)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("track_number")
    nullableIntAdapter.toJson(writer, value_.trackNumber)
    writer.name("version")
    nullableStringAdapter.toJson(writer, value_.version)
    writer.name("work")
    nullableStringAdapter.toJson(writer, value_.work)
    writer.endObject()
  }
}

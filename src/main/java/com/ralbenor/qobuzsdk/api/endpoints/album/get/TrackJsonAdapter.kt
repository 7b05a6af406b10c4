/*
 * Converts between a JSON object and a Track, reading keys in any order and writing them back
 * under the same JSON names. Each key is matched by index against options, decoded by one of four
 * shared adapters and held in a local until the object closes, after which the Track is built.
 * Only id is required; the other seven fields stay null when their key is absent or holds JSON
 * null.
 */
package com.ralbenor.qobuzsdk.api.endpoints.album.get

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TrackJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Track>() {
  /**
   * A name's position here is the branch index used in fromJson, so reordering these names without
   * changing the when branches would send values to the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("duration",
      "hires_streamable", "id", "streamable", "title", "track_number", "version", "work")

  /**
   * This adapter also serves trackNumber; the last argument is only a property name.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "duration")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "hiresStreamable")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "id")

  /**
   * Shared by title, version and work.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "title")

  /**
   * The capacity of 27 is the length of "GeneratedJsonAdapter(Track)".
   */
  override fun toString(): String = buildString(27) {
      append("GeneratedJsonAdapter(").append("Track").append(')') }

  override fun fromJson(reader: JsonReader): Track {
    var duration: Int? = null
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
        0 -> duration = nullableIntAdapter.fromJson(reader)
        1 -> hiresStreamable = nullableBooleanAdapter.fromJson(reader)
        // An explicit JSON null for id fails here, while a missing id fails only after the object
        // ends; a repeated key simply overwrites the earlier value.
        2 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        3 -> streamable = nullableBooleanAdapter.fromJson(reader)
        4 -> title = nullableStringAdapter.fromJson(reader)
        5 -> trackNumber = nullableIntAdapter.fromJson(reader)
        6 -> version = nullableStringAdapter.fromJson(reader)
        7 -> work = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Track(
        duration = duration,
        hiresStreamable = hiresStreamable,
        id = id ?: throw Util.missingProperty("id", "id", reader),
        streamable = streamable,
        title = title,
        trackNumber = trackNumber,
        version = version,
        work = work
    )
  }

  /**
   * Writes all eight keys in a fixed order, passing null fields on to their adapters, so whether a
   * null field appears in the output depends on the writer's null-serialization setting.
   */
  override fun toJson(writer: JsonWriter, value_: Track?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("duration")
    nullableIntAdapter.toJson(writer, value_.duration)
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

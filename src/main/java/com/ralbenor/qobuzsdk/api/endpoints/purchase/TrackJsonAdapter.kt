/*
 * Converts Track to and from JSON objects with Moshi. Delegates are shared by type: one Int
 * adapter serves duration and track_number, one Boolean adapter serves hires_streamable and
 * streamable, and one String adapter serves title, version and work. fromJson gathers the values
 * into local nullables and checks the required album and id after the object closes. toJson emits
 * all nine keys in a fixed order.
 */
package com.ralbenor.qobuzsdk.api.endpoints.purchase

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class TrackJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Track>() {
    /**
     * Positions here must match the when branches in fromJson; for example, "track_number" is 6
     * and "work" is 8.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("album", "duration",
            "hires_streamable", "id", "streamable", "title", "track_number", "version", "work")

    private val albumAdapter: JsonAdapter<Album> = moshi.adapter(Album::class.java, emptySet(),
            "album")

    private val nullableIntAdapter: JsonAdapter<Int?> =
            moshi.adapter(Int::class.javaObjectType, emptySet(), "duration")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "hiresStreamable")

    /**
     * The primitive long type is requested because id is a non-null Long in Track, unlike the
     * boxed Int and Boolean lookups above.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
            emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "title")

    /**
     * The capacity of 27 equals the text's length: 21 characters for the prefix, 5 for "Track" and
     * 1 for the parenthesis.
     */
    override fun toString(): String = buildString(27) {
        append("GeneratedJsonAdapter(").append("Track").append(')') }

    override fun fromJson(reader: JsonReader): Track {
        reader.beginObject()

        var album: Album? = null
        var duration: Int? = null
        var hiresStreamable: Boolean? = null
        var id: Long? = null
        var streamable: Boolean? = null
        var title: String? = null
        var trackNumber: Int? = null
        var version: String? = null
        var work: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null album is an error. An absent album key is reported separately
                // by missingProperty below.
                0 -> album = albumAdapter.fromJson(reader) ?: throw Util.unexpectedNull("album",
                        "album", reader)
                1 -> duration = nullableIntAdapter.fromJson(reader)
                2 -> hiresStreamable = nullableBooleanAdapter.fromJson(reader)
                // The id is read as a Long, so a value such as 123456789012, which exceeds the Int
                // range, is still accepted.
                3 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                // streamable reuses the same Boolean delegate as hires_streamable, since both have
                // the same type.
                4 -> streamable = nullableBooleanAdapter.fromJson(reader)
                5 -> title = nullableStringAdapter.fromJson(reader)
                6 -> trackNumber = nullableIntAdapter.fromJson(reader)
                7 -> version = nullableStringAdapter.fromJson(reader)
                8 -> work = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the whole value keeps the reader aligned even when an unknown key
                    // holds a nested object or array.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"album":{}} with no id key reaches endObject and then throws
        // missingProperty for id. A repeated key keeps its last value.
        return Track(
                album = album ?: throw Util.missingProperty("album", "album", reader),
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

    override fun toJson(writer: JsonWriter, value_: Track?) {
        // A null track is refused outright instead of being written as a JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All nine keys are written in the same order as options. Whether nullable fields that
        // hold null appear or are omitted depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("album")
        albumAdapter.toJson(writer, value_.album)
        writer.name("duration")
        nullableIntAdapter.toJson(writer, value_.duration)
        writer.name("hires_streamable")
        nullableBooleanAdapter.toJson(writer, value_.hiresStreamable)
        writer.name("id")
        // id is non-null in Track, so it is always written as a number.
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

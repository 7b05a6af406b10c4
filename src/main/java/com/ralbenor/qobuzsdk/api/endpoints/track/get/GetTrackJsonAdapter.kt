/*
 * Converts a track JSON object to GetTrack and back through Moshi, handing each property to a
 * per-type adapter fetched once from the Moshi instance. fromJson collects fields in any order
 * into nullable locals and builds GetTrack only after the object closes. Because of that, the
 * required album and id are checked only once the whole object has been read.
 */
package com.ralbenor.qobuzsdk.api.endpoints.track.get

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GetTrackJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetTrack>() {
    /**
     * selectName returns an index into this list, so the when branches in fromJson must follow
     * this exact order. The entries are JSON keys such as track_number, not the Kotlin property
     * names.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("album", "duration",
            "hires_streamable", "id", "streamable", "title", "track_number", "version", "work")

    private val albumAdapter: JsonAdapter<Album> = moshi.adapter(Album::class.java,
            emptySet(), "album")

    /**
     * One adapter per value type is shared by all properties of that type: this one serves both
     * duration and track_number.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
            moshi.adapter(Int::class.javaObjectType, emptySet(), "duration")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "hiresStreamable")

    private val longAdapter: JsonAdapter<Long> =
            moshi.adapter(Long::class.java, emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "title")

    /**
     * Capacity 30 is exactly the result length: 21 characters of prefix, 8 for GetTrack and 1 for
     * the parenthesis.
     */
    override fun toString(): String = StringBuilder(30)
            .append("GeneratedJsonAdapter(").append("GetTrack").append(')').toString()

    override fun fromJson(reader: JsonReader): GetTrack {
        var album: Album? = null
        var duration: Int? = null
        var hiresStreamable: Boolean? = null
        var id: Long? = null
        var streamable: Boolean? = null
        var title: String? = null
        var track_number: Int? = null
        var version: String? = null
        var work: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, so the last occurrence wins.
            when (reader.selectName(options)) {
                // An explicit JSON null for a required field fails here with unexpectedNull, while
                // an absent field fails later with missingProperty.
                0 -> album = albumAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("album", "album", reader)
                1 -> duration = nullableIntAdapter.fromJson(reader)
                2 -> hiresStreamable = nullableBooleanAdapter.fromJson(reader)
                3 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                4 -> streamable = nullableBooleanAdapter.fromJson(reader)
                5 -> title = nullableStringAdapter.fromJson(reader)
                6 -> track_number = nullableIntAdapter.fromJson(reader)
                7 -> version = nullableStringAdapter.fromJson(reader)
                8 -> work = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"id": 7, "extra": [1]} skips extra, then throws missingProperty for album.
        // Adding an album object gives a GetTrack with id 7 and every optional field null.
        return GetTrack(
            album = album ?: throw Util.missingProperty("album", "album", reader),
            duration = duration,
            hiresStreamable = hiresStreamable,
            id = id ?: throw Util.missingProperty("id", "id", reader),
            streamable = streamable,
            title = title,
            trackNumber = track_number,
            version = version,
            work = work
        )
    }

    override fun toJson(writer: JsonWriter, value: GetTrack?) {
        // Writing a null GetTrack is rejected; to write nulls, wrap this adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // The name of every property is written, including those with null values; whether null
        // values show up follows the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("album")
        albumAdapter.toJson(writer, value.album)
        writer.name("duration")
        nullableIntAdapter.toJson(writer, value.duration)
        writer.name("hires_streamable")
        nullableBooleanAdapter.toJson(writer, value.hiresStreamable)
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("streamable")
        nullableBooleanAdapter.toJson(writer, value.streamable)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("track_number")
        nullableIntAdapter.toJson(writer, value.trackNumber)
        writer.name("version")
        nullableStringAdapter.toJson(writer, value.version)
        writer.name("work")
        nullableStringAdapter.toJson(writer, value.work)
        writer.endObject()
    }
}

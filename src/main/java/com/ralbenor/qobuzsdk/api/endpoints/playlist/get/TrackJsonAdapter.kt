/*
 * Converts between the JSON object for one playlist track and a Track, reading and writing
 * snake_case keys. The constructor gets one adapter from Moshi per value type, and fields of the
 * same type share it. A single Options table maps each key to an index, and fromJson switches on
 * that index. Only album and id are required; every other property stays null when its key is
 * absent or holds JSON null. toJson writes every key in a fixed order, and the writer's
 * serializeNulls setting decides whether null values appear.
 */
package com.ralbenor.qobuzsdk.api.endpoints.playlist.get

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TrackJsonAdapter(moshi: Moshi) : JsonAdapter<Track>() {

    /**
     * Key order sets the index that selectName returns (album is 0, work is 9), so reordering
     * these strings without changing the when branches in fromJson would send values to the wrong
     * fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("album", "duration", "hires_streamable",
            "id", "playlist_track_id", "streamable", "title", "track_number", "version", "work")

    private val albumAdapter: JsonAdapter<Album> = moshi.adapter(Album::class.java, emptySet(), "album")

    /**
     * One Int? adapter serves both duration and track_number; the Boolean? and String? adapters
     * below are likewise shared by several keys.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "duration")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "hiresStreamable")

    /**
     * id uses the primitive long adapter, unlike playlist_track_id, which uses the boxed nullable
     * one; fromJson still guards its result with a null check.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "id")

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "playlistTrackId")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "title")

    override fun toString(): String {
        return buildString(27) {
            append("GeneratedJsonAdapter(").append("Track").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): Track {
        // Each local starts as null so that, after the loop, the code can tell whether a required
        // key was ever seen; a repeated key just overwrites the value, so the last one wins.
        var album: Album? = null
        var duration: Int? = null
        var hiresStreamable: Boolean? = null
        var id: Long? = null
        var playlistTrackId: Long? = null
        var streamable: Boolean? = null
        var title: String? = null
        var trackNumber: Int? = null
        var version: String? = null
        var work: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for album is rejected at the point it is read, and the error
                    // names both the Kotlin property and the JSON key.
                    album = albumAdapter.fromJson(reader) ?: throw Util.unexpectedNull("album", "album",
                            reader)
                }
                1 -> duration = nullableIntAdapter.fromJson(reader)
                2 -> hiresStreamable = nullableBooleanAdapter.fromJson(reader)
                3 -> {
                    id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                            reader)
                }
                4 -> playlistTrackId = nullableLongAdapter.fromJson(reader)
                5 -> streamable = nullableBooleanAdapter.fromJson(reader)
                6 -> title = nullableStringAdapter.fromJson(reader)
                7 -> trackNumber = nullableIntAdapter.fromJson(reader)
                8 -> version = nullableStringAdapter.fromJson(reader)
                9 -> work = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Keys outside options are dropped: skipName moves past the key and skipValue
                    // moves past its whole value, including any nested objects.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing album or id only fails here, after the whole object is consumed; for example
        // {"id": 5} throws missingProperty for album even though id was read.
        return Track(album = album ?: throw Util.missingProperty("album", "album",
                reader), duration = duration, hiresStreamable = hiresStreamable, id = id ?:
        throw Util.missingProperty("id", "id", reader), playlistTrackId = playlistTrackId,
                streamable = streamable, title = title, trackNumber = trackNumber, version = version,
                work = work)
    }

    override fun toJson(writer: JsonWriter, value_: Track?) {
        // A null Track is refused instead of being written as JSON null; callers who need that
        // must wrap the adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("album")
        albumAdapter.toJson(writer, value_.album)
        writer.name("duration")
        nullableIntAdapter.toJson(writer, value_.duration)
        writer.name("hires_streamable")
        nullableBooleanAdapter.toJson(writer, value_.hiresStreamable)
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("playlist_track_id")
        nullableLongAdapter.toJson(writer, value_.playlistTrackId)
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

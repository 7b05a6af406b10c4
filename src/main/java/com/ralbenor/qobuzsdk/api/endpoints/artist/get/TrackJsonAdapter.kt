/*
 * Converts a track JSON object to and from Track with Moshi. The constructor fetches six delegate
 * adapters from the supplied Moshi instance. Fields of the same type share a delegate, such as
 * duration and track_number, or streamable and hires_streamable. fromJson gathers values into
 * locals in any key order and builds a Track once the object ends, requiring album and id to be
 * present and non-null. toJson writes all ten keys in a fixed order.
 */
package com.ralbenor.qobuzsdk.api.endpoints.artist.get

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TrackJsonAdapter(
        moshi: Moshi
) : JsonAdapter<Track>() {
    /**
     * The index order here drives the when branches in fromJson; for example, "work" is index 8
     * and "playlist_track_id" is index 9. Changing the order without changing the branches sends
     * values to the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("album", "duration", "hires_streamable",
            "id",
            "streamable", "title", "track_number", "version", "work", "playlist_track_id")

    private val albumAdapter: JsonAdapter<Album> = moshi.adapter<Album>(Album::class.java, emptySet(),
            "album")

    /**
     * javaObjectType selects the boxed Integer class, whose Moshi adapter accepts JSON null. The
     * Boolean and Long adapters below use it for the same reason.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(),
            "duration")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter<Boolean?>(Boolean::class.javaObjectType,
            emptySet(), "hiresStreamable")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java, emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
            emptySet(), "title")

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter<Long?>(Long::class.javaObjectType, emptySet(),
            "playlistTrackId")

    /**
     * The capacity 27 is the exact length of the result: 21 characters for
     * "GeneratedJsonAdapter(", 5 for "Track" and 1 for ")".
     */
    override fun toString(): String = buildString(27) {
        append("GeneratedJsonAdapter(").append("Track").append(')')
    }

    override fun fromJson(reader: JsonReader): Track {
        // Locals start as null so that missing required keys can be detected after the loop. A
        // repeated key simply keeps the last value read.
        var album: Album? = null
        var duration: Int? = null
        var hiresStreamable: Boolean? = null
        var id: Long? = null
        var streamable: Boolean? = null
        var title: String? = null
        var trackNumber: Int? = null
        var version: String? = null
        var work: String? = null
        var playlistTrackId: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for album fails immediately with unexpectedNull, while an absent
                    // album is only detected after the loop.
                    album = albumAdapter.fromJson(reader) ?: throw Util.unexpectedNull("album",
                            "album", reader)
                }
                1 -> {
                    duration = nullableIntAdapter.fromJson(reader)
                }
                2 -> {
                    hiresStreamable = nullableBooleanAdapter.fromJson(reader)
                }
                3 -> {
                    id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                            reader)
                }
                4 -> {
                    streamable = nullableBooleanAdapter.fromJson(reader)
                }
                5 -> {
                    title = nullableStringAdapter.fromJson(reader)
                }
                6 -> {
                    trackNumber = nullableIntAdapter.fromJson(reader)
                }
                7 -> {
                    version = nullableStringAdapter.fromJson(reader)
                }
                8 -> {
                    work = nullableStringAdapter.fromJson(reader)
                }
                9 -> {
                    playlistTrackId = nullableLongAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown names are skipped together with their full value, so extra fields in
                    // the response do not stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only album and id can throw missingProperty here. The other eight properties stay null
        // when their keys were absent.
        return Track(
                album = album ?: throw Util.missingProperty("album", "album", reader),
                duration = duration,
                hiresStreamable = hiresStreamable,
                id = id ?: throw Util.missingProperty("id", "id", reader),
                streamable = streamable,
                title = title,
                trackNumber = trackNumber,
                version = version,
                work = work,
                playlistTrackId = playlistTrackId
        )
    }

    override fun toJson(writer: JsonWriter, value_: Track?) {
        // Writing a null Track is refused; wrap the adapter with nullSafe() to emit JSON null
        // instead.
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
        // Nullable values such as playlistTrackId are passed to the delegate even when null, so
        // the writer's own null setting decides whether the key appears in the output.
        writer.name("playlist_track_id")
        nullableLongAdapter.toJson(writer, value_.playlistTrackId)
        writer.endObject()
    }
}

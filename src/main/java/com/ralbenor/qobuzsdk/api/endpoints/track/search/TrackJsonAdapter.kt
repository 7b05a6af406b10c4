/*
 * Converts between JSON objects and Track values. The constructor looks up one delegate adapter
 * per distinct property type. fromJson matches each name in the object against a fixed option list
 * and stores its value in a local variable, then builds Track once the object is closed. toJson
 * writes all nine names back in one fixed order. album and id are required: a JSON null for either
 * fails at once, and a missing key fails after the loop, while the other seven properties stay
 * null when absent.
 */
package com.ralbenor.qobuzsdk.api.endpoints.track.search

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TrackJsonAdapter(moshi: Moshi) : JsonAdapter<Track>() {
    /**
     * The position of each name in this list is the case number matched in fromJson, so reordering
     * the names means reordering the when branches too.
     */
    private val options: JsonReader.Options
    private val albumAdapter: JsonAdapter<Album>
    /**
     * Shared by duration and trackNumber; the boxed Int type lets a JSON null come back as a
     * Kotlin null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?>
    /**
     * Shared by hiresStreamable and streamable.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?>
    /**
     * Requested as the primitive long type, unlike the boxed types used for the nullable
     * properties.
     */
    private val longAdapter: JsonAdapter<Long>
    /**
     * Shared by title, version and work.
     */
    private val nullableStringAdapter: JsonAdapter<String?>

    init {
        val options = JsonReader.Options.of("album", "duration", "hires_streamable",
            "id", "streamable", "title", "track_number", "version", "work")

        this.options = options
        val emptySet = emptySet<Annotation>()

        val albumAdapter = moshi.adapter<Album>(Album::class.java,
            emptySet, "album")

        this.albumAdapter = albumAdapter
        val nullableIntAdapter = moshi.adapter<Int?>(Int::class.javaObjectType,
            emptySet, "duration")

        this.nullableIntAdapter = nullableIntAdapter
        val nullableBooleanAdapter = moshi.adapter<Boolean?>(Boolean::class.javaObjectType,
            emptySet, "hiresStreamable")

        this.nullableBooleanAdapter = nullableBooleanAdapter
        val longAdapter = moshi.adapter<Long>(Long::class.javaPrimitiveType,
            emptySet, "id")

        this.longAdapter = longAdapter
        val nullableStringAdapter = moshi.adapter<String?>(String::class.java,
            emptySet, "title")

        this.nullableStringAdapter = nullableStringAdapter
    }

    override fun toString(): String {
        return buildString(27) {
            append("GeneratedJsonAdapter(Track)")
        }
    }

    /**
     * Example: {"id": 5, "album": {...}, "extra": 1} yields a Track with id 5 and that album,
     * skips "extra", and leaves the seven optional properties null.
     */
    override fun fromJson(reader: JsonReader): Track {
        var album: Album? = null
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
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown names are consumed together with their values, so the reader stays
                    // positioned on the next name.
                    reader.skipName()
                    reader.skipValue()
                }
                // A literal JSON null for album throws here, while an absent album key is caught
                // only after the loop.
                0 -> {
                    album = albumAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("album", "album",
                            reader)
                }
                // A repeated key overwrites the earlier value, so the last occurrence wins.
                1 -> duration = nullableIntAdapter.fromJson(reader)
                2 -> hiresStreamable = nullableBooleanAdapter.fromJson(reader)
                3 -> id = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader
                    )
                4 -> streamable = nullableBooleanAdapter.fromJson(reader)
                5 -> title = nullableStringAdapter.fromJson(reader)
                6 -> trackNumber = nullableIntAdapter.fromJson(reader)
                7 -> version = nullableStringAdapter.fromJson(reader)
                8 -> work = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Missing-key checks run only here, after endObject, so the whole object has been consumed
        // before the error is raised.
        return Track(
            album = album
                ?: throw Util.missingProperty("album", "album",
                    reader),
            id = id
                ?: throw Util.missingProperty("id", "id", reader),
            duration = duration,
            hiresStreamable = hiresStreamable,
            streamable = streamable,
            title = title,
            trackNumber = trackNumber,
            version = version,
            work = work
        )
    }

    override fun toJson(writer: JsonWriter, value_: Track?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Nulls are passed to the delegates instead of being skipped, so whether null properties
        // appear in the output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("album")
        albumAdapter.toJson(writer,
            value_.album)
        writer.name("duration")
        nullableIntAdapter.toJson(writer, value_.duration)
        writer.name("hires_streamable")
        nullableBooleanAdapter.toJson(writer, value_.hiresStreamable)
        writer.name("id")
        longAdapter.toJson(writer,
            value_.id)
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

/*
 * Reads and writes an Album JSON object through Moshi, using one shared adapter per value type.
 * fromJson gathers fields in any order and builds Album after the object closes. artist and id are
 * required and fail the parse if null or absent; the other properties default to null.
 */
package com.ralbenor.qobuzsdk.api.endpoints.track.search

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
     * Order must match the when branches in fromJson, since selectName returns the index of the
     * matched key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("artist", "hires_streamable",
            "id", "image", "title", "tracks_count")

    private val artistAdapter: JsonAdapter<Artist> = moshi.adapter(Artist::class.java,
            emptySet(), "artist")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "hiresStreamable")

    /**
     * Here id is a non-null String, unlike the Long id in GetTrack, so a numeric JSON id would be
     * handed to the String adapter.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "id")

    private val nullableImageAdapter: JsonAdapter<Image?> =
            moshi.adapter(Image::class.java, emptySet(), "image")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "title")

    /**
     * Name argument refers to tracksCount, the only Int property here.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
            moshi.adapter(Int::class.javaObjectType, emptySet(), "tracksCount")

    /**
     * 27 = 21 prefix characters + 5 for Album + 1 closing parenthesis.
     */
    override fun toString(): String = StringBuilder(27)
            .append("GeneratedJsonAdapter(").append("Album").append(')').toString()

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
                // Required field: a literal null fails at once with unexpectedNull, naming artist.
                0 -> artist = artistAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("artist", "artist", reader)
                1 -> hiresStreamable = nullableBooleanAdapter.fromJson(reader)
                2 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                3 -> image = nullableImageAdapter.fromJson(reader)
                4 -> title = nullableStringAdapter.fromJson(reader)
                5 -> tracksCount = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName leaves an unmatched name unconsumed, so skipName must come before
                    // skipValue to drop the whole pair, including nested values.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"artist": {...}, "id": "a1"} yields an Album with image, title,
        // hiresStreamable and tracksCount all null. Dropping "id" instead throws missingProperty
        // at this point.
        return Album(
            artist = artist ?: throw Util.missingProperty("artist", "artist", reader),
            hiresStreamable = hiresStreamable,
            id = id ?: throw Util.missingProperty("id", "id", reader),
            image = image,
            title = title,
            tracksCount = tracksCount
        )
    }

    override fun toJson(writer: JsonWriter, value: Album?) {
        // A null Album cannot be written without nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Keys are always written in this fixed order, whatever order they were read in.
        writer.beginObject()
        writer.name("artist")
        artistAdapter.toJson(writer, value.artist)
        writer.name("hires_streamable")
        nullableBooleanAdapter.toJson(writer, value.hiresStreamable)
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("image")
        nullableImageAdapter.toJson(writer, value.image)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("tracks_count")
        nullableIntAdapter.toJson(writer, value.tracksCount)
        writer.endObject()
    }
}

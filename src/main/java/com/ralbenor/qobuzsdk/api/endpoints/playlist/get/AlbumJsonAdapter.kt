/*
 * Converts Album to and from a JSON object with six known fields. fromJson holds each field in a
 * nullable local while it scans names in any order. After the object closes, it checks the two
 * required fields, artist and id, then builds the Album. toJson writes all six names in a fixed
 * order. Adapters for the nested Artist and Image types come from the Moshi instance passed in.
 * They are looked up once here and shared by all calls.
 */
package com.ralbenor.qobuzsdk.api.endpoints.playlist.get

import com.ralbenor.qobuzsdk.api.identicalobjects.Artist
import com.ralbenor.qobuzsdk.api.identicalobjects.Image
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AlbumJsonAdapter(moshi: Moshi) : JsonAdapter<Album>() {

    /**
     * The order of these names fixes the indexes 0 to 5 that fromJson matches on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "artist", "hires_streamable", "id", "image", "title", "tracks_count"
    )

    private val artistAdapter: JsonAdapter<Artist> =
        moshi.adapter(Artist::class.java, emptySet(), "artist")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType, emptySet(), "hiresStreamable"
    )

    /**
     * Typed non-null, yet it can still return null for a JSON null, hence the explicit checks in
     * fromJson.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")


    private val nullableImageAdapter: JsonAdapter<Image?> =
        moshi.adapter(Image::class.java, emptySet(), "image")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "title"
    )


    /**
     * Boxed Int, so "tracks_count": null gives null rather than an error.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType, emptySet(), "tracksCount"
    )

    override fun toString(): String = "GeneratedJsonAdapter(Album)"

    override fun fromJson(reader: JsonReader): Album? {
        var artist: Artist? = null
        var hiresStreamable: Boolean? = null
        var id: String? = null
        var image: Image? = null
        var title: String? = null
        var tracksCount: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for a required field fails at once with
                    // unexpectedNull, naming the field.
                    artist = artistAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "artist", "artist", reader
                        )
                }
                1 -> {
                    hiresStreamable = nullableBooleanAdapter.fromJson(reader)
                }
                2 -> {
                    id = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "id", "id", reader
                        )
                }
                3 ->
                    image = nullableImageAdapter.fromJson(reader)
                // title and the other optional fields accept null, and a repeated name keeps its
                // last value.
                4 ->
                    title = nullableStringAdapter.fromJson(reader)
                5 ->
                    tracksCount = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A required field that never appeared fails only here, after the object is fully read.
        // artist is checked before id, so {"title":"x"} reports artist as missing.
        if (artist == null) {
            throw Util.missingProperty(
                "artist", "artist", reader
            )
        }

        if (id == null) {
            throw Util.missingProperty("id", "id", reader)
        }

        return Album(
            artist, hiresStreamable, id, image, title, tracksCount
        )
    }

    override fun toJson(writer: JsonWriter, value_: Album?) {
        // A null Album is rejected; wrap the adapter with nullSafe() to serialize nulls.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("artist")
        artistAdapter.toJson(writer, value_.artist)
        writer.name("hires_streamable")
        // Null optional values go through their nullable adapters, so whether the name appears in
        // the output depends on the writer's serializeNulls setting.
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

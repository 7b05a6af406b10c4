/*
 * Converts Album to and from JSON for Moshi. The constructor asks the shared Moshi instance for
 * one delegate adapter per property type. fromJson walks the object's keys once, matching each
 * against options and keeping values in locals until the object ends, then builds the Album.
 * toJson writes the six keys back in a fixed order. A missing or explicit-null artist or id raises
 * a Moshi data error, while the other four fields may be absent or null.
 */
package com.ralbenor.qobuzsdk.api.endpoints.artist.get

import com.ralbenor.qobuzsdk.api.identicalobjects.Image
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AlbumJsonAdapter(moshi: Moshi) : JsonAdapter<Album>() {
    /**
     * The position of each name here is the index selectName returns, so this list must stay
     * aligned with the branches in fromJson; for example, "image" is 3.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "artist", "hires_streamable", "id", "image", "title",
            "tracks_count")

    /**
     * The third argument names the property for Moshi's error reporting. The Artist adapter comes
     * from the same Moshi instance, so nested artists follow its rules.
     */
    private val artistAdapter: JsonAdapter<Artist> =
            moshi.adapter(Artist::class.java,  emptySet(), "artist")

    /**
     * javaObjectType asks for the boxed Boolean, so the adapter can carry a null value for the
     * nullable property.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType,  emptySet(), "hiresStreamable")

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java,  emptySet(), "id")

    private val nullableImageAdapter: JsonAdapter<Image?> =
            moshi.adapter(Image::class.java,  emptySet(), "image")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java,  emptySet(), "title")

    private val nullableIntAdapter: JsonAdapter<Int?> =
            moshi.adapter(Int::class.javaObjectType,  emptySet(), "tracksCount")

    /**
     * The capacity of 27 is the exact length of the text: a 21-character prefix, plus "Album" (5),
     * plus ")" (1).
     */
    override fun toString(): String = buildString(27) { append("GeneratedJsonAdapter(").append("Album").append(')') }

    override fun fromJson(reader: JsonReader): Album {
        // Each local starts as null, so after the loop a key that never appeared can be told apart
        // from one that did. A repeated key overwrites its earlier value.
        var artist: Artist? = null
        var hiresStreamable: Boolean? = null
        var id: String? = null
        var image: Image? = null
        var title: String? = null
        var tracksCount: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys missing from options, such as "genre", need both their name and their
                    // value skipped, or the reader would not be positioned at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null for artist fails here with unexpectedNull. An absent key
                // is caught later by missingProperty.
                0 -> artist = artistAdapter.fromJson(reader) ?: throw Util.unexpectedNull("artist",
                        "artist", reader)
                1 -> hiresStreamable = nullableBooleanAdapter.fromJson(reader)
                2 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                3 -> image = nullableImageAdapter.fromJson(reader)
                4 -> title = nullableStringAdapter.fromJson(reader)
                5 -> tracksCount = nullableIntAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Required properties are checked only after endObject, so a missing artist or id is
        // reported once the whole object has been consumed.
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
        // Keys are written in the same order as options, so the same Album always produces the
        // same key sequence.
        writer.beginObject()
        writer.name("artist")
        artistAdapter.toJson(writer, value_.artist)
        writer.name("hires_streamable")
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

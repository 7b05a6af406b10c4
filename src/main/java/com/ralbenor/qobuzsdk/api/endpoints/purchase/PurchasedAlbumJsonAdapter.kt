/*
 * Converts PurchasedAlbum to and from JSON objects with Moshi. fromJson matches each key against
 * options by position and reads its value with a delegate adapter stored in a field. It collects
 * the values in local nullables and builds the album only after the closing brace. toJson writes
 * the six keys back in a fixed order through the same delegates.
 */
package com.ralbenor.qobuzsdk.api.endpoints.purchase

import com.ralbenor.qobuzsdk.api.identicalobjects.Artist
import com.ralbenor.qobuzsdk.api.identicalobjects.Image
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class PurchasedAlbumJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PurchasedAlbum>() {
    /**
     * Each name's position here is the branch number that selectName returns in fromJson; for
     * example, "image" is 3. Reordering this list without changing the when branches would store
     * values in the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("artist", "hires_streamable",
            "id", "image", "title", "tracks_count")

    /**
     * Delegate adapters are looked up from moshi once, when this adapter is constructed, and
     * reused for every read and write.
     */
    private val artistAdapter: JsonAdapter<Artist> = moshi.adapter(Artist::class.java,
            emptySet(), "artist")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "hiresStreamable")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "id")

    private val nullableImageAdapter: JsonAdapter<Image?> = moshi.adapter(Image::class.java,
            emptySet(), "image")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "title")

    private val nullableIntAdapter: JsonAdapter<Int?> =
            moshi.adapter(Int::class.javaObjectType, emptySet(), "tracksCount")

    /**
     * The capacity of 36 is exactly the length of the returned text: 21 characters for the prefix,
     * 14 for the class name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("PurchasedAlbum").append(')')
    }

    override fun fromJson(reader: JsonReader): PurchasedAlbum {
        reader.beginObject()

        var artist: Artist? = null
        var hiresStreamable: Boolean? = null
        var id: String? = null
        var image: Image? = null
        var title: String? = null
        var tracksCount: Int? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for artist fails here. A key that is missing entirely is
                // caught later by missingProperty.
                0 -> artist = artistAdapter.fromJson(reader) ?: throw Util.unexpectedNull("artist",
                        "artist", reader)
                // An explicit null and an absent key both leave hiresStreamable null, so callers
                // cannot tell them apart.
                1 -> hiresStreamable = nullableBooleanAdapter.fromJson(reader)
                2 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                3 -> image = nullableImageAdapter.fromJson(reader)
                4 -> title = nullableStringAdapter.fromJson(reader)
                5 -> tracksCount = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes the whole value, including any nested object or array, so
                    // the next hasNext call starts at the following key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required fields are checked only after the whole object is read. For example, {"id":"1"}
        // fails on artist, and a repeated key keeps its last value.
        return PurchasedAlbum(
                artist = artist ?: throw Util.missingProperty("artist", "artist", reader),
                hiresStreamable = hiresStreamable,
                id = id ?: throw Util.missingProperty("id", "id", reader),
                image = image,
                title = title,
                tracksCount = tracksCount
        )
    }

    override fun toJson(writer: JsonWriter, value_: PurchasedAlbum?) {
        // A null album is rejected instead of being written as a JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written, even for null values. Whether a null title appears as null or is
        // dropped depends on the writer's serializeNulls setting.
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

/*
 * Converts Album to and from JSON by stepping through a JsonReader or JsonWriter one key at a
 * time. The constructor fetches a Moshi adapter for each property type once, and both fromJson and
 * toJson pass every value through those adapters. fromJson gathers values into nullable locals and
 * then builds Album, failing if artist or id is null or absent.
 */
package com.ralbenor.qobuzsdk.api.endpoints.favorite.getuserfavorites

import com.ralbenor.qobuzsdk.api.identicalobjects.Artist
import com.ralbenor.qobuzsdk.api.identicalobjects.Image
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AlbumJsonAdapter(moshi: Moshi) : JsonAdapter<Album>() {
    /**
     * Key order fixes the index that selectName returns, so it must match the when branches in
     * fromJson: artist is 0 and upc is 6.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("artist",
            "hires_streamable", "id", "image", "title", "tracks_count", "upc")

    private val artistAdapter: JsonAdapter<Artist> = moshi.adapter(Artist::class.java, emptySet(), "artist")

    /**
     * javaObjectType requests the boxed Boolean type, so a JSON null can become null instead of
     * needing a primitive value.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "hiresStreamable")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    private val nullableImageAdapter: JsonAdapter<Image?> = moshi.adapter(Image::class.java, emptySet(), "image")

    /**
     * Shared by title and upc. The last argument only labels this lookup.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "title")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
            "tracksCount")

    /**
     * Returns "GeneratedJsonAdapter(Album)", which is 27 characters and matches the builder's
     * starting capacity.
     */
    override fun toString(): String {
        val sb = StringBuilder(27)
                .append("GeneratedJsonAdapter").append('(').append("Album").append(')')
        return sb.toString()
    }

    override fun fromJson(reader: JsonReader): Album {
        // Each local stays null until its key is read, so an absent optional key and an explicit
        // JSON null give the same result. A repeated key overwrites the earlier value.
        var artist: Artist? = null
        var hiresStreamable: Boolean? = null
        var id: String? = null
        var image: Image? = null
        var title: String? = null
        var tracksCount: Int? = null
        var upc: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A present but null artist fails here at once with unexpectedNull, before the
                    // rest of the object is read.
                    artist = artistAdapter.fromJson(reader) ?: throw Util.unexpectedNull("artist", "artist",
                            reader)
                }
                1 -> hiresStreamable = nullableBooleanAdapter.fromJson(reader)
                2 -> {
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                3 -> image = nullableImageAdapter.fromJson(reader)
                4 -> title = nullableStringAdapter.fromJson(reader)
                5 -> tracksCount = nullableIntAdapter.fromJson(reader)
                6 -> upc = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The name and its value must both be skipped so the reader lands on the next
                    // key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // An absent artist or id fails here with missingProperty. Nullable fields pass through as
        // null.
        return Album(
                artist = artist ?: throw Util.missingProperty("artist", "artist", reader),
                hiresStreamable = hiresStreamable,
                id = id ?: throw Util.missingProperty("id", "id", reader),
                image = image,
                title = title,
                tracksCount = tracksCount,
                upc = upc
        )
    }

    override fun toJson(writer: JsonWriter, value_: Album?) {
        // Null is rejected rather than written. Callers who need null output wrap this adapter
        // with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes all seven keys in a fixed order, passing null values to the adapters. The
        // writer's serializeNulls setting decides whether null members appear.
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
        writer.name("upc")
        nullableStringAdapter.toJson(writer, value_.upc)
        writer.endObject()
    }
}

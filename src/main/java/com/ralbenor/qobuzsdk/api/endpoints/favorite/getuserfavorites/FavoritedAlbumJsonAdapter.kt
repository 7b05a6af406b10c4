/*
 * Converts FavoritedAlbum to and from JSON by stepping through a JsonReader or JsonWriter one key
 * at a time. The constructor fetches a Moshi adapter for each property type once, and both
 * directions send each value through them. fromJson gathers values into nullable locals and then
 * builds FavoritedAlbum, failing if artist or id is null or absent. The key set follows Album's,
 * but favorited_at takes the place of upc.
 */
package com.ralbenor.qobuzsdk.api.endpoints.favorite.getuserfavorites

import com.ralbenor.qobuzsdk.api.identicalobjects.Artist
import com.ralbenor.qobuzsdk.api.identicalobjects.Image
import com.ralbenor.qobuzsdk.domain.SecondsSinceEpoch
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FavoritedAlbumJsonAdapter(moshi: Moshi) : JsonAdapter<FavoritedAlbum>() {

    /**
     * Key order fixes the index that selectName returns and must match the when branches. Because
     * favorited_at sits at 1, id is 3 here, whereas it is 2 in AlbumJsonAdapter.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("artist", "favorited_at",
            "hires_streamable", "id", "image", "title", "tracks_count")

    private val artistAdapter: JsonAdapter<Artist> = moshi.adapter(Artist::class.java, emptySet(), "artist")

    /**
     * The Moshi instance passed to the constructor must be able to supply an adapter for
     * SecondsSinceEpoch, or this lookup fails while the adapter is being built.
     */
    private val nullableSecondsSinceEpochAdapter: JsonAdapter<SecondsSinceEpoch?> =
            moshi.adapter(SecondsSinceEpoch::class.java, emptySet(), "favouritedAt")

    /**
     * The boxed Boolean type lets JSON null map to null.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "hiresStreamable")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    private val nullableImageAdapter: JsonAdapter<Image?> = moshi.adapter(Image::class.java, emptySet(), "image")

    /**
     * Shared with no other field here. The last argument only labels the lookup.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "title")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
            "tracksCount")

    override fun toString(): String {
        // "GeneratedJsonAdapter(FavoritedAlbum)" is 36 characters, which matches the starting
        // capacity.
        val sb = StringBuilder(36)
                .append("GeneratedJsonAdapter").append('(').append("FavoritedAlbum").append(')')
        return sb.toString()
    }

    override fun fromJson(reader: JsonReader): FavoritedAlbum {
        // Locals stay null until their key appears, so a missing optional key and a JSON null give
        // the same result. A duplicate key overwrites the earlier value.
        var artist: Artist? = null
        var favouritedAt: SecondsSinceEpoch? = null
        var hiresStreamable: Boolean? = null
        var id: String? = null
        var image: Image? = null
        var title: String? = null
        var tracksCount: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A present but null artist fails immediately with unexpectedNull.
                    artist = artistAdapter.fromJson(reader) ?: throw Util.unexpectedNull("artist", "artist",
                            reader)
                }
                1 -> favouritedAt = nullableSecondsSinceEpochAdapter.fromJson(reader)
                2 -> hiresStreamable = nullableBooleanAdapter.fromJson(reader)
                3 -> {
                    // A null id fails the same way, because id must be non-null.
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                4 -> image = nullableImageAdapter.fromJson(reader)
                5 -> title = nullableStringAdapter.fromJson(reader)
                6 -> tracksCount = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The name and its value are both skipped so the reader moves to the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // An absent artist or id fails with missingProperty. The optional fields stay null.
        return FavoritedAlbum(
                artist = artist ?: throw Util.missingProperty("artist", "artist", reader),
                favouritedAt = favouritedAt,
                hiresStreamable = hiresStreamable,
                id = id ?: throw Util.missingProperty("id", "id", reader),
                image = image,
                title = title,
                tracksCount = tracksCount
        )
    }

    override fun toJson(writer: JsonWriter, value_: FavoritedAlbum?) {
        // Null input throws instead of writing JSON null. nullSafe() wraps the adapter when null
        // output is needed.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes every key in a fixed order and leaves null handling to the writer's
        // serializeNulls setting.
        writer.beginObject()
        writer.name("artist")
        artistAdapter.toJson(writer, value_.artist)
        // Written with the API's spelling favorited_at, so output can be read back by fromJson.
        writer.name("favorited_at")
        nullableSecondsSinceEpochAdapter.toJson(writer, value_.favouritedAt)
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

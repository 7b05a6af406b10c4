/*
 * Converts between JSON objects and FavoritedArtist with Moshi, holding one adapter per field
 * type, each obtained from the Moshi instance when this adapter is built. fromJson collects keys
 * in any order into nullable locals and constructs the artist after endObject, where only id is
 * required. toJson emits all five keys in a fixed order.
 */
package com.ralbenor.qobuzsdk.api.endpoints.favorite.getuserfavorites

import com.ralbenor.qobuzsdk.api.identicalobjects.Image
import com.ralbenor.qobuzsdk.domain.SecondsSinceEpoch
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FavoritedArtistJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FavoritedArtist>() {

    private val options: JsonReader.Options = JsonReader.Options.of("albums_count", "favorited_at",
        "id", "image", "name")

    /**
     * The boxed Integer type is requested so this adapter can return null for albums_count instead
     * of failing.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "albumsCount")

    private val nullableSecondsSinceEpochAdapter: JsonAdapter<SecondsSinceEpoch?> = moshi.adapter(
        SecondsSinceEpoch::class.java, emptySet(), "favouritedAt")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
        emptySet(), "id")

    private val nullableImageAdapter: JsonAdapter<Image?> = moshi.adapter(Image::class.java,
        emptySet(), "image")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "name")

    override fun toString(): String {
        // 37 matches the final length: 21 for the prefix, 15 for FavoritedArtist and 1 for the
        // closing parenthesis.
        return buildString(37) {
            append("GeneratedJsonAdapter(")
            append("FavoritedArtist")
            append(')')
        }
    }

    override fun fromJson(reader: JsonReader): FavoritedArtist {
        var albumsCount: Int? = null
        var favouritedAt: SecondsSinceEpoch? = null
        var id: Long? = null
        var image: Image? = null
        var name: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If a key appears twice, the later value overwrites the earlier one in its local.
                0 -> albumsCount = nullableIntAdapter.fromJson(reader)
                1 -> favouritedAt = nullableSecondsSinceEpochAdapter.fromJson(reader)
                // id is the only field that rejects a JSON null; if the key never appears, the
                // missingProperty check at construction throws instead.
                2 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                    reader)
                3 -> image = nullableImageAdapter.fromJson(reader)
                4 -> name = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value too keeps the reader on the next key, so unknown fields
                    // do not break parsing.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return FavoritedArtist(
            albumsCount = albumsCount,
            favouritedAt = favouritedAt,
            id = id ?: throw Util.missingProperty("id", "id", reader),
            image = image,
            name = name
        )
    }

    override fun toJson(writer: JsonWriter, value_: FavoritedArtist?) {
        // Only a non-null artist is accepted; nullable values need this adapter wrapped with
        // nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("albums_count")
        nullableIntAdapter.toJson(writer, value_.albumsCount)
        writer.name("favorited_at")
        nullableSecondsSinceEpochAdapter.toJson(writer, value_.favouritedAt)
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("image")
        nullableImageAdapter.toJson(writer, value_.image)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.endObject()
    }
}

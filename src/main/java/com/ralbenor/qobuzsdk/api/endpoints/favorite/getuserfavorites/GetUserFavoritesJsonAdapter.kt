/*
 * Converts a user's favorites object to and from GetUserFavorites, with three optional sections:
 * albums, artists and tracks. Each section goes to the adapter that the given Moshi instance
 * supplies for its type. This class only walks the outer object and matches its keys, so any
 * section that is absent stays null.
 */
package com.ralbenor.qobuzsdk.api.endpoints.favorite.getuserfavorites

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class GetUserFavoritesJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetUserFavorites>() {
    /**
     * The position of each name is the index that selectName returns, so this order must match the
     * branches 0, 1 and 2 in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("albums", "artists", "tracks")

    private val nullableFavoritedAlbumsAdapter: JsonAdapter<FavoritedAlbums?> =
        moshi.adapter(FavoritedAlbums::class.java, emptySet(), "albums")

    private val nullableFavoritedArtistsAdapter: JsonAdapter<FavoritedArtists?> =
        moshi.adapter(FavoritedArtists::class.java, emptySet(), "artists")

    private val nullableFavoritedTracksAdapter: JsonAdapter<FavoritedTracks?> =
        moshi.adapter(FavoritedTracks::class.java, emptySet(), "tracks")

    /**
     * The capacity 38 is the exact length of the result: 21 characters for the prefix, 16 for the
     * type name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(")
        append("GetUserFavorites")
        append(')')
    }

    override fun fromJson(reader: JsonReader): GetUserFavorites {
        var nullableFavoritedAlbumsDefault: FavoritedAlbums? = null
        var nullableFavoritedArtistsDefault: FavoritedArtists? = null
        var nullableFavoritedTracksDefault: FavoritedTracks? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key that appears twice is read twice, and the later value replaces the earlier
            // one.
            when (reader.selectName(options)) {
                0 -> nullableFavoritedAlbumsDefault = nullableFavoritedAlbumsAdapter.fromJson(reader)
                1 -> nullableFavoritedArtistsDefault = nullableFavoritedArtistsAdapter.fromJson(reader)
                2 -> nullableFavoritedTracksDefault = nullableFavoritedTracksAdapter.fromJson(reader)
                -1 -> {
                  // Unknown name, skip it.
                  reader.skipName()
                  // selectName returns -1 without consuming the name, so both the name and its
                  // value, even a nested object, must be skipped to keep the reader aligned.
                  reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GetUserFavorites(
            albums = nullableFavoritedAlbumsDefault,
            artists = nullableFavoritedArtistsDefault,
            tracks = nullableFavoritedTracksDefault
        )
    }

    /**
     * Writes the three names in a fixed order and passes each field, null or not, to its section
     * adapter.
     */
    override fun toJson(writer: JsonWriter, value_: GetUserFavorites?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("albums")
        nullableFavoritedAlbumsAdapter.toJson(writer, value_.albums)
        writer.name("artists")
        nullableFavoritedArtistsAdapter.toJson(writer, value_.artists)
        writer.name("tracks")
        nullableFavoritedTracksAdapter.toJson(writer, value_.tracks)
        writer.endObject()
    }
}

/*
 * Converts TidalFavourites to and from a JSON object with seven date keys, all read and written by
 * one shared Date adapter. fromJson reads the keys in any order and clears one mask bit per key it
 * finds. When all seven keys are present, it calls the primary constructor directly. Otherwise it
 * passes the mask to a reflected defaults constructor, so that absent keys get the class defaults.
 * That constructor is cached in constructorRef after the first lookup. toJson writes all seven
 * keys in the same order as options.
 */
package com.ralbenor.tidallib.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

class TidalFavouritesJsonAdapter(moshi: Moshi) : JsonAdapter<TidalFavourites>() {
    /**
     * The list order gives each key's selectName index, 0 to 6, and matches the bit that the same
     * index clears in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "updatedFavoriteArtists", "updatedFavoriteTracks", "updatedFavoritePlaylists",
        "updatedFavoriteAlbums", "updatedPlaylists", "updatedVideoPlaylists",
        "updatedFavoriteVideos"
    )

    /**
     * All seven fields are plain Date? values with no qualifier annotations, so this one adapter
     * serves every key. The field name passed here only labels the lookup.
     */
    private val nullableDateAdapter: JsonAdapter<Date?> =
        moshi.adapter(Date::class.java, emptySet<Annotation>(), "updatedFavoriteArtists")

    @Volatile
    private var constructorRef: Constructor<TidalFavourites>? = null

    override fun fromJson(reader: JsonReader): TidalFavourites {
        // Each of the seven keys owns bit 0 to 6. Clearing all seven from -1 leaves ...10000000,
        // which is -128.
        var mask = -1
        reader.beginObject()
        var updatedFavoriteArtists: Date? = null
        var updatedFavoriteTracks: Date? = null
        var updatedFavoritePlaylists: Date? = null
        var updatedFavoriteAlbums: Date? = null
        var updatedPlaylists: Date? = null
        var updatedVideoPlaylists: Date? = null
        var updatedFavoriteVideos: Date? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // The unknown key has to be consumed before its value can be skipped, because
                    // selectName does not advance past it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    updatedFavoriteArtists = nullableDateAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    updatedFavoriteTracks = nullableDateAdapter.fromJson(reader)
                    mask = mask and (1 shl 1).inv()
                }
                2 -> {
                    updatedFavoritePlaylists = nullableDateAdapter.fromJson(reader)
                    mask = mask and (1 shl 2).inv()
                }
                3 -> {
                    updatedFavoriteAlbums = nullableDateAdapter.fromJson(reader)
                    mask = mask and (1 shl 3).inv()
                }
                4 -> {
                    updatedPlaylists = nullableDateAdapter.fromJson(reader)
                    mask = mask and (1 shl 4).inv()
                }
                5 -> {
                    updatedVideoPlaylists = nullableDateAdapter.fromJson(reader)
                    mask = mask and (1 shl 5).inv()
                }
                6 -> {
                    updatedFavoriteVideos = nullableDateAdapter.fromJson(reader)
                    mask = mask and (1 shl 6).inv()
                }
            }
        }
        reader.endObject()
        // Every key was present, so each parameter receives exactly what was read, including
        // explicit nulls, and no reflection is needed.
        return if (mask == -128) TidalFavourites(
            updatedFavoriteArtists,
            updatedFavoriteTracks,
            updatedFavoritePlaylists,
            updatedFavoriteAlbums,
            updatedPlaylists,
            updatedVideoPlaylists,
            updatedFavoriteVideos
        ) else {
            @Suppress("UNCHECKED_CAST")
            var localConstructor = constructorRef
            if (localConstructor == null) {
                localConstructor = TidalFavourites::class.java.getDeclaredConstructor(
                    Date::class.java,
                    Date::class.java,
                    Date::class.java,
                    Date::class.java,
                    Date::class.java,
                    Date::class.java,
                    Date::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                constructorRef = localConstructor
            }

            // Bits still set mean "use the default". For example, {"updatedPlaylists": null}
            // clears only bit 4, which gives -17. The four favourite times then become Date(0),
            // the two video fields become null, and updatedPlaylists is null because it was sent
            // that way. An explicit null for updatedFavoriteArtists would stay null instead of
            // becoming Date(0). The final null fills the marker parameter.
            localConstructor!!.newInstance(updatedFavoriteArtists,
                updatedFavoriteTracks,
                updatedFavoritePlaylists,
                updatedFavoriteAlbums,
                updatedPlaylists,
                updatedVideoPlaylists,
                updatedFavoriteVideos,
                mask,
                null)
        }
    }

    /**
     * All seven keys are written even when a value is null. This means an object read from {} is
     * written back with epoch dates for the four favourite fields and nulls for the rest.
     */
    override fun toJson(writer: JsonWriter, value: TidalFavourites?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("updatedFavoriteArtists")
        nullableDateAdapter.toJson(writer, value.updatedFavoriteArtists)

        writer.name("updatedFavoriteTracks")
        nullableDateAdapter.toJson(writer, value.updatedFavoriteTracks)

        writer.name("updatedFavoritePlaylists")
        nullableDateAdapter.toJson(writer, value.updatedFavoritePlaylists)

        writer.name("updatedFavoriteAlbums")
        nullableDateAdapter.toJson(writer, value.updatedFavoriteAlbums)

        writer.name("updatedPlaylists")
        nullableDateAdapter.toJson(writer, value.updatedPlaylists)

        writer.name("updatedVideoPlaylists")
        nullableDateAdapter.toJson(writer, value.updatedVideoPlaylists)

        writer.name("updatedFavoriteVideos")
        nullableDateAdapter.toJson(writer, value.updatedFavoriteVideos)

        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(TidalFavourites)"
    }
}

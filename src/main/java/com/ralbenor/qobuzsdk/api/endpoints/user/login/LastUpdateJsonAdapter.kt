/*
 * Converts LastUpdate to and from JSON, sharing one Moshi Long adapter across all four numeric
 * fields. fromJson reads the object key by key into nullable locals and throws as soon as any
 * known key holds null. It skips unknown keys, and after the object closes it throws for any of
 * the four keys that never appeared. toJson writes all four keys in fixed order and rejects a null
 * LastUpdate.
 */
package com.ralbenor.qobuzsdk.api.endpoints.user.login

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * LastUpdate Json adapter
 */
class LastUpdateJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LastUpdate>() {

    /**
     * Option indexes 0 to 3 match the when branches in fromJson, so reordering these names
     * requires renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "favorite_album", "favorite_artist", "favorite_track",
        "playlist"
    )

    /**
     * One adapter for the primitive long type is reused for all four fields.
     */
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "favoriteAlbum")

    override fun toString(): String {
        return "GeneratedJsonAdapter(LastUpdate)"
    }

    override fun fromJson(reader: JsonReader): LastUpdate {
        // Nullable locals let the code tell an absent key apart from a parsed value until the
        // final check.
        var favoriteAlbum: Long? = null
        var favoriteArtist: Long? = null
        var favoriteTrack: Long? = null
        var playlist: Long? = null


        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    favoriteAlbum = longAdapter.fromJson(reader)
                    if (favoriteAlbum == null) {
                        // A key that is present but null fails at once, naming both the Kotlin
                        // property and the JSON key, for example favorite_album: null.
                        throw Util.unexpectedNull(
                            "favoriteAlbum", "favorite_album",
                            reader
                        )
                    }
                }
                1 -> {
                    favoriteArtist = longAdapter.fromJson(reader)
                    if (favoriteArtist == null) {
                        throw Util.unexpectedNull(
                            "favoriteArtist", "favorite_artist",
                            reader
                        )
                    }
                }
                2 -> {
                    favoriteTrack = longAdapter.fromJson(reader)
                    if (favoriteTrack == null) {
                        throw Util.unexpectedNull(
                            "favoriteTrack", "favorite_track",
                            reader
                        )
                    }
                }
                3 -> {
                    playlist = longAdapter.fromJson(reader)
                    if (playlist == null) {
                        throw Util.unexpectedNull("playlist", "playlist", reader)
                    }
                }
                -1 -> {
                    // Unknown keys are consumed name and value together so the reader stays
                    // aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A duplicated key resolves to the last value read, and a key never seen throws a
        // missing-property error here; for example, an object holding only three of the keys fails
        // on the fourth.
        return LastUpdate(
            favoriteAlbum = favoriteAlbum
                ?: throw Util.missingProperty("favoriteAlbum", "favorite_album", reader),
            favoriteArtist = favoriteArtist
                ?: throw Util.missingProperty("favoriteArtist", "favorite_artist", reader),
            favoriteTrack = favoriteTrack
                ?: throw Util.missingProperty("favoriteTrack", "favorite_track", reader),
            playlist = playlist ?: throw Util.missingProperty("playlist", "playlist", reader)
        )
    }

    override fun toJson(writer: JsonWriter,
                        value: LastUpdate?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("favorite_album")
        longAdapter.toJson(writer, value.favoriteAlbum)
        writer.name("favorite_artist")
        longAdapter.toJson(writer, value.favoriteArtist)
        writer.name("favorite_track")
        longAdapter.toJson(writer, value.favoriteTrack)
        writer.name("playlist")
        longAdapter.toJson(writer, value.playlist)
        writer.endObject()
    }
}

/*
 * Moshi adapter that converts search type strings to TidalSearchType and back.
 */
package com.ralbenor.tidallib.data.adapters

import com.ralbenor.tidallib.data.model.enums.TidalSearchType
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class TidalSearchTypeAdapter {
    @FromJson fun fromJson(value: String?): TidalSearchType {
        // Matching is case-sensitive, and null or unrecognised types map to UNKNOWN instead of
        // failing the parse.
        return when(value) {
            "TRACKS" -> TidalSearchType.TRACKS
            "ARTISTS" -> TidalSearchType.ARTISTS
            "PLAYLISTS" -> TidalSearchType.PLAYLISTS
            "ALBUMS" -> TidalSearchType.ALBUMS
            else -> TidalSearchType.UNKNOWN
        }
    }

    @ToJson fun toJson(value: TidalSearchType): String {
        return value.value
    }
}

/*
 * Moshi adapter that maps the API's artist album filter strings to TidalArtistAlbumFilter and
 * back.
 */
package com.ralbenor.tidallib.data.adapters

import com.ralbenor.tidallib.data.model.enums.TidalArtistAlbumFilter
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class TidalArtistAlbumFilterAdapter {
    @FromJson fun fromJson(value: String?): TidalArtistAlbumFilter {
        // Matching is case-sensitive, so null, lowercase or unknown strings all fall back to ALL.
        return when(value) {
            "COMPILATIONS" -> TidalArtistAlbumFilter.COMPILATIONS
            "EPSANDSINGLES" -> TidalArtistAlbumFilter.EPSANDSINGLES
            "ALBUMS" -> TidalArtistAlbumFilter.ALBUMS
            else -> TidalArtistAlbumFilter.ALL
        }
    }

    @ToJson fun toJson(value: TidalArtistAlbumFilter): String {
        return value.value
    }
}

/*
 * Pairs a Spotify ID with a name, both read-only.
 */
package com.ralbenor.naimproduct.model

import com.prirador.domain.entities.ids.SpotifyId

interface SpotifyFavourite {
    val id: SpotifyId
    val name: String
}

/*
 * Contract for a Spotify item: a typed id plus a display name.
 */
package com.ralbenor.naimproduct.model

import com.prirador.domain.entities.ids.SpotifyId

interface Spotify {
    val id: SpotifyId
    val name: String
}

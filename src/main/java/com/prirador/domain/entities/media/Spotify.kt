/*
 * Minimal Spotify item made of a typed id and a display title.
 */
package com.prirador.domain.entities.media

import com.prirador.domain.entities.ids.SpotifyId

interface Spotify {
    val id: SpotifyId
    val title: String
}

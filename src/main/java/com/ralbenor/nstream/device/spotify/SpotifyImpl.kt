/*
 * Data class implementing Spotify with an id and name; equality compares both fields.
 */
package com.ralbenor.nstream.device.spotify

import com.prirador.domain.entities.ids.SpotifyId
import com.ralbenor.naimproduct.model.Spotify

data class SpotifyImpl(override val id: SpotifyId, override val name: String) : Spotify

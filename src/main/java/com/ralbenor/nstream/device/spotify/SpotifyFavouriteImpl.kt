package com.ralbenor.nstream.device.spotify

import com.prirador.domain.entities.ids.SpotifyId
import com.ralbenor.naimproduct.model.SpotifyFavourite

data class SpotifyFavouriteImpl(override val id: SpotifyId, override val name: String) : SpotifyFavourite

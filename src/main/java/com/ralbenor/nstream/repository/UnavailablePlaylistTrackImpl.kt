/*
 * Represents an unavailable playlist track by its id alone, with an empty name and artwork that
 * returns null for every size.
 */
package com.ralbenor.nstream.repository

import com.prirador.domain.entities.ids.UnavailablePlaylistTrackId
import com.prirador.domain.entities.media.Images
import com.prirador.domain.entities.media.UnavailablePlaylistTrack

internal class UnavailablePlaylistTrackImpl(override val id: UnavailablePlaylistTrackId) : UnavailablePlaylistTrack {
    override val name: String = ""

    override val artwork: Images = EmptyImages()
}

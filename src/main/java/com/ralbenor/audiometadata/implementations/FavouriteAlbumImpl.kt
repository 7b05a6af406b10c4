/*
 * Adds a favourited-at time to an existing album summary, forwarding every other AlbumSummary
 * member to that wrapped instance.
 */
package com.ralbenor.audiometadata.implementations

import com.prirador.domain.entities.UnixTime
import com.prirador.domain.entities.media.AlbumSummary
import com.prirador.domain.entities.media.FavouriteAlbum

internal class FavouriteAlbumImpl(
    albumSummary: AlbumSummary,
    override val favouritedAt: UnixTime
) : FavouriteAlbum, AlbumSummary by albumSummary

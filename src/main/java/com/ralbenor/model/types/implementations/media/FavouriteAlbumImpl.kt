/*
 * Adds the time it was favourited to an album summary, forwarding every AlbumSummary member to the
 * wrapped summary.
 */
package com.ralbenor.model.types.implementations.media

import com.prirador.domain.entities.media.AlbumSummary
import com.prirador.domain.entities.media.FavouriteAlbum
import com.ralbenor.types.UnixTime

class FavouriteAlbumImpl(
    albumSummary: AlbumSummary,
    override val favouritedAt: UnixTime
) : FavouriteAlbum, AlbumSummary by albumSummary

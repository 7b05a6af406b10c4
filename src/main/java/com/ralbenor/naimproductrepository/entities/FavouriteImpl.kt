/*
 * An immutable value type for the domain Favourite interface, whose only behaviour is producing a
 * copy with a different playable flag.
 */
package com.ralbenor.naimproductrepository.entities

import com.prirador.domain.entities.ids.FavouriteId
import com.prirador.domain.entities.media.AudioMode
import com.prirador.domain.entities.media.CompositionalImage
import com.prirador.domain.entities.media.Favourite
import com.prirador.domain.entities.media.MediaType
import com.prirador.domain.entities.media.SourceType
import com.ralbenor.types.UnixTime

/**
 * Data class equality and copy cover every constructor property; playable defaults to true and
 * audioModes to an empty list, so callers may omit both.
 */
data class FavouriteImpl(
    override val id: FavouriteId,
    override val name: String,
    override val context: String,
    override val images: CompositionalImage,
    override val timeStamp: UnixTime,
    override val source: SourceType,
    override val media: MediaType,
    override val isAvailable: Boolean,
    override val playable: Boolean = true,
    override val audioModes: List<AudioMode> = emptyList(),
    override val isHires: Boolean,
    override val isMax: Boolean,
    override val hasExplicitLyrics: Boolean) : Favourite {

    /**
     * Builds the result with copy, replacing only playable, so the receiver stays unchanged.
     */
    override fun toPlayableFavourite(playable: Boolean): Favourite = copy(playable = playable)
}

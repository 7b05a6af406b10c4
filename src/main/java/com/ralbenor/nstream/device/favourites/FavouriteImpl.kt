/*
 * Carries one favourite's id, name, context, images, timestamp, source and media types, and
 * availability and hi-res flags as read-only properties implementing the domain Favourite
 * interface.
 */
package com.ralbenor.nstream.device.favourites

import com.prirador.domain.entities.UnixTime
import com.prirador.domain.entities.ids.FavouriteId
import com.prirador.domain.entities.media.CompositionalImage
import com.prirador.domain.entities.media.Favourite
import com.prirador.domain.entities.media.MediaType
import com.prirador.domain.entities.media.SourceType

/**
 * As a data class, two instances are equal only when all nine properties match, and copy() yields
 * a changed favourite without altering this one.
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
        override val isHires: Boolean
) : Favourite

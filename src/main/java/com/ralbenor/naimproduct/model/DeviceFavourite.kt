/*
 * Holds one favourite stored on the device: its id, name, context, image, timestamp, availability,
 * media type and Favourited value, with data-class equality comparing all eight fields.
 */
package com.ralbenor.naimproduct.model

import com.prirador.domain.entities.ids.FavouriteId
import com.prirador.domain.entities.ids.Favourited
import com.prirador.domain.entities.media.CompositionalImage
import com.prirador.domain.entities.media.MediaType
import com.ralbenor.types.UnixTime

data class DeviceFavourite(
    public val id: FavouriteId,
    public val name: String,
    public val context: String,
    public val image: CompositionalImage,
    public val timeStamp: UnixTime,
    public val isAvailable: Boolean,
    public val mediaType: MediaType,
    public val favourited: Favourited
)

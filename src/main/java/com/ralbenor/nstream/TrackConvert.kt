package com.ralbenor.nstream

import com.common.ralbenor.ProductIdentity
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.media.SourceType
import com.ralbenor.audiometadata.core.LeoIdentifyBodger
import com.ralbenor.model.types.implementations.media.TrackIdImpl
import com.ralbenor.uniti.UnitiPlaylistTrack

/** Conversions between the older products' play-queue tracks and the domain's ids. */
object TrackConvert {
    /** The id of a play-queue track: a product's own track ("Leo:<product>:<ussi>"), a TIDAL or a UPnP one; null without an id. */
    @JvmStatic
    fun genericTrack(track: UnitiPlaylistTrack): TrackId? {
        val objId = track.objID ?: return null
        return when {
            track.isLeoTrack && track.leoUDN() != null ->
                LeoIdentifyBodger.trackId(objId.substringAfter("Leo:${track.leoUDN()}:"), ProductIdentity(track.leoUDN()))
            track.isTidalTrack -> TrackIdImpl(objId, SourceType.TIDAL)
            else -> TrackIdImpl(objId, SourceType.UPNP)
        }
    }
}

package com.ralbenor.nstream

import com.common.ralbenor.ProductIdentity
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.media.SourceType
import com.ralbenor.audiometadata.core.LeoIdentifyBodger
import com.ralbenor.GenericTrack
import com.ralbenor.leo.LeoTrack
import com.ralbenor.model.types.implementations.media.TrackIdImpl
import com.ralbenor.nstream.device.DeviceManager
import com.ralbenor.nstream.device.Leo
import com.ralbenor.tidal.TDLTrack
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

    /** The product's own track a play-queue track stands for; null when it is none or no discovered product has its udn. */
    @JvmStatic
    fun leoTrack(track: UnitiPlaylistTrack): LeoTrack? {
        val udn = track.leoUDN() ?: return null
        val leo = DeviceManager.deviceManager().discoveredDevices
            .firstOrNull { it is Leo && it.leoProduct.deviceInfo?.udid == udn } as Leo? ?: return null
        return LeoTrack(track.objID.substringAfter("Leo:$udn:"), track.text, leo.leoProduct)
    }

    /** The TIDAL track a product's TIDAL track names by its object identifier. */
    @JvmStatic
    fun tidalTrack(track: LeoTrack): TDLTrack = TDLTrack(track.objectIdentifier)

    /** A product's track as a play-queue track, for a UPnP playlist. */
    @JvmStatic
    fun unitiPlaylistTrack(productId: ProductId, track: LeoTrack): GenericTrack = UnitiPlaylistTrack(track)
}

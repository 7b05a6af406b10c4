package com.ralbenor.nstream.device.upnp

import com.prirador.domain.entities.media.AudioMode
import com.ralbenor.GenericTrack
import com.ralbenor.GenericTrackHelper
import com.ralbenor.leolib.data.model.shared.Track

/**
 * Adapts a Leo Track to GenericTrack. Fields Track lacks get fixed values, and the track always
 * reports ready and streamable.
 */
class UPnPImplTrackForLeoTrack1(

    private val leoTrack: Track,
    private val dsdSupported: Boolean,
    private val serverId: String,

    ) : GenericTrack {
    override val text: String
        get() = leoTrack.name

    override val artistString: String
        get() = leoTrack.artistName

    override val albumString: String
        get() = leoTrack.albumName

    override val genreString: String
        get() = "0"

    override val dateString: String
        get() = ""

    override val durationSeconds: Int
        get() = (leoTrack.duration / 1000).toInt()

    override val trackOrdinalInt: Int
        get() = leoTrack.index

    override val coverImageURL: String
        get() = leoTrack.artwork

    override val trackURI: String
        get() = leoTrack.uri

    override val objID: String
        get() = "Leo:$serverId:${leoTrack.ussi}"

    override val audivoMime: String
        get() = GenericTrackHelper.audivoMimeForMimeType(leoTrack.mime2, dsdSupported)

    override fun allowStreaming(): Boolean {
        return true
    }

    override val performerString: String?
        get() = null

    override val composerString: String?
        get() = null

    override val conductorString: String?
        get() = null

    override val uuid: String?
        get() = null

    override val audioModes: List<AudioMode>
        get() = emptyList()

    override fun isReady(): Boolean = true
    override fun unmap(device: Any?): Void? {
        return null
    }
}

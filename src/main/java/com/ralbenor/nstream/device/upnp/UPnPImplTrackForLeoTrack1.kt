/*
 * Wraps a shared Track as a GenericTrack. Most getters read straight from the wrapped track.
 * Fields the track does not carry return null, empty or fixed values, and the object always
 * reports itself ready.
 */
package com.ralbenor.nstream.device.upnp

import com.prirador.domain.entities.media.AudioMode
import com.ralbenor.GenericTrack
import com.ralbenor.GenericTrackHelper
import com.ralbenor.leolib.data.model.shared.Track
import org.json.JSONObject

class UPnPImplTrackForLeoTrack1(

    private val leoTrack: Track,
    private val dsdSupported: Boolean,
    private val serverId: String,

    ) : GenericTrack {
    override fun getText(): String = leoTrack.name

    override fun getArtistString(): String = leoTrack.artistName

    override fun getAlbumString(): String = leoTrack.albumName

    override fun getGenreString(): String = "0"

    override fun getDateString(): String = ""

    /**
     * The millisecond value is truncated to whole seconds, so 245900 becomes 245.
     */
    override fun getDurationSeconds(): Int = (leoTrack.duration / 1000).toInt()

    override fun getTrackOrdinalInt(): Int = leoTrack.index

    override fun getCoverImageURL(): String = leoTrack.artwork

    override fun getTrackURI(): String = leoTrack.uri

    /**
     * The id combines the server and the track's ussi: server "s1" with ussi 42 gives "Leo:s1:42".
     */
    override fun getObjID(): String = "Leo:$serverId:${leoTrack.ussi}"

    /**
     * The mime mapping depends on whether DSD is supported.
     */
    override fun getAudivoMime(): String = GenericTrackHelper.audivoMimeForMimeType(leoTrack.mime2, dsdSupported)

    override fun allowStreaming(): Boolean {
        return true
    }

    /**
     * Performer, composer, conductor and UUID are not available from the wrapped track.
     */
    override fun getPerformerString(): String? = null

    override fun getComposerString(): String? = null

    override fun getConductorString(): String? = null

    override fun getUUID(): String? = null

    override fun getAudioModes(): List<AudioMode> = emptyList()

    override fun isReady(): Boolean = true
    /**
     * No JSON form is produced for this track.
     */
    override fun unmap(options: Any?): JSONObject? = null
}

/*
 * Turns domain playback requests for tracks, radio stations, presets and Spotify ids into calls on
 * one Device. Track ids are unpacked into LeoTrack objects, and each track's details are loaded
 * before it is used; the owning product is found through DeviceManager. On a UnitiDevice, radio
 * requests are matched against the device's stored presets, while on other devices they become
 * radio or favourite objects played through playInDeviceCode, which waits for the device's
 * callback. Methods that call the player without a callback report Success as soon as the call
 * returns.
 */
package com.ralbenor.nstream.device.playback

import com.prirador.domain.entities.ids.DabRadioId
import com.prirador.domain.entities.ids.FmRadioId
import com.prirador.domain.entities.ids.IRadioId
import com.prirador.domain.entities.ids.PresetId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.ids.SpotifyId
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.media.Track
import com.ralbenor.audiometadata.core.LeoIdentifyBodger
import com.ralbenor.audiometadata.core.NaimIdentifyBodger
import com.ralbenor.leo.LeoProduct
import com.ralbenor.leo.LeoRadioObject
import com.ralbenor.leo.LeoRootObject
import com.ralbenor.leo.LeoTrack
import com.ralbenor.naimproduct.implementations.PresetIdImpl
import com.ralbenor.naimproduct.model.NaimPlayback
import com.ralbenor.nstream.device.Device
import com.ralbenor.nstream.device.DeviceManager
import com.ralbenor.nstream.device.Leo
import com.ralbenor.nstream.device.UnitiDevice
import com.ralbenor.types.Acknowledgement
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class NaimPlaybackImpl constructor(private val player: Device) : NaimPlayback {
    override suspend fun play(track: Track): Acknowledgement<out NaimPlayback.Failure> {
        // A null here means the track's details could not be loaded, so the device is never
        // called.
        val leoTrack = leoTrackForTrack(track.id) ?: return Acknowledgement.Failure(NaimPlayback.Failure.UNKNOWN_ERROR)
        return playInDeviceCode(leoTrack)
    }

    override suspend fun play(tracks: List<Track>, startIndex: Int): Acknowledgement<out NaimPlayback.Failure> {
        // This return inside map leaves the whole method, so the first track that fails aborts
        // playback. For example, if the second of three tracks fails, playTracks is never called.
        // The queue methods instead drop failed tracks.
        val leoTracks = tracks.map { leoTrackForTrack( it.id ) ?: return Acknowledgement.Failure(NaimPlayback.Failure.UNKNOWN_ERROR) }
        // startIndex is passed through unchecked against the size of leoTracks.
        player.playTracks(leoTracks, startIndex)
        return Acknowledgement.Success
    }

    override suspend fun play(spotifyId: SpotifyId): Acknowledgement<out NaimPlayback.Failure> {
        player.play(spotifyId)
        return Acknowledgement.Success
    }

    override suspend fun play(dabId: DabRadioId): Acknowledgement<out NaimPlayback.Failure> {
        val id = NaimIdentifyBodger.unpack(dabId)

        // Legacy devices can only play stations stored as presets
        return if (player is UnitiDevice) {
            // A preset matches when its name equals the unpacked id and its type is "DAB". If
            // several presets match, the first one wins. A null presets list also gives null here,
            // which leads to FAVOURITE_NOT_FOUND.
            val preset = player.presets?.firstOrNull { it.name == id.id && it.type == "DAB" }
            if (preset != null) {
                // A legacy preset is played by its number, turned into a string id.
                player.play(PresetIdImpl(preset.number.toString()))
                Acknowledgement.Success
            } else Acknowledgement.Failure(NaimPlayback.Failure.FAVOURITE_NOT_FOUND, "Legacy dab ${dabId.value} not found on legacy ${player.id}")
        } else {
            // The product comes from the id's own productId, not from player, so the station is
            // resolved on whichever Leo device that id names.
            val radio = LeoRadioObject(id.id, "", getLeoProduct(id.productId))
            playInDeviceCode(radio)
        }
    }

    override suspend fun play(fmId: FmRadioId): Acknowledgement<out NaimPlayback.Failure> {
        val id = NaimIdentifyBodger.unpack(fmId)

        return if (player is UnitiDevice) {
            // This is the same preset lookup as for DAB, but it matches type "FM".
            val preset = player.presets?.firstOrNull { it.name == id.id && it.type == "FM" }
            if (preset != null) {
                player.play(PresetIdImpl(preset.number.toString()))
                Acknowledgement.Success
            } else Acknowledgement.Failure(NaimPlayback.Failure.FAVOURITE_NOT_FOUND, "Legacy fm ${fmId.value} not found on legacy ${player.id}")
        } else {
            val radio = LeoRadioObject(id.id, "", getLeoProduct(id.productId))
            playInDeviceCode(radio)
        }
    }


    override suspend fun play(iRadioId: IRadioId): Acknowledgement<out NaimPlayback.Failure> {
        return if (player is UnitiDevice) {
            val id = NaimIdentifyBodger.unpack(iRadioId)
            // This is the same legacy preset lookup, but it matches type "INTERNET".
            val preset = player.presets?.firstOrNull { it.name == id.id && it.type == "INTERNET" }
            if (preset != null) {
                player.play(PresetIdImpl(preset.number.toString()))
                Acknowledgement.Success
            } else Acknowledgement.Failure(NaimPlayback.Failure.FAVOURITE_NOT_FOUND, "Legacy iRadio ${iRadioId.value} not found on legacy ${player.id}")
        } else {
            val id = NaimIdentifyBodger.unpack(iRadioId)
            // Ids starting with "favourites" are looked up among the product's favourites instead
            // of being wrapped as a plain radio object.
            if (!id.id.startsWith("favourites")) {
                val radio = LeoRadioObject(id.id, "", getLeoProduct(id.productId))
                playInDeviceCode(radio)
            } else {
                val favourite = getLeoProduct(id.productId).FAVOURITES.getfavouriteForUssi(id.id)
                if (favourite != null)
                    playInDeviceCode(favourite)
                else
                    Acknowledgement.Failure(NaimPlayback.Failure.FAVOURITE_NOT_FOUND, "iRadio ${iRadioId.value} Favourite Not Found")
            }
        }
    }

    override suspend fun play(presetId: PresetId): Acknowledgement<out NaimPlayback.Failure> {
        player.play(presetId)
        return Acknowledgement.Success
    }

    override suspend fun queueNext(track: Track): Acknowledgement<out NaimPlayback.Failure> {
        // queueNext passes true and queueLast passes false; that flag is the only difference
        // between them.
        player.queueTracks(listOf( leoTrackForTrack(track.id) ?: return Acknowledgement.Failure(NaimPlayback.Failure.UNKNOWN_ERROR) ), true )
        return Acknowledgement.Success
    }

    override suspend fun queueNext(tracks: List<Track>): Acknowledgement<out NaimPlayback.Failure> {
        // mapNotNull silently drops tracks whose details fail to load. Even when every track fails
        // and the list is empty, queueTracks is still called and Success is returned.
        player.queueTracks( tracks.mapNotNull { leoTrackForTrack(it.id) }, true )
        return Acknowledgement.Success
    }

    override suspend fun queueLast(track: Track): Acknowledgement<out NaimPlayback.Failure> {
        player.queueTracks( listOf( leoTrackForTrack(track.id) ?: return Acknowledgement.Failure(NaimPlayback.Failure.UNKNOWN_ERROR) ), false )
        return Acknowledgement.Success
    }

    override suspend fun queueLast(tracks: List<Track>): Acknowledgement<out NaimPlayback.Failure> {
        player.queueTracks( tracks.mapNotNull { leoTrackForTrack(it.id) }, false )
        return Acknowledgement.Success
    }

    private suspend fun leoTrackForTrack(trackId: TrackId): LeoTrack? {
        // The track id is split into the item id and the productId of the product that owns it.
        val id = LeoIdentifyBodger.unbodgeLeoItem(trackId) 
        return ensureComplete( LeoTrack(id.id, "", getLeoProduct(id.productId)) )
    }

    /**
     * Suspends until the device's play callback fires. Any error becomes UNKNOWN_ERROR carrying
     * the error's localized message, and no error becomes Success.
     */
    private suspend fun<T:LeoRootObject> playInDeviceCode(leoObj: T): Acknowledgement<out NaimPlayback.Failure> = suspendCoroutine {
        player.play(leoObj ) { _, e ->
            if(e != null) it.resume( Acknowledgement.Failure(NaimPlayback.Failure.UNKNOWN_ERROR, e.localizedMessage))
            else it.resume( Acknowledgement.Success )
        }
    }

    // Resumes with null when the track details could not be loaded
    private suspend fun ensureComplete(leoTrack: LeoTrack): LeoTrack? = suspendCoroutine {
        leoTrack.ensureComplete { _, e ->
            if(e != null) it.resume(null)
            else it.resume(leoTrack)
        }
    }

    private fun getLeoProduct(productId: ProductId): LeoProduct {
        // The device registered for productId must be a Leo. Any other device type, or a null
        // result, makes this cast throw instead of returning a failure.
        return (DeviceManager.deviceManager().getDevice(productId) as Leo).leoProduct
    }

}

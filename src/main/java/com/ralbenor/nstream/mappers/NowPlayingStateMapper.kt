package com.ralbenor.nstream.mappers

import com.prirador.domain.entities.nowplaying.BluetoothConnectionState
import com.prirador.domain.entities.nowplaying.NowPlayingRepeat
import com.prirador.domain.entities.nowplaying.NowPlayingState
import com.ralbenor.leolib.data.model.enums.Model
import com.ralbenor.leolib.data.model.enums.NowPlayingRestrictions
import com.ralbenor.leolib.data.model.enums.TransportState
import com.ralbenor.leolib.data.model.inputs.Input
import com.ralbenor.leolib.data.model.nowplaying.NowPlaying

/**
 * Turns what a product reports as playing into the state the now playing screens show.
 */
class NowPlayingStateMapper {

    /**
     * A restriction flag set by the product hides the control it names; a live stream has no
     * seek bar and no track before or after.
     */
    fun fromLeoObject(
        nowPlaying: NowPlaying,
        playqueue: Input.Playqueue,
        bluetooth: Input.Bluetooth,
        shouldShowMultiroom: Boolean,
        model: Model?,
    ): NowPlayingState = with(nowPlaying) {
        val fromQueue = source == "playqueue" && playqueue.playqueueSize > 0
        val canSeek = !live && duration > 0 && restrictSeek == NowPlayingRestrictions.NoRestrictions
        val subtitle = artistName.ifEmpty { station }
        NowPlayingState(
            details1 = title,
            details2 = subtitle,
            details3 = albumName,
            details4 = description,
            miniMetadataTitle = title,
            miniMetadataSubtitle = subtitle,
            miniMetadataAlbum = albumName,
            artworkPrimaryUrl = artworkTrackUrl.ifEmpty { artworkUrl },
            artworkUrl = artworkUrl,
            artworkArtistUrl = artworkArtistUrl,
            artworkSourceUrl = artworkSourceUrl,
            artworkTrackUrl = artworkTrackUrl,
            stationId = stationId,
            stationKey = stationKey,
            sourceApplication = sourceApplication,
            sourceDetail = sourceDetail,
            duration = duration,
            seekPosition = seekPosition,
            frequency = if (frequency > 0) frequency.toString() else "",
            imageSize = imageSize,
            error = error,
            favouriteUssi = favouriteUssi,
            presetId = presetId,
            repeat = NowPlayingRepeat.entries.firstOrNull { it.value == repeat.value } ?: NowPlayingRepeat.Off,
            shouldShowFavourite = favouriteUssi.isNotEmpty(),
            shouldShowRegularPlayButton = restrictPause == NowPlayingRestrictions.NoRestrictions,
            showShuffle = fromQueue,
            showRepeat = fromQueue,
            showSeekBar = !live && duration > 0,
            enableSeek = canSeek,
            showSkipNext = !live && restrictSkipNext == NowPlayingRestrictions.NoRestrictions,
            showSkipPrev = !live && restrictSkipPrev == NowPlayingRestrictions.NoRestrictions,
            shouldShowStopButton = live && restrictStop == NowPlayingRestrictions.NoRestrictions,
            shouldShowTuneFMUp = source == "fm",
            shouldShowTuneFMDown = source == "fm",
            shuffle = shuffle,
            source = source,
            sourceMultiroom = sourceMultiroom,
            shouldShowMultiroom = shouldShowMultiroom,
            streamDomain = streamDomain,
            streamMessage = streamMessage,
            isPlaying = transportState == TransportState.Playing,
            shouldEnableScrubbingControls = canSeek,
            isLive = live,
            bluetoothConnectionState = BluetoothConnectionState.entries.firstOrNull { it.name == bluetooth.connectionState.name }
                ?: BluetoothConnectionState.UNKNOWN,
            shouldShowInMyDevices = transportState == TransportState.Playing || transportState == TransportState.Paused,
            socialFB = socialFB,
            socialIG = socialIG,
            socialUrl = socialUrl,
            socialX = socialX,
            country = country,
            genre = genre,
            artist = tivoArtist.ifEmpty { artistName },
            track = tivoTrack.ifEmpty { title },
            station = station,
        )
    }
}

package com.ralbenor.nstream.mappers

import com.prirador.domain.entities.nowplaying.BluetoothConnectionState
import com.prirador.domain.entities.nowplaying.NowPlayingRepeat
import com.prirador.domain.entities.nowplaying.NowPlayingState
import com.ralbenor.leolib.data.model.enums.Model
import com.ralbenor.leolib.data.model.enums.NowPlayingRestrictions
import com.ralbenor.leolib.data.model.enums.TransportState
import com.ralbenor.leolib.data.model.inputs.Input
import com.ralbenor.leolib.data.model.nowplaying.NowPlaying
import com.ralbenor.uniti.UnitiBCInputHelper
import com.ralbenor.uniti.UnitiDABInputHelper
import com.ralbenor.uniti.UnitiFMInputHelper
import com.ralbenor.uniti.UnitiInputHelper
import com.ralbenor.uniti.UnitiSpotifyInputHelper
import java.util.concurrent.TimeUnit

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

    /**
     * An older product reports what plays through the helper of its current input, with times in
     * whole seconds; an input whose helper carries no metadata gives just its name as the source.
     */
    fun fromLegacyObject(
        inputHelper: UnitiInputHelper?,
        input: String,
        shouldShowMultiroom: Boolean,
    ): NowPlayingState = when (inputHelper) {
        is UnitiBCInputHelper -> with(inputHelper) {
            val total = totalTime().toIntOrNull() ?: 0
            val live = total <= 0
            val title = trackName().ifEmpty { stationName() }
            val subtitle = artistName().ifEmpty { stationInfo() }
            val state = transportState()
            NowPlayingState(
                details1 = title,
                details2 = subtitle,
                details3 = albumName(),
                miniMetadataTitle = title,
                miniMetadataSubtitle = subtitle,
                miniMetadataAlbum = albumName(),
                artworkPrimaryUrl = coverartURL(),
                artworkUrl = coverartURL(),
                duration = total,
                seekPosition = trackTime().toIntOrNull() ?: 0,
                seekTimeUnit = TimeUnit.SECONDS,
                presetId = presetNumber(),
                repeat = if (repeatState()) NowPlayingRepeat.RepeatAll else NowPlayingRepeat.Off,
                shuffle = randomState(),
                showShuffle = !live,
                showRepeat = !live,
                showSeekBar = !live,
                enableSeek = !live && seekToTimeSupported(),
                shouldEnableScrubbingControls = !live && seekToTimeSupported(),
                showSkipNext = allowNavAndTransport(),
                showSkipPrev = allowNavAndTransport(),
                shouldShowStopButton = live,
                source = input,
                sourceLegacy = input,
                shouldShowMultiroom = shouldShowMultiroom,
                isPlaying = state == UnitiBCInputHelper.BCTransportState.Playing,
                isLive = live,
                shouldShowInMyDevices = state == UnitiBCInputHelper.BCTransportState.Playing || state == UnitiBCInputHelper.BCTransportState.Paused,
                genre = genre(),
                station = stationName(),
            )
        }
        is UnitiSpotifyInputHelper -> with(inputHelper) {
            val total = totalTime.toIntOrNull() ?: 0
            NowPlayingState(
                details1 = track ?: "",
                details2 = artist ?: "",
                details3 = album ?: "",
                miniMetadataTitle = track ?: "",
                miniMetadataSubtitle = artist ?: "",
                miniMetadataAlbum = album ?: "",
                duration = total,
                seekPosition = trackTime.toIntOrNull() ?: 0,
                seekTimeUnit = TimeUnit.SECONDS,
                repeat = if (repeatState) NowPlayingRepeat.RepeatAll else NowPlayingRepeat.Off,
                shuffle = randomState,
                showShuffle = true,
                showRepeat = true,
                showSeekBar = total > 0,
                enableSeek = false,
                shouldEnableScrubbingControls = false,
                showSkipNext = true,
                showSkipPrev = true,
                source = input,
                sourceLegacy = input,
                shouldShowMultiroom = shouldShowMultiroom,
                isPlaying = connectionState == UnitiSpotifyInputHelper.UnitiSpotifyPlayerState.PLAYING,
                shouldShowInMyDevices = connectionState == UnitiSpotifyInputHelper.UnitiSpotifyPlayerState.PLAYING ||
                    connectionState == UnitiSpotifyInputHelper.UnitiSpotifyPlayerState.PAUSED,
            )
        }
        is UnitiFMInputHelper -> with(inputHelper) {
            NowPlayingState(
                details1 = stationName ?: "",
                details2 = radioText ?: "",
                miniMetadataTitle = stationName ?: "",
                miniMetadataSubtitle = radioText ?: "",
                frequency = currentFrequency ?: "",
                shouldShowTuneFMUp = true,
                shouldShowTuneFMDown = true,
                source = input,
                sourceLegacy = input,
                shouldShowMultiroom = shouldShowMultiroom,
                isPlaying = true,
                isLive = true,
                shouldEnableScrubbingControls = false,
                genre = stationGenre ?: "",
                station = stationName ?: "",
            )
        }
        is UnitiDABInputHelper -> with(inputHelper) {
            NowPlayingState(
                details1 = stationName ?: "",
                details2 = radioText ?: "",
                miniMetadataTitle = stationName ?: "",
                miniMetadataSubtitle = radioText ?: "",
                source = input,
                sourceLegacy = input,
                shouldShowMultiroom = shouldShowMultiroom,
                isPlaying = true,
                isLive = true,
                shouldEnableScrubbingControls = false,
                genre = stationGenre ?: "",
                station = stationName ?: "",
            )
        }
        else -> NowPlayingState(
            source = input,
            sourceLegacy = input,
            shouldShowMultiroom = shouldShowMultiroom,
            shouldEnableScrubbingControls = false,
        )
    }
}

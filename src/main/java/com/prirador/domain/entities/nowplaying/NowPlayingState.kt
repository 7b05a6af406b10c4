/*
 * Holds an immutable snapshot of what a now-playing screen shows: track text, artwork links,
 * station and source identity, seek progress, social links, and flags that pick which controls
 * appear. Every field has a default, so a bare instance is not playing, has no error, has repeat
 * off, and of all the flags only the regular play button and scrubbing controls are on. Being a
 * data class, it is updated through copy with named arguments, and equality compares every field.
 */
package com.prirador.domain.entities.nowplaying

import com.ralbenor.leolib.data.model.enums.NowPlayingError
import java.util.concurrent.TimeUnit

/**
 * duration and seekPosition are plain Ints whose unit is held in seekTimeUnit, milliseconds by
 * default, so seekPosition 90000 means 90 seconds unless the unit is changed. sourceLegacy and
 * legacyError are the only nullable fields and default to null, while the other text fields
 * default to empty strings.
 */
data class NowPlayingState(
    val details1 : String = "",
    val details2 : String = "",
    val details3 : String = "",
    val details4 : String = "",
    val miniMetadataTitle: String = "",
    val miniMetadataSubtitle: String = "",
    val miniMetadataAlbum: String = "",
    val artworkPrimaryUrl: String = "",
    val artworkUrl: String = "",
    val artworkArtistUrl: String = "",
    val artworkSourceUrl: String = "",
    val artworkTrackUrl: String = "",
    val artworkPlaceholder: Int = 0,
    val stationId: String = "",
    val stationKey: String = "",
    val sourceApplication: String = "",
    val sourceDetail: String = "",

    val duration: Int = 0,
    val seekPosition: Int = 0,
    val seekTimeUnit: TimeUnit = TimeUnit.MILLISECONDS,

    val frequency: String = "",
    val imageSize: String = "",
    val error: NowPlayingError = NowPlayingError.NoError,
    val favouriteUssi: String = "",
    val presetId: Int = 0,
    val repeat: NowPlayingRepeat = NowPlayingRepeat.Off,
    val shouldShowFavourite: Boolean = false,
    val shouldShowRegularPlayButton: Boolean = true,
    val showShuffle: Boolean = false,
    val showRepeat: Boolean = false,
    val showSeekBar: Boolean = false,
    val enableSeek: Boolean = false,
    val showSkipNext: Boolean = false,
    val showSkipPrev: Boolean = false,
    val shouldShowStopButton: Boolean = false,
    val shouldShowTuneFMUp: Boolean = false,
    val shouldShowTuneFMDown: Boolean = false,
    val shuffle: Boolean = false,
    val source: String = "",
    val sourceLegacy: String? = null,
    val sourceMultiroom: String = "",
    val shouldShowMultiroom: Boolean = false,
    val streamDomain: String = "",
    val streamMessage: String = "",
    val isPlaying: Boolean = false,
    val shouldEnableScrubbingControls: Boolean = true,
    val isLive: Boolean = false,
    val bluetoothConnectionState: BluetoothConnectionState = BluetoothConnectionState.IDLE,
    val shouldShowInMyDevices: Boolean = false,
    val socialFB: String = "",
    val socialIG: String = "",
    val socialUrl: String = "",
    val socialX: String = "",
    val country: String = "",
    val genre: String = "",
    val language: String = "",
    val artist: String = "",
    val track: String = "",
    val station: String = "",
    val legacyError: String? = null,
)

/*
 * Drives a now-playing screen for one product. On construction it starts two coroutines in
 * viewModelScope that combine use-case flows into four read-only StateFlows for the app bar, the
 * detail area, the playback controls and the seek bar. The first pipeline picks a title from the
 * playing station, the input-source list or a fixed fallback table, then derives an icon and image
 * key from that title. The second rewrites details, controls and seek bar together on every
 * emission. onEvent turns user events into use-case calls and reads back current state to pick the
 * call or its argument.
 */
package com.ralbenor.nowplaying.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.common.ralbenor.extensions.NO_OP
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.nowplaying.FavouriteState
import com.prirador.domain.usecases.AccessUseCases
import com.prirador.domain.usecases.BluetoothUseCases
import com.prirador.domain.usecases.FmRadioUseCases
import com.prirador.domain.usecases.InputSourcesUseCases
import com.prirador.domain.usecases.LegacyDabUseCases
import com.prirador.domain.usecases.NowPlayingUseCases
import com.prirador.domain.utils.ResourceUtils
import com.ralbenor.nowplaying.R
import com.ralbenor.nowplaying.presentation.shared.components.appbar.NowPlayingAppBarState
import com.ralbenor.nowplaying.presentation.shared.components.controls.NowPlayingBigButtonState
import com.ralbenor.nowplaying.presentation.shared.components.controls.NowPlayingControlState
import com.ralbenor.nowplaying.presentation.shared.components.details.NowPlayingDetailsState
import com.ralbenor.nowplaying.presentation.shared.components.seekbar.SeekBarState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Every flow query and command is scoped to productId, so one instance serves one product; Factory
 * supplies the id.
 */
class NowPlayingViewModel(val productId: ProductId) : ViewModel(), KoinComponent {

    /**
     * Resolved from Koin eagerly at construction, unlike the lazy members below, so these bindings
     * must be registered before the ViewModel is created.
     */
    private val nowPlayingUseCases: NowPlayingUseCases = get()
    private val inputSourcesUseCases: InputSourcesUseCases = get()

    // Injected lazily; only used for FM scanning and stepping
    private val fmUseCases: FmRadioUseCases by lazy { get<FmRadioUseCases>() }
    /**
     * Resolved on first use, which only the legacy DAB rescan event triggers.
     */
    private val dabUseCases: LegacyDabUseCases by lazy { get<LegacyDabUseCases>() }

    // Injected lazily; only used for Bluetooth pairing and dropping the connection
    private val bluetoothUseCases: BluetoothUseCases by lazy { get<BluetoothUseCases>() }

    /**
     * Resolves string resources for fallback titles, the unavailable-station subtitle and the
     * Chromecast title match.
     */
    private val resourceUtils = get<ResourceUtils>()
    /**
     * Supplies the access-protection flow whose multiRoom flag hides the multiroom control.
     */
    private val accessUseCases = get<AccessUseCases>()

    /**
     * Each private mutable flow is written only inside this class; the public twin is its
     * read-only view for the UI.
     */
    private val _titleState: MutableStateFlow<NowPlayingAppBarState> = MutableStateFlow(NowPlayingAppBarState())
    val titleState: StateFlow<NowPlayingAppBarState> = _titleState.asStateFlow()

    private val _controlState: MutableStateFlow<NowPlayingControlState> = MutableStateFlow(
        NowPlayingControlState()
    )
    val controlState: StateFlow<NowPlayingControlState> = _controlState.asStateFlow()

    /**
     * Also read by the seek-forward and seek-backward events, which step from its last position.
     */
    private val _seekBarState: MutableStateFlow<SeekBarState> = MutableStateFlow(SeekBarState())
    val seekBarState: StateFlow<SeekBarState> = _seekBarState.asStateFlow()

    /**
     * Besides feeding the UI, its source field decides whether Next and Previous scan FM or skip
     * tracks.
     */
    private val _detailState: MutableStateFlow<NowPlayingDetailsState> = MutableStateFlow(
        NowPlayingDetailsState()
    )
    val detailsState: StateFlow<NowPlayingDetailsState> = _detailState.asStateFlow()

    init {
        // Title pipeline. combine emits only after all three flows have produced a value, and
        // filterNotNull keeps the title waiting until something is actually playing.
        viewModelScope.launch {
            val filteredSources = inputSourcesUseCases.availableInputSources(productId)
            val currentInputSource = inputSourcesUseCases.currentInputSource(productId)
            val currentlyPlaying = nowPlayingUseCases.currentlyPlaying(productId).filterNotNull()

            combine(filteredSources, currentInputSource, currentlyPlaying) { sources, currentSource, nowPlaying ->
                if (nowPlaying.source == NowPlayingInputSource.RADIO.source && nowPlaying.sourceLegacy == null) {
                    // Internet radio that is not a legacy source shows the station name instead of
                    // the input's title.
                    nowPlaying.station
                } else {
                    // The "upnp" id, in any case, skips the input list and takes its title from the
                    // fixed backup table, which matches only the exact lowercased id.
                    if (currentSource.equals("upnp", ignoreCase = true)) getBackupTitleIfAvailable(currentSource) else {
                        // Otherwise the input list entry with the current id supplies the title;
                        // an id missing from the list, or an entry without a title, falls back to
                        // the fixed table.
                        val asset = sources.firstOrNull { it.id == currentSource }
                        asset?.title ?: getBackupTitleIfAvailable(currentSource)
                    }
                }
            }.collect { title ->
                _titleState.update {
                    // Icon and image key come from the chosen title, not from the source id.
                    // Example: "qq" falls back to the literal "QQ", which matches the icon table
                    // directly.
                    NowPlayingAppBarState(
                        title = title,
                        icon = getSourceIconIfAvailable(title),
                        imageKey = getSourceImageKeyIfAvailable(title)
                    )
                }
            }
        }


        // Details, controls and seek bar pipeline. The combine lambda only writes state and
        // returns Unit, so collect() with no action is what keeps it running.
        viewModelScope.launch {
            val currentlyPlaying = nowPlayingUseCases.currentlyPlaying(productId).filterNotNull()
            val accessState = accessUseCases.getAccessProtected(productId)
            val favouriteState = nowPlayingUseCases.favouriteState(productId)
            val legacyError = nowPlayingUseCases.legacyError(productId)

            // Any emission from the four flows rewrites all three states from the latest value of
            // each.
            combine(currentlyPlaying, accessState, favouriteState, legacyError) { nowPlaying, ap, favourite, legacyErr ->
                _detailState.update {
                    // copy keeps any field this mapping does not set from the previous state.
                    it.copy(
                        artworkPrimaryUrl = nowPlaying.artworkPrimaryUrl,
                        artworkUrl = nowPlaying.artworkUrl,
                        artworkArtistUrl = nowPlaying.artworkArtistUrl,
                        artworkSourceUrl = nowPlaying.artworkSourceUrl,
                        artworkTrackUrl = nowPlaying.artworkTrackUrl,
                        artworkPlaceholder = nowPlaying.artworkPlaceholder,
                        shouldShowFavourite = nowPlaying.shouldShowFavourite,
                        favouriteState = if (nowPlaying.shouldShowFavourite && favourite == FavouriteState.NotFavourable)
                            FavouriteState.Unfavoured else favourite ?: FavouriteState.NotFavourable,
                        shouldShowSourceIcon = false,
                        sourceIcon = null,
                        details1 = nowPlaying.details1,
                        details2 = nowPlaying.details2,
                        details3 = nowPlaying.details3,
                        details4 = nowPlaying.details4,
                        frequency = nowPlaying.frequency,
                        shouldShowStationDetails = isRadio(nowPlaying.source),
                        isInternetRadio = nowPlaying.source == NowPlayingInputSource.RADIO.source,
                        isLive = nowPlaying.isLive,
                        source = nowPlaying.source,
                        socialFB = nowPlaying.socialFB,
                        socialIG = nowPlaying.socialIG,
                        socialUrl = nowPlaying.socialUrl,
                        socialX = nowPlaying.socialX,
                        country = nowPlaying.country,
                        genre = nowPlaying.genre,
                        artist = nowPlaying.artist,
                        track = nowPlaying.track,
                        station = nowPlaying.station,
                        isLegacy = nowPlaying.sourceLegacy != null,
                        miniMetadataTitle = nowPlaying.miniMetadataTitle,
                        miniMetadataSubtitle = if (legacyErr != null) if (nowPlaying.source == NowPlayingInputSource.RADIO.source) resourceUtils.getString(
                            R.string.ui_str_nstream_streaming_input_station_unavailable
                        ) else "" else nowPlaying.miniMetadataSubtitle,
                        miniMetadataAlbum = nowPlaying.miniMetadataAlbum
                    )
                }
                // Multiroom is shown only when the source allows it and access protection does not
                // flag multiRoom. Play/pause is shown only for Bluetooth and AirPlay. Radio that
                // is not live counts as a podcast.
                _controlState.update {
                    it.copy(
                        isPlaying = nowPlaying.isPlaying,
                        shouldEnableScrubbingControls = nowPlaying.shouldEnableScrubbingControls,
                        shouldShowMultiroom = !ap.multiRoom && nowPlaying.shouldShowMultiroom,
                        bluetoothConnectionState = nowPlaying.bluetoothConnectionState,
                        bigButtonState = NowPlayingBigButtonState.fromNowPlayingState(nowPlaying),
                        shouldShowStop = nowPlaying.shouldShowStopButton,
                        shouldShowPlay = nowPlaying.shouldShowRegularPlayButton,
                        shouldShowPlayPause = nowPlaying.source == NowPlayingInputSource.BLUETOOTH.source || nowPlaying.source == NowPlayingInputSource.AIRPLAY.source,
                        shouldShowSkipPrevious = nowPlaying.showSkipPrev,
                        shouldShowSkipNext = nowPlaying.showSkipNext,
                        shouldShowShuffle = nowPlaying.showShuffle,
                        shouldShowRepeat = nowPlaying.showRepeat,
                        shouldShowTuneFMUp = nowPlaying.shouldShowTuneFMUp,
                        shouldShowTuneFMDown = nowPlaying.shouldShowTuneFMDown,
                        shuffleEnabled = nowPlaying.shuffle,
                        repeatMode = nowPlaying.repeat,
                        showSeekBar = nowPlaying.showSeekBar,
                        isPodcast = nowPlaying.source == NowPlayingInputSource.RADIO.source && !nowPlaying.isLive
                    )
                }
                // Mirrors position, duration, unit and seekability so the skip events below can
                // clamp against the latest values.
                _seekBarState.update {
                    it.copy(
                        duration = nowPlaying.duration,
                        position = nowPlaying.seekPosition,
                        timeUnit = nowPlaying.seekTimeUnit,
                        canSeek = nowPlaying.enableSeek
                    )
                }
            }.collect()
        }
    }

    /**
     * Each event maps to one use-case call. Events not listed fall to NO_OP and are ignored.
     */
    fun onEvent(event: NowPlayingEvent) {
        when (event) {
            NowPlayingEvent.OnPlayClicked -> nowPlayingUseCases.play(productId)
            NowPlayingEvent.OnPlayPauseClicked -> nowPlayingUseCases.togglePlayPause(productId)
            NowPlayingEvent.OnPauseClicked -> nowPlayingUseCases.pause(productId)
            NowPlayingEvent.OnStopClicked -> nowPlayingUseCases.stop(productId)
            NowPlayingEvent.OnNextClicked -> {
                // While the details show an FM source, Next scans up the band instead of skipping
                // a track.
                if (_detailState.value.source == NowPlayingInputSource.FM.source) fmUseCases.scanUp(productId) else nowPlayingUseCases.next(productId)
            }

            NowPlayingEvent.OnPreviousClicked -> {
                // The FM counterpart of Next, scanning down.
                if (_detailState.value.source == NowPlayingInputSource.FM.source) fmUseCases.scanDown(productId) else nowPlayingUseCases.previous(productId)
            }

            is NowPlayingEvent.OnSeekBarChanged -> nowPlayingUseCases.seek(productId, event.seekPosition)
            // Jumps 30000 units forward, capped at the duration. Example: position 100000 with
            // duration 110000 gives 130000, so it seeks to 110000.
            NowPlayingEvent.OnSeekForwards -> _seekBarState.value.let { state ->
                val modifiedValue = state.position.plus(30000)
                val seek = if (modifiedValue <= state.duration) modifiedValue else state.duration
                nowPlayingUseCases.seek(productId, seek)
            }

            NowPlayingEvent.OnSeekBackwards -> _seekBarState.value.let { state ->
                val modifiedValue = state.position.minus(15000)
                val seek = if (modifiedValue < 0) 0 else modifiedValue
                nowPlayingUseCases.seek(productId, seek)
            }

            is NowPlayingEvent.OnRepeatClicked -> nowPlayingUseCases.repeat(productId, event.repeatMode)
            // Sends the opposite of the last shuffle flag seen in the control state rather than a
            // fixed value.
            NowPlayingEvent.OnShuffleClicked -> nowPlayingUseCases.shuffle(
                productId,
                !controlState.value.shuffleEnabled
            )

            // The stream button stops while playing and otherwise resumes.
            NowPlayingEvent.OnStreamButtonClicked -> if (controlState.value.isPlaying) nowPlayingUseCases.stop(productId) else nowPlayingUseCases.resume(
                productId
            )

            NowPlayingEvent.OnLegacyDABScanClicked -> dabUseCases.rescan(productId)
            NowPlayingEvent.OnStepUpClicked -> fmUseCases.stepUp(productId)
            NowPlayingEvent.OnStepDownClicked -> fmUseCases.stepDown(productId)
            // Reaching any of these Bluetooth events is the first use of bluetoothUseCases and
            // resolves it from Koin.
            NowPlayingEvent.OnDropConnectionClicked -> bluetoothUseCases.dropConnection(productId)
            NowPlayingEvent.OnPairClicked -> bluetoothUseCases.startPairing(productId)
            NowPlayingEvent.OnStopPairingClicked -> bluetoothUseCases.stopPairing(productId)
            else -> NO_OP
        }
    }

    /**
     * Matches the lowercased id against fixed names, so "AirPlay" and "airplay" give the same
     * title. Any id not listed gets the not-playing string.
     */
    private fun getBackupTitleIfAvailable(currentSource: String): String {
        return when (currentSource.lowercase()) {
            "multiroom" -> resourceUtils.getString(R.string.ui_str_unitilib_default_input_name_multiroom)
            "airplay" -> resourceUtils.getString(R.string.ui_str_unitilib_default_input_name_airplay)
            "gcast" -> resourceUtils.getString(R.string.ui_str_nstream_np800_setup_chromecast_title)
            "qobuz" -> resourceUtils.getString(R.string.ui_str_nstream_qobuz_title)
            "spotify" -> resourceUtils.getString(R.string.ui_str_unitilib_default_input_name_spotify)
            "upnp" -> resourceUtils.getString(R.string.ui_str_unitilib_default_input_name_upnp)
            "roon" -> "roon"
            "qq" -> "QQ"
            else -> resourceUtils.getString(R.string.ui_str_nstream_now_playing_not_playing)
        }
    }

    /**
     * Exact, case-sensitive match on the displayed title. Titles from resource strings reach an
     * icon only if the string equals one of these literals exactly.
     */
    private fun getSourceIconIfAvailable(title: String) = when (title) {
        "Spotify" -> R.drawable.ui_now_playing_logo_spotify
        "TIDAL" -> R.drawable.service_tidal_connect
        "QQ" -> R.drawable.service_qq_music
        "Qobuz" -> R.drawable.ic_logo_qobuz_connect
        "roon" -> R.drawable.service_roon_ready
        else -> null
    }

    /**
     * Case-insensitive substring match on the Chromecast title string, so any title containing it
     * yields the "gcast" key.
     */
    private fun getSourceImageKeyIfAvailable(title: String) = when {
        title.contains(
            resourceUtils.getString(R.string.ui_str_nstream_np800_setup_chromecast_title),
            true
        ) -> "gcast"

        else -> null
    }

    /**
     * Covers radio, FM and DAB, which all get the stream button. By contrast, isInternetRadio is
     * set for the radio source only.
     */
    private fun isRadio(source: String) =
        source == NowPlayingInputSource.RADIO.source || source == NowPlayingInputSource.FM.source || source == NowPlayingInputSource.DAB.source

    /**
     * Builds a NowPlayingViewModel for the stored product whatever modelClass is requested; the
     * cast to T is unchecked.
     */
    class Factory(private val productId: ProductId) :
        ViewModelProvider.NewInstanceFactory() {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return NowPlayingViewModel(productId) as T
        }
    }
}

/*
 * Builds the home now-playing card state for one product and turns card clicks into playback
 * use-case calls. In init, four use-case flows are combined into one HomeNowPlayingState, which is
 * exposed read-only through state. Separately, a stored preference observer sets the
 * volume-control flag. onEvent reads the latest source from that state to pick which command to
 * send. onCleared detaches the same observer instance that init attached.
 */
package com.ralbenor.nowplaying.presentation.homenowplaying

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.common.ralbenor.extensions.NO_OP
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.inputsources.InputSourceAssets
import com.prirador.domain.entities.nowplaying.NowPlayingState
import com.prirador.domain.usecases.InputSourcesUseCases
import com.prirador.domain.usecases.NowPlayingUseCases
import com.prirador.domain.usecases.PersistentStoreUseCases
import com.prirador.domain.utils.ResourceUtils
import com.ralbenor.nowplaying.R
import com.ralbenor.nowplaying.presentation.NowPlayingEvent
import com.ralbenor.nowplaying.presentation.NowPlayingInputSource
import com.ralbenor.nowplaying.util.isSimpleInput
import com.ralbenor.nowplaying.util.isStreamingSource

import kotlinx.coroutines.Dispatchers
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

class HomeNowPlayingViewModel(val productId: ProductId) : ViewModel(), KoinComponent {

    private val nowPlayingUseCases: NowPlayingUseCases = get()
    internal val resourceUtils: ResourceUtils = get()
    private val persistentStoreUseCases: PersistentStoreUseCases = get()
    private val inputSourcesUseCases: InputSourcesUseCases = get()

    /**
     * Every writer goes through update, which applies each copy atomically, so the combine
     * collector and the preference observer never overwrite each other's fields.
     */
    private val _state = MutableStateFlow(HomeNowPlayingState())
    val state: StateFlow<HomeNowPlayingState> = _state.asStateFlow()

    /**
     * This lambda is kept in a field so that onCleared can remove the exact instance init
     * registered; a null or false preference both give false.
     */
    private val volControlPreferenceObserver: (Boolean?) -> Unit = { pref ->
        _state.update { currentState ->
            currentState.copy(showVolumePreference = pref == true)
        }
    }

    init {
        viewModelScope.launch {
            // This launch uses viewModelScope's default main dispatcher, so the observer is
            // registered on the main thread, unlike the Default-dispatcher collector below.
            persistentStoreUseCases.observePreference(PersistentStoreUseCases.BooleanPreference.ALWAYS_SHOW_VOL_CONTROLS)
                .observeForever(volControlPreferenceObserver)
        }
        viewModelScope.launch(Dispatchers.Default) {
            // combine emits only after all four flows have each emitted once, then on any change.
            // filterNotNull drops null now-playing values, so the last non-null one is kept.
            combine(
                nowPlayingUseCases.currentlyPlaying(productId).filterNotNull(),
                inputSourcesUseCases.availableInputSources(productId),
                inputSourcesUseCases.currentInputSource(productId),
                nowPlayingUseCases.legacyError(productId)
            ){ nowPlaying: NowPlayingState, availableInputSources: List<InputSourceAssets>, currentInputSourceId: String?, legacyError: String? ->
                val simpleInput = isSimpleInput(nowPlaying.source)
                _state.update { currentState ->
                    currentState.copy(
                        isPlaying = nowPlaying.isPlaying,
                        artwork = nowPlaying.artworkPrimaryUrl,
                        artworkPlaceholder = nowPlaying.artworkPlaceholder,
                        title = when {
                            // A blank source always wins, showing the not-playing text even for
                            // simple inputs.
                            nowPlaying.source.isBlank() -> resourceUtils.getString(R.string.ui_str_nstream_now_playing_not_playing)
                            // For a simple input, the title of the available source whose id
                            // matches the current input id is used; no match or a null id gives an
                            // empty title.
                            simpleInput -> availableInputSources.find { it.id == currentInputSourceId }?.title ?: ""
                            else -> nowPlaying.miniMetadataTitle
                        },
                        subtitle = when {
                            // Without a legacy error the subtitle comes from the metadata; with one, only radio shows a message
                            legacyError == null -> nowPlaying.details3
                            // When a legacy error is present, a radio source shows the
                            // station-unavailable text; any other source shows an empty subtitle.
                            nowPlaying.source == NowPlayingInputSource.RADIO.source -> resourceUtils.getString(R.string.ui_str_nstream_streaming_input_station_unavailable)
                            else -> ""
                        },
                        source = nowPlaying.source,
                        shouldShowControls = shouldShowControls(nowPlaying.source),
                        // Stop is shown while live radio is playing
                        shouldShowStopInsteadOfPause = nowPlaying.source == NowPlayingInputSource.RADIO.source && nowPlaying.isLive,
                        shouldShowMixedControls = nowPlaying.source.contains("bluetooth", true) || nowPlaying.source.contains("airplay", true)
                    )
                }
            }.collect()
        }
    }

    fun onEvent(event: NowPlayingEvent){
        when (event) {
            NowPlayingEvent.OnPlayClicked -> {
                // Streaming sources are resumed rather than played, and paused by a stop instead,
                // matching the stop button shown for live radio.
                if (isStreamingSource(_state.value.source)) {
                    nowPlayingUseCases.resume(productId)
                } else {
                    nowPlayingUseCases.play(productId)
                }
            }
            NowPlayingEvent.OnPauseClicked -> {
                if (isStreamingSource(_state.value.source)) {
                    nowPlayingUseCases.stop(productId)
                } else {
                    nowPlayingUseCases.pause(productId)
                }
            }
            NowPlayingEvent.OnPlayPauseClicked -> nowPlayingUseCases.togglePlayPause(productId)
            else -> NO_OP
        }
    }

    /**
     * Controls are shown only for a non-blank source that is not a simple input and contains none
     * of the listed fragments. The substring checks are case-sensitive, so "fm_tuner" hides
     * controls but "FM" does not.
     */
    internal fun shouldShowControls(source: String): Boolean {
        return source.isNotBlank()
                && !isSimpleInput(source)
                && !(source.contains("fm"))
                && !(source.contains("dab"))
                && !(source.contains("multiroom"))
    }

    /**
     * The preference is looked up again here to detach the stored observer, so it stops writing
     * into this cleared view model.
     */
    override fun onCleared() {
        persistentStoreUseCases.observePreference(PersistentStoreUseCases.BooleanPreference.ALWAYS_SHOW_VOL_CONTROLS)
            .removeObserver(volControlPreferenceObserver)
        super.onCleared()
    }

    class Factory(private val productId: ProductId): ViewModelProvider.NewInstanceFactory() {
        /**
         * modelClass is ignored, so this factory always builds a HomeNowPlayingViewModel for the
         * productId it was given.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return HomeNowPlayingViewModel(productId) as T
        }
    }
}

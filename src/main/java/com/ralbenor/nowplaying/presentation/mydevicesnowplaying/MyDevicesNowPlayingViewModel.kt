/*
 * Drives a compact now-playing card for one product by turning its power details, its
 * currently-playing stream and its input list into one state flow that the UI reads. A power
 * collector started in init launches a single update job on power-on and tears it down again on
 * Lona. The job combines the two use-case flows and rewrites the state on each change. onEvent
 * reads the source from that state to choose the playback or FM-scan call that a button press
 * becomes. With isLegacy set, init starts nothing, so the state keeps its defaults.
 */
package com.ralbenor.nowplaying.presentation.mydevicesnowplaying

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.common.ralbenor.extensions.NO_OP
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.nowplaying.NowPlayingState
import com.prirador.domain.entities.power.PowerState
import com.prirador.domain.usecases.FmRadioUseCases
import com.prirador.domain.usecases.NowPlayingUseCases
import com.prirador.domain.usecases.PowerUseCases
import com.prirador.domain.usecases.VolumeUseCases
import com.prirador.domain.usecases.settings.leolib.InputSettingsUseCases
import com.ralbenor.nowplaying.presentation.NowPlayingEvent
import com.ralbenor.nowplaying.presentation.NowPlayingInputSource
import com.ralbenor.nowplaying.util.isSimpleInput
import com.ralbenor.nowplaying.util.isStreamingSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.update
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class MyDevicesNowPlayingViewModel (
    val productId: ProductId,
    val isLegacy: Boolean = false
): ViewModel(), KoinComponent {

    /**
     * Non-null only while an update job exists. The power collector checks it so that repeated On
     * emissions never start a second job, and clears it after Lona so the next On starts a fresh
     * job.
     */
    private var nowplayingJob: Job? = null

    /**
     * Resolved at construction because init uses it at once. The use cases below are fetched from
     * Koin only on first use.
     */
    private val powerUseCases: PowerUseCases = get()
    private val nowPlayingUseCases: NowPlayingUseCases by lazy { get() }
    private val inputUseCases: InputSettingsUseCases by lazy { get() }
    private val fmUseCases: FmRadioUseCases by lazy { get() }
    private val volumeUseCases: VolumeUseCases by lazy { get() }

    private val _state = MutableStateFlow(MyDevicesNowPlayingState())
    val state  = _state.asStateFlow()

    init {
        if (!isLegacy) {
            // Start now-playing updates when the device powers on, reset the state when it enters network standby
            viewModelScope.launch {
                powerUseCases.getDetailsFlow(productId).collect {
                    // On emissions while a job already exists do nothing. Power states other than
                    // On and Lona also change nothing.
                    if (it.powerState == PowerState.On && nowplayingJob == null) {
                        volumeUseCases.refresh(productId)
                        launchNowPlayingJob()
                    } else if (it.powerState == PowerState.Lona) {
                        // Waiting for the job to finish before the reset is emitted keeps a late
                        // update from the old job from overwriting the default state.
                        nowplayingJob?.cancelAndJoin()
                        _state.emit(MyDevicesNowPlayingState())
                        nowplayingJob = null
                    }
                }
            }
        }
    }

    private fun launchNowPlayingJob() {
        // Runs on Dispatchers.Default. combine emits only after both flows have produced a value,
        // and again whenever either changes. Null now-playing values are dropped before they reach
        // it.
        nowplayingJob = viewModelScope.launch(Dispatchers.Default) {
            val currentlyPlaying = nowPlayingUseCases.currentlyPlaying(productId)
            val inputs = inputUseCases.getInputs(productId)
            combine(
                currentlyPlaying.filterNotNull(),
                inputs
            ) { currentlyPlayingValue, inputsValue ->

                _state.update { currentState ->
                    val isSimpleInput = isSimpleInput(currentlyPlayingValue.source)
                    // The stored isSimpleInput is also true for "inputs/fm", "inputs/dab" and any
                    // source containing "multiroom". The title branch below uses only the narrower
                    // local result.
                    currentState.copy(
                        isPlaying = currentlyPlayingValue.isPlaying,
                        isSimpleInput = isSimpleInput || currentlyPlayingValue.isRadioModuleInput() || currentlyPlayingValue.source.contains("multiroom"),
                        shouldShow = currentlyPlayingValue.shouldShowInMyDevices,
                        artwork = currentlyPlayingValue.artworkPrimaryUrl,
                        artworkPlaceholder = currentlyPlayingValue.artworkPlaceholder,
                        title = when {
                            // Uses the input whose ussi equals the source, taking its alias unless
                            // that is null or blank and otherwise its localizedName. For example,
                            // an alias of "  " falls back to localizedName. If no input matches,
                            // the title is an empty string.
                            isSimpleInput -> inputsValue.find {
                                it.ussi == currentlyPlayingValue.source
                            }?.let {
                                it.alias.takeUnless { alias -> alias.isNullOrBlank() } ?: it.localizedName
                            } ?: ""
                            else -> currentlyPlayingValue.miniMetadataTitle
                        },
                        subtitle = currentlyPlayingValue.details3,
                        source = currentlyPlayingValue.source,
                        useCombinedPlayPauseButton = currentlyPlayingValue.source == NowPlayingInputSource.BLUETOOTH.source ||
                                currentlyPlayingValue.source == NowPlayingInputSource.AIRPLAY.source,
                        shouldShowStopInsteadOfPause = currentlyPlayingValue.source == NowPlayingInputSource.RADIO.source && currentlyPlayingValue.isLive,
                        shouldShowNext = currentlyPlayingValue.showSkipNext
                    )
                }

            }.collect()
        }
    }

    /**
     * Exact string comparison, so any other spelling of these sources returns false.
     */
    private fun NowPlayingState.isRadioModuleInput(): Boolean {
        return this.source == "inputs/fm" || this.source == "inputs/dab"
    }

    fun onEvent(event: NowPlayingEvent) {
        // Taken from the last state update. Before any update, or after a Lona reset, this is the
        // default state's source.
        val source = _state.value.source
        when(event) {
            NowPlayingEvent.OnPlayPauseClicked -> nowPlayingUseCases.togglePlayPause(productId)
            NowPlayingEvent.OnPlayClicked -> {
                // On streaming sources, play becomes resume.
                if (isStreamingSource(source)) {
                    nowPlayingUseCases.resume(productId)
                } else {
                    nowPlayingUseCases.play(productId)
                }
            }
            NowPlayingEvent.OnPauseClicked -> {
                // On streaming sources, pause becomes stop.
                if (isStreamingSource(source)) {
                    nowPlayingUseCases.stop(productId)
                } else {
                    nowPlayingUseCases.pause(productId)
                }
            }
            NowPlayingEvent.OnStopClicked -> nowPlayingUseCases.stop(productId)
            NowPlayingEvent.OnNextClicked -> {
                // On FM, next and previous scan the tuner up or down rather than skipping tracks.
                if (source == NowPlayingInputSource.FM.source) {
                    fmUseCases.scanUp(productId)
                } else {
                    nowPlayingUseCases.next(productId)
                }
            }
            NowPlayingEvent.OnPreviousClicked -> {
                if (source == NowPlayingInputSource.FM.source) {
                    fmUseCases.scanDown(productId)
                } else {
                    nowPlayingUseCases.previous(productId)
                }
            }
            else -> NO_OP
        }
    }
    /**
     * Passes productId and isLegacy into the constructor. The unchecked cast returns this view
     * model whatever modelClass is requested.
     */
    class Factory(
        private val productId: ProductId,
        private val isLegacy: Boolean = false
    ) : ViewModelProvider.NewInstanceFactory() {
        override fun <T: ViewModel>
                create(modelClass: Class<T>) = MyDevicesNowPlayingViewModel(productId, isLegacy) as T
    }
}

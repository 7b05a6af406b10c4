/*
 * Implements NowPlayingUseCases by fetching the now-playing object for a product from repo on each
 * call and forwarding reads and playback commands to it. Favourite state is derived rather than
 * forwarded: the current audio input stream is switched to a stream that combines favourite and
 * preset observations for whatever station or track is playing. The class holds no state of its
 * own beyond its three collaborators, so any ordering of commands is left to the now-playing
 * object.
 */
package com.ralbenor.nstream.repository.implementations

import com.prirador.domain.entities.ids.DabRadioId
import com.prirador.domain.entities.ids.FmRadioId
import com.prirador.domain.entities.ids.IRadioId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.nowplaying.AudioInput
import com.prirador.domain.entities.nowplaying.DabStation
import com.prirador.domain.entities.nowplaying.FavouriteState
import com.prirador.domain.entities.nowplaying.NowPlayingRepeat
import com.prirador.domain.entities.nowplaying.NowPlayingState
import com.prirador.domain.usecases.NowPlayingUseCases
import com.ralbenor.model.favourites.Favourites
import com.ralbenor.model.favourites.Presets
import com.ralbenor.naimproductrepository.models.NaimProducts

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.MutableStateFlow

class NowPlayingUseCasesImpl(
    private val repo: NaimProducts,
    private val favourites: Favourites,
    private val presets: Presets,
) : NowPlayingUseCases {
    override fun currentAudioInput(productId: ProductId): Flow<AudioInput> {
        return repo.getNowPlaying(productId).current
    }

    override fun updated(productId: ProductId): Flow<Boolean> {
        return repo.getNowPlaying(productId).somethingHappened
    }

    override fun favouriteState(productId: ProductId): Flow<FavouriteState> {
        // flatMapLatest cancels the inner stream for the previous input as soon as a new input is
        // emitted, so a stale station's favourite updates cannot leak into the result after the
        // input changes.
        return repo.getNowPlaying(productId).current.flatMapLatest { input ->
            when (input) {
                is AudioInput.Dab -> when (val dabStation = input.dabStation) {
                    is DabStation.Station -> favouritedState(productId, dabStation.dabRadioId)
                    is DabStation.NoStation -> MutableStateFlow(FavouriteState.NotFavourable)
                }
                is AudioInput.Fm -> favouritedState(productId, input.fmRadioId)
                is AudioInput.IRadio -> favouritedState(productId, input.iRadioId)
                is AudioInput.Playqueue -> favouritedState(productId, input.current)
                else -> MutableStateFlow(FavouriteState.NotFavourable)
            }
        }
    }

    override suspend fun currentlyPlaying(productId: ProductId): StateFlow<NowPlayingState> {
        return repo.getNowPlaying(productId).currentlyPlaying()
    }

    override suspend fun legacyError(productId: ProductId): StateFlow<String?> {
        return repo.getNowPlaying(productId).legacyError
    }

    override fun refresh(productId: ProductId) {
        repo.getNowPlaying(productId).refresh()
    }

    override fun play(productId: ProductId) {
        repo.getNowPlaying(productId).play()
    }

    override fun togglePlayPause(productId: ProductId) {
        repo.getNowPlaying(productId).togglePlayPause()
    }

    override fun pause(productId: ProductId) {
        repo.getNowPlaying(productId).pause()
    }

    override fun resume(productId: ProductId) {
        repo.getNowPlaying(productId).resume()
    }

    override fun stop(productId: ProductId) {
        repo.getNowPlaying(productId).stop()
    }

    override fun next(productId: ProductId) {
        repo.getNowPlaying(productId).next()
    }

    override fun previous(productId: ProductId) {
        repo.getNowPlaying(productId).previous()
    }

    override fun seek(productId: ProductId, position: Int) {
        repo.getNowPlaying(productId).seek(position)
    }

    override fun repeat(productId: ProductId, repeat: NowPlayingRepeat) {
        // The when is exhaustive over the domain enum, so adding a domain repeat mode stops
        // compilation until it is mapped to the library enum of the same name here.
        repo.getNowPlaying(productId).repeat(
            when (repeat) {
                NowPlayingRepeat.Off -> com.ralbenor.leolib.data.model.enums.NowPlayingRepeat.Off
                NowPlayingRepeat.RepeatOne -> com.ralbenor.leolib.data.model.enums.NowPlayingRepeat.RepeatOne
                NowPlayingRepeat.RepeatAll -> com.ralbenor.leolib.data.model.enums.NowPlayingRepeat.RepeatAll
            }
        )
    }

    override fun shuffle(productId: ProductId, shuffle: Boolean) {
        repo.getNowPlaying(productId).shuffle(shuffle)
    }

    /**
     * combine emits nothing until both the favourite and preset streams have produced a value,
     * then re-emits whenever either changes. Preset outranks favourite: preset true with favourite
     * true gives Preset, preset false with favourite true gives Favoured, and both false gives
     * Unfavoured.
     */
    private fun favouritedState(
        productId: ProductId,
        dabRadioId: DabRadioId
    ): Flow<FavouriteState> {
        return combine(
            favourites.observeFavourite(dabRadioId),
            presets.observePreset(productId, dabRadioId)
        ) { favourite, preset ->
            when {
                preset -> FavouriteState.Preset
                favourite -> FavouriteState.Favoured
                else ->FavouriteState.Unfavoured
            }
        }
    }

    /**
     * Same precedence as the DAB overload, applied to FM station ids.
     */
    private fun favouritedState(
        productId: ProductId,
        fmRadioId: FmRadioId
    ): Flow<FavouriteState> {
        return combine(
            favourites.observeFavourite(fmRadioId),
            presets.observePreset(productId, fmRadioId)
        ) { favourite, preset ->
            when {
                preset -> FavouriteState.Preset
                favourite -> FavouriteState.Favoured
                else ->FavouriteState.Unfavoured
            }
        }
    }

    /**
     * Same precedence again for internet radio ids; the preset lookup is scoped to productId while
     * the favourite lookup takes only the id.
     */
    private fun favouritedState(
        productId: ProductId,
        iRadioId: IRadioId
    ): Flow<FavouriteState> {
        return combine(
            favourites.observeFavourite(iRadioId),
            presets.observePreset(productId, iRadioId)
        ) { favourite, preset ->
            when {
                preset -> FavouriteState.Preset
                favourite -> FavouriteState.Favoured
                else ->FavouriteState.Unfavoured
            }
        }
    }

    /**
     * Track variant, reached only from play queue input; the precedence of Preset over Favoured
     * over Unfavoured matches the radio overloads.
     */
    private fun favouritedState(
        productId: ProductId,
        trackId: TrackId
    ): Flow<FavouriteState> {
        return combine(
            favourites.observeFavourite(trackId),
            presets.observePreset(productId, trackId)
        ) { favourite, preset ->
            when {
                preset -> FavouriteState.Preset
                favourite -> FavouriteState.Favoured
                else ->FavouriteState.Unfavoured
            }
        }
    }
}

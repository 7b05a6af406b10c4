/*
 * Declares playback state and transport control per product. State is read through flows, for the
 * audio input, the favourite state and the update signal, and through suspend calls that return
 * StateFlows for the current track state and a legacy error string. Transport commands, from play
 * to refresh, are synchronous calls that return nothing.
 */
package com.prirador.domain.usecases

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.nowplaying.AudioInput
import com.prirador.domain.entities.nowplaying.FavouriteState
import com.prirador.domain.entities.nowplaying.NowPlayingRepeat
import com.prirador.domain.entities.nowplaying.NowPlayingState

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface NowPlayingUseCases {

    fun currentAudioInput(productId: ProductId): Flow<AudioInput?>

    /**
     * currentlyPlaying is suspend, so it must be called from a coroutine, yet its result is itself
     * a StateFlow that keeps updating afterwards.
     */
    suspend fun currentlyPlaying(productId: ProductId): StateFlow<NowPlayingState?>

    fun favouriteState(productId: ProductId): Flow<FavouriteState?>

    suspend fun legacyError(productId: ProductId): StateFlow<String?>

    fun next(productId: ProductId)
    fun previous(productId: ProductId)
    fun repeat(productId: ProductId, repeat: NowPlayingRepeat)
    fun seek(productId: ProductId, position: Int)
    fun shuffle(productId: ProductId, shuffle: Boolean)

    fun updated(productId: ProductId): Flow<Boolean?>

    fun play(productId: ProductId)
    fun pause(productId: ProductId)
    fun resume(productId: ProductId)
    fun stop(productId: ProductId)
    fun togglePlayPause(productId: ProductId)
    fun refresh(productId: ProductId)
}

/*
 * Declares playback control: state comes out through flows and a now-playing StateFlow, while
 * every transport command returns Unit without suspending, so callers see a command's effect only
 * through those flows.
 */
package com.ralbenor.naimproduct.model

import com.prirador.domain.entities.nowplaying.AudioInput
import com.prirador.domain.entities.nowplaying.NowPlayingState
import com.ralbenor.leolib.data.model.enums.NowPlayingRepeat
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface NowPlayingManager {

    val current: Flow<AudioInput>

    val somethingHappened: Flow<Boolean>

    val legacyError: StateFlow<String?>

    /**
     * Must be called from a coroutine to obtain the StateFlow, which then always holds a current
     * value.
     */
    suspend fun currentlyPlaying(): StateFlow<NowPlayingState>

    fun next()

    fun pause()

    fun play()

    fun previous()

    fun refresh()

    fun repeat(repeat: NowPlayingRepeat)

    fun resume()

    fun seek(position: Int)

    fun shuffle(shuffle: Boolean)

    fun stop()

    fun togglePlayPause()
}

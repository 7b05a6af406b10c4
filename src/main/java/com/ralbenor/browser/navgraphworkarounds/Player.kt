/*
 * Contract for starting playback of a favourite or a preset and for surfacing playback errors
 * through one event, whether they come from play or are passed in directly.
 */
package com.ralbenor.browser.navgraphworkarounds

import com.common.ralbenor.lifecycleawareevent.LifecycleAwareEvent
import com.prirador.domain.entities.ids.FavouriteId
import com.prirador.domain.entities.ids.PresetId
import com.ralbenor.browser.viewmodel.delegates.PlaybackError

interface Player {
    fun play(favourite: FavouriteId)
    fun play(preset: PresetId)
    fun showError(error: PlaybackError)

    val showPlaybackError: LifecycleAwareEvent<PlaybackError>
}

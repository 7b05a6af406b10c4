/*
 * Implements Player for one product fixed at construction: both play overloads launch a coroutine
 * in the given scope, call the player use case, and turn any Failure acknowledgement into a
 * PlaybackError posted to showPlaybackError.
 */
package com.ralbenor.browser.navgraphworkarounds

import com.common.ralbenor.lifecycleawareevent.MutableLifecycleAwareEvent
import com.prirador.domain.entities.ids.FavouriteId
import com.prirador.domain.entities.ids.PresetId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.usecases.PlayerUseCases
import com.ralbenor.browser.viewmodel.delegates.PlaybackError
import com.ralbenor.types.Acknowledgement
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Default implementation for [Player]
 */
internal class PlayerDelegate(private val productId: ProductId, private val player: PlayerUseCases, private val coroutineScope: CoroutineScope) : Player {
    override val showPlaybackError = MutableLifecycleAwareEvent<PlaybackError>()

    override fun play(favourite: FavouriteId) {
        // Returns before playback is requested, so failures arrive later through the event rather
        // than as a return value.
        coroutineScope.launch {
            when (val response = player.play(productId, favourite)) {
                is Acknowledgement.Failure -> showPlaybackError.postEvent(PlaybackError(failure = response.reason, message = response.message, getMessage = response.getMessage))
                // Success posts nothing, so observers hear only about failures.
                Acknowledgement.Success -> {
                    // Do nothing
                }
            }
        }
    }

    override fun play(preset: PresetId) {
        coroutineScope.launch {
            when (val response = player.play(productId, preset)) {
                is Acknowledgement.Failure -> showPlaybackError.postEvent(PlaybackError(failure = response.reason, message = response.message, getMessage = response.getMessage))
                Acknowledgement.Success -> {
                    // Do nothing
                }
            }
        }
    }

    /**
     * Lets callers push an error they built through the same event that play failures use.
     */
    override fun showError(error: PlaybackError) = showPlaybackError.postEvent(error)
}

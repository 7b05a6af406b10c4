/*
 * Builds the context-menu callbacks for one preset on one product. Each selected option is handled
 * inside a coroutine launched in the supplied scope. PLAY does not start playback here; it only
 * reports a failure acknowledgement through the caller's callback. UNPRESET first looks up what
 * the preset points to, then clears the preset through that track or album id. The playlist
 * callbacks only log.
 */
package com.ralbenor.contextmenu.actions

import com.common.ralbenor.extensions.NO_OP
import com.prirador.domain.PlaybackFailure
import com.prirador.domain.entities.media.Preset
import com.prirador.domain.entities.media.Presetted
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.usecases.PresetsUseCases
import com.ralbenor.contextmenu.ContextMenuUserActions
import com.ralbenor.types.Acknowledgement
import com.ralbenor.types.ExpandedRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

class PresetContextActions(
    private val scope: CoroutineScope
) : KoinComponent {
    /**
     * Resolved lazily through Koin on first use, so a PresetsUseCases binding must exist by the
     * time an option is chosen.
     */
    private val presetsUseCases: PresetsUseCases by inject()

    fun getUserActions(productId: ProductId, preset: Preset, onPlaybackFailure: (Acknowledgement.Failure<PlaybackFailure>) -> Unit): ContextMenuUserActions {
        return object : ContextMenuUserActions {
            override fun onOptionSelected(option: String) {
                // onOptionSelected returns at once, and the work runs later in the scope, so
                // cancelling the scope drops any pending selection.
                scope.launch {
                    when (option) {
                        "PLAY" -> {
                            onPlaybackFailure(Acknowledgement.Failure(PlaybackFailure.TIDAL_LOGIN_REQUIRED))
                        }
                        "UNPRESET" -> {
                            // The preset is cleared through the track or album it points to
                            (presetsUseCases.getPresetted(productId, preset.id) as? ExpandedRequest.FailureWithData)?.let { failureWithData ->
                                val presetted = failureWithData.result
                                // Only a FailureWithData response is acted on; any other response
                                // ends without clearing anything. Tracks are cleared by trackId
                                // and albums by albumId. Any other Presetted kind is left as is.
                                if (presetted is Presetted.Track) {
                                    presetsUseCases.clearPreset(productId, presetted.trackId)
                                } else if (presetted is Presetted.Album) {
                                    presetsUseCases.clearPreset(productId, presetted.albumId)
                                } else {
                                    NO_OP
                                }
                            } ?: NO_OP
                        }
                        else -> Timber.e("OPTION NOT FOUND: $option")
                    }
                }
            }

            /**
             * Only writes an error log; no playlist is created from a preset menu.
             */
            override fun onCreateNewPlaylist(productId: ProductId) {
                Timber.e("PresetContextActions: onCreateNewPlaylist")
            }

            /**
             * Only writes an error log; the chosen playlist is not changed.
             */
            override fun onPlayListSelected(playlistId: String) {
                Timber.e("PresetContextActions: onPlayListSelected")
            }
        }
    }
}

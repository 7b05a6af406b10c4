/*
 * Bridges UI callers to the domain use cases. Queries and commands run in viewModelScope, and
 * their results come back through the small callback interfaces IsFavourite and IsPreset, or as
 * LiveData. Toggling a favourite first reads the current favourite state and then flips it. It
 * prompts for a preset slot only when the track was not already a favourite and may be preset, and
 * in a separate coroutine it clears any existing preset for the track. Context menus are opened
 * through a fresh ContextMenuDelegateImpl per call, whose lambdas open the full-screen menu and
 * the preset-slot prompt for the device behind the given product id.
 */
package com.ralbenor.nstream.viewmodel

import android.app.Activity
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.prirador.domain.entities.access.AccessProtected
import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.media.ImageSize
import com.prirador.domain.entities.media.MediaType
import com.prirador.domain.usecases.AccessUseCases
import com.prirador.domain.usecases.FavouriteStateUseCases
import com.prirador.domain.usecases.PlayerUseCases
import com.prirador.domain.usecases.PresetsUseCases
import com.prirador.domain.usecases.TrackUseCases
import com.ralbenor.browser.ui.contextmenu.ContextMenuDelegate
import com.ralbenor.browser.ui.contextmenu.ContextMenuDelegateImpl
import com.ralbenor.contextmenu.ui.OnPresetSelectedListener
import com.ralbenor.nstream.device.DeviceManager
import com.ralbenor.nstream.ui.ContextMenuWrapper
import com.ralbenor.nstream.ui.SelectPresetPositionFragment
import com.ralbenor.sharedui.image.getPlaceholder
import com.ralbenor.types.Acknowledgement
import com.ralbenor.types.Request
import com.ralbenor.util.Log
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

class ModularisationProxyViewModel : ViewModel(), KoinComponent {

    /**
     * Use cases are resolved lazily from Koin, so each is looked up only when a method first
     * touches it.
     */
    internal val track by inject<TrackUseCases>()
    private val player by inject<PlayerUseCases>()
    internal val preset by inject<PresetsUseCases>()
    internal val favouriteState by inject<FavouriteStateUseCases>()
    private val accessUseCases by inject<AccessUseCases>()

    /**
     * Returns at once; the play request is cancelled with the rest of viewModelScope if the
     * ViewModel is cleared.
     */
    fun play(productId: ProductId, track: TrackId) {
        viewModelScope.launch {
            player.play(productId, track)
        }
    }

    /**
     * Receives a favourite state computed in a coroutine, so callers without coroutine support can
     * consume it.
     */
    interface IsFavourite {
        fun isFavourite(isFavourite: Boolean)
    }

    fun toggleFavourite(productId: ProductId, trackId: TrackId, activity: Activity) {

        // Called with the favourite state as it was before this toggle. A track that was not a
        // favourite becomes one and may get a preset slot; one that was a favourite is only
        // unfavourited.
        val addPreset = object: IsFavourite {
            override fun isFavourite(isFavourite: Boolean) {
                viewModelScope.launch {
                    // Already being a favourite means this toggle removes it, so no preset prompt
                    // is shown.
                    if (isFavourite) return@launch

                    // Tracks that cannot be preset on this product are favourited without any
                    // prompt.
                    if (!preset.canPreset(productId, trackId)) return@launch

                    val callback = object : SelectPresetPositionFragment.OnFragmentInteractionListener {
                        override fun onSlotSelected(slot: Int) {
                            viewModelScope.launch {
                                preset.setPreset(productId, trackId, slot)
                            }
                        }

                        // Choosing the next preset stores the track in slot 0 rather than a chosen
                        // slot.
                        override fun onNextPreset() {
                            viewModelScope.launch {
                                preset.setPreset(productId, trackId, 0)
                            }
                        }

                        // Declining leaves the track favourited but not preset.
                        override fun onDeclinePreset() {

                        }
                    }

                    // The preset positions offered in the prompt come from the device registered
                    // for this product id.
                    val device = DeviceManager.deviceManager().getDevice(productId)

                    // The prompt needs the track's name and large album art, so it is shown only
                    // when the track lookup succeeds. A failure just logs, and no preset is set.
                    when (val trackResult = track.getTrack(trackId)) {
                        is Request.Success -> SelectPresetPositionFragment.promptForPresetLocation(
                            trackResult.result.name,
                            trackResult.result.album.images.imageForSize(ImageSize.LARGE)
                                .toString(),
                            getPlaceholder(MediaType.Track),
                            device.presetPositions,
                            activity,
                            callback
                        )
                        is Request.Failure -> Log.e(
                            "ModularisationProxyViewModel",
                            "Unable to get Track ${trackId} : ${trackResult.reason} "
                        )
                    }


              }
                // Launched separately from the prompt coroutine, so the favourite flag is written
                // even when the prompt is skipped or the track lookup fails. The new value is the
                // inverse of the state read, e.g. false becomes true.
                viewModelScope.launch {
                    favouriteState.setFavourite(productId, trackId, !isFavourite)
                }
            }

        }

        // Starts the chain: the favourite lookup runs in viewModelScope and then calls addPreset
        // with the state from before the toggle.
        isFavourite(trackId, addPreset)

      // Runs independently of the favourite lookup, so its order relative to the flag change and
      // any new preset is not fixed here. It removes an existing preset for the track whenever
      // presets are allowed.
      viewModelScope.launch {
            if (!preset.canPreset(productId, trackId)) return@launch

            if (preset.isPreset(productId, trackId)) {
                preset.clearPreset(productId, trackId)
            }
        }
    }

    /**
     * The callback is invoked from the coroutine after the suspending query returns, and not at
     * all if viewModelScope is cancelled first.
     */
    fun isFavourite(trackId: TrackId, isFavourite: IsFavourite) {
        viewModelScope.launch {
            isFavourite.isFavourite(favouriteState.isFavourite(trackId))
        }
    }

    interface IsPreset {
        fun isPreset(isPreset: Boolean)
    }

    /**
     * Same pattern as isFavourite, reporting whether this track is a preset on the given product.
     */
    fun isPreset(productId: ProductId, trackId: TrackId, isPreset: IsPreset) {
        viewModelScope.launch {
            isPreset.isPreset(preset.isPreset(productId, trackId))
        }
    }

    /**
     * The flow is collected only while the returned LiveData has active observers, so callers must
     * observe it to receive values.
     */
    fun accessProtected(productId: ProductId): LiveData<AccessProtected> {
        return accessUseCases.getAccessProtected(productId).asLiveData()
    }

    fun openContext(
        productId: ProductId,
        trackId: TrackId,
        anchor: View,
        activity: Activity,
        gotoArtist: (ArtistId) -> Unit,
        gotoAlbum: (AlbumId) -> Unit
    ) {
        // Callers without a navigation hook get an empty one.
        openContext(productId, trackId, anchor, activity, gotoArtist, gotoAlbum, {})
    }

    fun openContext(
        productId: ProductId,
        trackId: TrackId,
        anchor: View,
        activity: Activity,
        gotoArtist: (ArtistId) -> Unit,
        gotoAlbum: (AlbumId) -> Unit,
        onNavigate: () -> Unit
    ) {
        // Each wrapped navigation callback runs onNavigate first, so the host can react before the
        // album or artist target is opened.
        viewModelScope.launch {
            contextMenuDelegate(productId, viewModelScope, activity).apply {
                openContextMenu(
                    trackId,
                    anchor = anchor,
                    gotoAlbum = { albumId, ->
                        onNavigate()
                        gotoAlbum(albumId)
                    },
                    gotoArtist = { artistId ->
                        onNavigate()
                        gotoArtist(artistId)
                    })
            }
        }
    }

    fun openContext(
        productId: ProductId,
        album: AlbumId,
        anchor: View,
        activity: Activity,
        gotoArtist: (ArtistId) -> Unit
    ) {
        viewModelScope.launch {
            contextMenuDelegate(productId, viewModelScope, activity).apply {
                // Album menus receive only artist navigation.
                openContextMenu(album, anchor, false, gotoArtist)
            }
        }
    }

    fun openContext(
        productId: ProductId,
        playlist: PlaylistId,
        anchor: View,
        activity: Activity
    ) {
        viewModelScope.launch {
            contextMenuDelegate(productId, viewModelScope, activity).apply {
                openContextMenu(playlist, anchor)
            }
        }
    }

    fun openContext(productId: ProductId, artist: ArtistId, anchor: View, activity: Activity) {
        viewModelScope.launch {
            contextMenuDelegate(productId, viewModelScope, activity).apply {
                openContextMenu(artist, anchor)
            }
        }
    }

    fun openPlayQueueContext(productId: ProductId, anchor: View, activity: Activity) {
        viewModelScope.launch {
            contextMenuDelegate(productId, viewModelScope, activity).apply {
                // A failure is only logged as a warning, with an empty string in place of a
                // missing message; success needs no action.
                when (val ack = openPlayQueueMenu(anchor)) {
                    is Acknowledgement.Failure -> Timber.w("Failed to open PlayQueue context menu: ${ack.reason} \"${ack.message ?: ""}\"")
                    Acknowledgement.Success -> Unit //No op
                }
            }

        }
    }

    fun openPlayQueueItemContext(
        productId: ProductId,
        trackId: TrackId,
        playQueuePosition: Int,
        anchor: View,
        activity: Activity,
        gotoArtist: (ArtistId) -> Unit,
        gotoAlbum: (AlbumId) -> Unit,
        onNavigate: () -> Unit
    ) {
        // Like the track menu, but the delegate also gets the track's play-queue position;
        // navigation callbacks are wrapped the same way, with onNavigate running first.
        viewModelScope.launch {
            contextMenuDelegate(productId, viewModelScope, activity).apply {
                openContextMenu(
                    trackId,
                    playQueuePosition,
                    anchor,
                    { albumId, ->
                        onNavigate()
                        gotoAlbum(albumId)
                    },
                    { artistId ->
                        onNavigate()
                        gotoArtist(artistId)
                    }
                )
            }
        }
    }

    /**
     * A new delegate is built on every call, bound to the given scope and activity; none is kept
     * in this ViewModel.
     */
    private fun contextMenuDelegate(
        productId: ProductId,
        scope: CoroutineScope,
        activity: Activity
    ): ContextMenuDelegate {
        // The first lambda opens the full-screen menu with the model's content and the supplied
        // option and playlist handlers. The second and last lambdas do nothing.
        return ContextMenuDelegateImpl(productId, scope, activity,
                { model, onOption, onPlaylist, ->
                    ContextMenuWrapper.openFullScreenContextMenu(
                        model.content,
                        onOption,
                        onPlaylist
                    )
                },
                { },
              { title: String, url: URL?, placeholder: Int, alwaysPrompt: Boolean, _, onPresetSelected: OnPresetSelectedListener ->
                  val device = DeviceManager.deviceManager().getDevice(productId)
                  // With alwaysPrompt false and no preset positions on the device, slot 0 is
                  // chosen directly with no UI. With alwaysPrompt true, the prompt is shown even
                  // for an empty position list.
                  if (!alwaysPrompt && device.presetPositions.isEmpty()) {
                      onPresetSelected.onSlotSelected(0)
                  } else {
                      val callback = object : SelectPresetPositionFragment.OnFragmentInteractionListener {
                          override fun onSlotSelected(slot: Int) {
                              onPresetSelected.onSlotSelected(slot)
                          }

                          // The next preset maps to slot 0, as in toggleFavourite.
                          override fun onNextPreset() {
                              onPresetSelected.onSlotSelected(0)
                          }

                          // Declining reports nothing to onPresetSelected, so no slot is chosen.
                          override fun onDeclinePreset() {

                          }
                      }

                      // A null URL is passed on as null rather than converted to a string.
                      SelectPresetPositionFragment.promptForPresetLocation(
                          title, url?.toString(), placeholder, device.presetPositions, activity, callback
                      )
                
                  }
              },
              {  }
            )
    }
}

/*
 * Shows one album as a cover header above a track list, driven by an AlbumViewModel built from the
 * album and product ids that a subclass supplies. onCreateView inflates a data-binding layout, and
 * onViewCreated takes that binding back from the view to attach a track adapter and to observe the
 * view model's LiveData for the header, the favourite state and playback errors. A tap on a track
 * either plays it or opens a context menu, depending on a preference read at each tap. Context
 * menu work goes through a lazily built delegate that hands its UI requests to the activity-scoped
 * view model. Subclasses also supply artist navigation.
 */
package com.ralbenor.browser.ui.album.tabs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.media.ImageSize
import com.prirador.domain.entities.media.MediaType
import com.prirador.domain.entities.media.SourceType
import com.prirador.domain.telemetry.AnalyticsUseCases
import com.ralbenor.browser.databinding.FragmentAlbumCoverTabBinding
import com.ralbenor.browser.navgraphworkarounds.WorkAroundActivityViewModel
import com.ralbenor.browser.ui.album.impl.AlbumTrackAdapter
import com.ralbenor.browser.ui.contextmenu.ContextMenuDelegate
import com.ralbenor.browser.ui.contextmenu.ContextMenuDelegateImpl
import com.ralbenor.browser.viewmodel.AlbumViewModel
import com.ralbenor.browser.viewmodel.BrowserPreferencesViewModel
import com.ralbenor.sharedui.image.MediaItemImage
import com.ralbenor.sharedui.image.getPlaceholder
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

@Suppress("MemberVisibilityCanBePrivate")
abstract class AlbumCoverTabFragment : Fragment() {

    /**
     * Read by the view model factory on first access of albumViewModel, so both ids must be ready
     * by then.
     */
    protected abstract val productId: ProductId
    protected abstract val albumId: AlbumId

    /**
     * Scoped to the activity, so the context-menu, error and preset dialogs shown through it are
     * shared with the host activity.
     */
    internal val activityViewModel: WorkAroundActivityViewModel by activityViewModels()
    internal val albumViewModel: AlbumViewModel by viewModels { AlbumViewModel.Factory(albumId, productId) }
    private val preferencesViewModel: BrowserPreferencesViewModel by viewModels()

    private val analyticsUseCases: AnalyticsUseCases by inject()

    /**
     * Lazy because requireActivity() throws while the fragment is detached, so the delegate is
     * built on the first menu opening. It takes the activity view model's productId, not this
     * fragment's.
     */
    private val contextMenuDelegate: ContextMenuDelegate by lazy {
        ContextMenuDelegateImpl(
            activityViewModel.productId,
            lifecycleScope,
            requireActivity(),
            activityViewModel::showFullScreenContextMenu,
            activityViewModel::showBusy,
            activityViewModel::showSelectPresetPosition,
            activityViewModel::showError,
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every fragment creation, including recreation after a configuration change.
        analyticsUseCases.userArrivedAtFragment("AlbumCoverTabFragment")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentAlbumCoverTabBinding.inflate(inflater, container, false)
        // Lets the binding's LiveData expressions follow the view's lifecycle rather than the
        // fragment's.
        binding.lifecycleOwner = viewLifecycleOwner

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the view carries no binding, getBinding returns null and none of the wiring below
        // runs.
        DataBindingUtil.getBinding<FragmentAlbumCoverTabBinding>(view)?.apply {
            // The adapter's first callback depends on the preference, and its second always opens
            // the context menu.
            recyclerviewAlbumCoverTabTracks.adapter = AlbumTrackAdapter(
                { trackId, anchorView ->
                    if (preferencesViewModel.isTapTrackForOptions()) {
                        openContextMenu(trackId, anchorView)
                    } else {
                        lifecycleScope.launch {
                            albumViewModel.play(trackId, albumViewModel.albumId)
                        }
                    }
                },
                { trackId, anchorView ->
                    openContextMenu(trackId, anchorView)
                }
            ).also { adapter ->
                albumViewModel.albumTracks.observe(viewLifecycleOwner) { tracks ->
                    adapter.submitList(tracks)
                }
            }

            // Every album emission resets all header fields and replaces both click handlers, so
            // they always capture the latest album.
            albumViewModel.album.observe(viewLifecycleOwner) { album ->
                contentheaderAlbumCoverTab.apply {
                    setImage(MediaItemImage.Single(album.images, getPlaceholder(MediaType.Album)), lifecycleScope)

                    setTitle(album.name)
                    setSubtitle(album.artist.name)
                    setHires(album.hiresStreamable)
                    setMax(album.maxStreamable)
                    setExplicit(album.explicitLyrics)

                    // Ripping errors are set only for NAIM-sourced albums, and other sources leave
                    // that header field untouched.
                    if (album.source == SourceType.NAIM) {
                        setRippingErrors(album.rippingErrors)
                    }

                    setPlayable(album.playable)

                    onPlayClicked {
                        albumViewModel.playAlbum()
                    }

                    onFavouriteClicked {
                        // Toggling finishes before the preset check, so isFavourite() reflects the
                        // new state. For example, a newly favourited album opens the position
                        // picker and stores the chosen preset, while an unfavourited one has its
                        // preset cleared.
                        lifecycleScope.launch {
                            albumViewModel.toggleFavouriteAlbum()

                            if (albumViewModel.canPreset())
                                if (albumViewModel.isFavourite())
                                    activityViewModel.showSelectPresetPosition(
                                        album.name,
                                        album.images.imageForSize(ImageSize.LARGE),
                                        getPlaceholder(MediaType.Album),
                                        true
                                    ) { postition ->
                                        albumViewModel.setPreset(postition)
                                    }
                                else
                                    albumViewModel.clearPreset()
                        }
                    }
                }
            }

            albumViewModel.isFavourite.observe(viewLifecycleOwner) {
                // The !! throws if a null value is emitted, and the same holds for the two
                // observers below.
                contentheaderAlbumCoverTab.setIsFavourite(it!!)
            }

            albumViewModel.canFavourite.observe(viewLifecycleOwner) {
                contentheaderAlbumCoverTab.enableFavourite(it!!)
            }

            albumViewModel.playbackError.observe(viewLifecycleOwner) {
                activityViewModel.showError(it!!)
            }
        }
    }

    private fun openContextMenu(trackId: TrackId, anchorView: View) {
        // Launched in the fragment's lifecycleScope, so the menu request is cancelled when the
        // fragment is destroyed.
        lifecycleScope.launch {
            contextMenuDelegate.openContextMenu(
                trackId,
                albumViewModel.albumId,
                anchorView,
                { },
                { artistId -> navigateToArtist(artistId, productId) }
            )
        }
    }

    /**
     * Subclasses decide how to open the artist screen chosen from a track's context menu.
     */
    protected abstract fun navigateToArtist(artistId: ArtistId, productId: ProductId)
}

/*
 * Shows a playlist as a header (title, artwork, play and favourite controls) above a track list,
 * with context menus and, when editable, drag reordering. Subclasses supply the playlist id, back
 * behaviour, navigation bar setup and album or artist navigation. The playlist view model is
 * scoped to this fragment, while busy, error and preset dialogs go through the activity-scoped
 * view model. In onViewCreated the navigation bar is bound first; then each value of the
 * favourites-protected flag rebuilds the adapter through setAdapter, which binds the header
 * observers and feeds track lists into the adapter. The busy indicator is raised when setAdapter
 * starts and cleared when a track list arrives.
 */
package com.ralbenor.browser.ui.playlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.media.BannerImageSize
import com.prirador.domain.entities.media.ImageSize
import com.prirador.domain.entities.media.Images
import com.prirador.domain.entities.media.MediaType
import com.prirador.domain.entities.media.SourceType
import com.prirador.domain.telemetry.AnalyticsUseCases
import com.ralbenor.browser.databinding.FragmentPlaylistBinding
import com.ralbenor.browser.navgraphworkarounds.WorkAroundActivityViewModel
import com.ralbenor.browser.toMediaItemImage
import com.ralbenor.browser.ui.contextmenu.ContextMenuDelegate
import com.ralbenor.browser.ui.contextmenu.ContextMenuDelegateImpl
import com.ralbenor.browser.viewmodel.BrowserPreferencesViewModel
import com.ralbenor.browser.viewmodel.PlaylistViewModel
import com.ralbenor.sharedui.contentheader.ContentHeaderRecyclerViewAdapter
import com.ralbenor.sharedui.image.MediaItemImage
import com.ralbenor.sharedui.image.getPlaceholder
import com.ralbenor.sharedui.navigation.NavigationBar
import com.ralbenor.types.Acknowledgement
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

/**
 * Subclasses must provide playlistId before viewModel is first read, because the view model
 * factory reads it then.
 */
abstract class PlaylistFragment : Fragment() {

    protected abstract val playlistId: PlaylistId
    protected abstract val quitActivityOnBack: Boolean
    protected abstract fun bindNavigationbar(navigationBar: NavigationBar)
    protected abstract fun gotoAlbum(albumId: AlbumId, productId: ProductId)
    protected abstract fun gotoArtist(artistId: ArtistId, productId: ProductId)

    private val preferencesViewModel: BrowserPreferencesViewModel by viewModels()
    internal val activityViewModel: WorkAroundActivityViewModel by activityViewModels()
    /**
     * Created on first access with the activity's productId, so the activity view model must
     * already hold the product when the view is set up.
     */
    internal val viewModel: PlaylistViewModel by viewModels {
        PlaylistViewModel.Factory(playlistId, activityViewModel.productId)
    }
    private val analyticsUseCases by inject<AnalyticsUseCases>()

    /**
     * Built lazily on first use because it needs requireActivity(); every UI callback it receives
     * forwards to the activity view model.
     */
    internal val contextMenuDelegate: ContextMenuDelegate by lazy {
        ContextMenuDelegateImpl(
            activityViewModel.productId,
            lifecycleScope,
            requireActivity(),
            activityViewModel::showFullScreenContextMenu,
            activityViewModel::showBusy,
            activityViewModel::showSelectPresetPosition,
            activityViewModel::showError
        )
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every onCreate, so a recreated fragment reports arrival again.
        analyticsUseCases.userArrivedAtFragment("PlaylistFragment")
    }

    /**
     * Uses the view lifecycle as owner so layout bindings stop observing when the view is
     * destroyed rather than the fragment.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = FragmentPlaylistBinding.inflate(inflater, container, false)
        .apply { lifecycleOwner = viewLifecycleOwner }
        .root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the view has no binding, the navigation bar and list setup are skipped, but the error
        // and back observers below are still attached.
        DataBindingUtil.getBinding<FragmentPlaylistBinding>(view)?.let { binding ->
            with(binding.navigationbarPlaylist) {
                bindNavigationbar(this)
                onContextPressed { view ->
                    lifecycleScope.launch {
                        // Opens the playlist-level menu anchored to the pressed view; success
                        // needs nothing more, and a failure's message is shown through the
                        // playlist view model.
                        when (val acknowledgement = contextMenuDelegate.openContextMenu(
                            playlistId = viewModel.playlistId,
                            anchor = view
                        )) {
                            Acknowledgement.Success -> {}
                            is Acknowledgement.Failure<*> -> viewModel.showError(acknowledgement.message)
                        }
                    }
                }
            }

            // Each emission rebuilds the adapter; for example an owned playlist with the flag true
            // gives canEdit false when the source is NAIM and true for any other source.
            viewModel.leoPlaylistsFavouritesProtected.observe(viewLifecycleOwner) { favouritesProtected ->
                lifecycleScope.launch {
                    // Protected Naim playlists can't be reordered even when owned
                    val canEdit = viewModel.isOwnPlaylist() && (!favouritesProtected || playlistId.source != SourceType.NAIM)
                    setAdapter(binding.recyclerviewPlaylist, canEdit)
                    if (canEdit) {
                        // A drag from position src to dst is handed to moveTrack in a new
                        // coroutine.
                        binding.recyclerviewPlaylist.enableItemTouchHelper { src, dst ->
                            lifecycleScope.launch { viewModel.moveTrack(src, dst) }
                        }
                    }
                }
            }
        }

        // Content errors pass true as the second argument to showError, while playback errors use
        // its default.
        viewModel.contentError.observe(viewLifecycleOwner) { activityViewModel.showError(it, true) }
        viewModel.playbackError.observe(viewLifecycleOwner) { activityViewModel.showError(it) }
        // Registered only when the subclass asks for it, and tied to the view lifecycle so it is
        // removed with the view; back then finishes the activity instead of popping the fragment.
        if (quitActivityOnBack) requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                requireActivity().finish()
            }
        })
    }

    internal suspend fun setAdapter(recyclerView: RecyclerView, canEdit: Boolean) {
        // Cleared when the first track list reaches the observer at the end of this method.
        activityViewModel.showBusy(true)
        // The first handler opens the track menu or plays from the tapped index depending on the
        // tap preference, the second always opens the menu with album and artist navigation, and
        // the third opens it without those callbacks.
        val trackItem = PlaylistTrackBrowserListItem(
                canEdit,
                { trackId, index, view ->
                    if (preferencesViewModel.isTapTrackForOptions()) openContextMenu(trackId, index, view)
                    else lifecycleScope.launch {
                        activityViewModel.showBusy(true)
                        // Starts the playlist at the tapped track index, with the busy indicator
                        // raised only for this call.
                        viewModel.play(viewModel.playlistId, index)
                        activityViewModel.showBusy(false)
                    }
                },
                { trackId, index, view -> openContextMenu(trackId, index, view) },
                { trackId, index, view ->
                    lifecycleScope.launch {
                        contextMenuDelegate.openContextMenu(
                            trackId,
                            viewModel.playlistId,
                            index,
                            view
                        )
                    }
                }
            )

        val viewAdapter = ContentHeaderRecyclerViewAdapter(
                lifecycleScope,
                trackItem
        ) { header -> with(header) {
            // The header is bound again by each adapter and list update, so the observers of the
            // previous binding are removed first.
            viewModel.playlist.removeObservers(viewLifecycleOwner)
            viewModel.isSubscribed.removeObservers(viewLifecycleOwner)
            viewModel.canFavourite.removeObservers(viewLifecycleOwner)
            viewModel.wasDeleted.removeObservers(viewLifecycleOwner)
            viewModel.playlist.observe(viewLifecycleOwner) { playlist ->
                setTitle(playlist.title)
                // A large banner, when present, is used for every requested size; without one the
                // playlist's own images are shown.
                playlist.banners.bannerForSize(BannerImageSize.LARGE)?.let { bannerUrl ->
                    setImage(
                        MediaItemImage.Single(
                            object : Images {
                                // Ignores the requested size and returns the single banner URL.
                                override fun imageForSize(size: ImageSize): URL? = bannerUrl
                            },
                            getPlaceholder(MediaType.Playlist),
                        ), lifecycleScope
                    )
                } ?: setImage(playlist.images.toMediaItemImage(MediaType.Playlist), lifecycleScope)
                onPlayClicked { view -> lifecycleScope.launch { viewModel.play(playlist.id) } }
                // After toggling, a preset-capable playlist that is now a favourite prompts for a
                // preset slot with confirmation, and one that is no longer a favourite has its
                // preset cleared.
                onFavouriteClicked { view ->
                    lifecycleScope.launch {
                        viewModel.toggleSubscription().let {
                            if (viewModel.canPreset()) {
                                if (viewModel.isFavourite()) activityViewModel.showSelectPresetPosition(
                                    title = playlist.title,
                                    artworkURL = playlist.banners.bannerForSize(BannerImageSize.LARGE),
                                    placeholderDrawable = getPlaceholder(MediaType.Playlist),
                                    confirmationRequired = true
                                ) { preset -> viewModel.setPreset(preset) }
                                else viewModel.clearPreset()
                            }
                        }
                    }
                }
            }

            // A null subscription state leaves the favourite indicator as it was.
            viewModel.isSubscribed.observe(viewLifecycleOwner) { it?.let(::setIsFavourite) }
            viewModel.canFavourite.observe(viewLifecycleOwner, ::enableFavourite)
            // Going back through the dispatcher also runs the finish-activity callback when one
            // was registered.
            viewModel.wasDeleted.observe(viewLifecycleOwner) {
                if (it) requireActivity().onBackPressedDispatcher.onBackPressed()
            }

        } }.also(recyclerView::setAdapter)

        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // setAdapter can run again on each flag change, so the old observer is removed to keep
        // tracks from reaching a discarded adapter.
        viewModel.tracks.removeObservers(viewLifecycleOwner)
        viewModel.tracks.observe(viewLifecycleOwner) { tracks ->
            lifecycleScope.launch(Dispatchers.Main) { activityViewModel.showBusy(false) }
            viewAdapter.submitList(tracks)
        }
    }

    /**
     * Passes the current productId into album and artist navigation at the moment the menu action
     * is chosen.
     */
    private fun openContextMenu(trackId: TrackId, index: Int, view: View) {
        lifecycleScope.launch {
            contextMenuDelegate.openContextMenu(
                trackId = trackId,
                playlistId = viewModel.playlistId,
                position = index,
                anchor = view,
                gotoAlbum = { albumId -> gotoAlbum(albumId, activityViewModel.productId) },
                gotoArtist = { artistId -> gotoArtist(artistId, activityViewModel.productId) }
            )
        }
    }

}

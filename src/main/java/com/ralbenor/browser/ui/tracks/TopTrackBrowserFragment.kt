/*
 * Shows an artist's top tracks as a list or grid, with a navigation bar and a filter bar, and
 * sends taps either to playback or to a context menu. Subclasses supply the artist, the product,
 * the back behaviour and album navigation, and the view model is built from their artistId and
 * productId. The layout binding is inflated in onCreateView and fetched back in onViewCreated,
 * where observers connect view-model LiveData to the views. Each change of the grid preference
 * rebuilds the track adapter, and errors are passed to the activity-scoped view model.
 */
package com.ralbenor.browser.ui.tracks

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.media.SourceType
import com.prirador.domain.entities.media.Track
import com.prirador.domain.telemetry.AnalyticsUseCases
import com.ralbenor.browser.databinding.FragmentTopTracksBrowserBinding
import com.ralbenor.browser.navgraphworkarounds.WorkAroundActivityViewModel
import com.ralbenor.browser.ui.contextmenu.ContextMenuDelegate
import com.ralbenor.browser.ui.contextmenu.ContextMenuDelegateImpl
import com.ralbenor.browser.viewmodel.BrowserPreferencesViewModel
import com.ralbenor.browser.viewmodel.TopTrackBrowserViewModel
import com.ralbenor.sharedui.navigation.NavigationBar
import com.ralbenor.types.Acknowledgement
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

abstract class TopTrackBrowserFragment : Fragment() {

    private val activityViewModel by activityViewModels<WorkAroundActivityViewModel>()
    /**
     * The factory reads the abstract artistId and productId, so subclasses must have them ready by
     * the first access of viewModel.
     */
    internal val viewModel by viewModels<TopTrackBrowserViewModel> {
            TopTrackBrowserViewModel.Factory(artistId, productId)
    }
    /**
     * Built lazily on first use because requireActivity throws before the fragment is attached; it
     * takes the activity view model's productId, not this fragment's.
     */
    internal val contextMenuDelegate by lazy {
        ContextMenuDelegateImpl(
            activityViewModel.productId,
            lifecycleScope,
            requireActivity(),
            activityViewModel::showFullScreenContextMenu,
            activityViewModel::showBusy,
            activityViewModel::showSelectPresetPosition,
            activityViewModel::showError
        ) as ContextMenuDelegate
    }
    private val preferencesViewModel by viewModels<BrowserPreferencesViewModel>()
    private val analyticsUseCases by inject<AnalyticsUseCases>()

    abstract protected val productId: ProductId
    abstract protected val quitActivityOnBack: Boolean
    abstract protected fun gotoAlbum(albumId: AlbumId, productId: ProductId)
    abstract protected val artistId: ArtistId
    abstract protected fun bindNavigationbar(navigationBar: NavigationBar)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Logged once per fragment instance, not each time its view is recreated.
        analyticsUseCases.userArrivedAtFragment("TopTrackBrowserFragment")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val binding = FragmentTopTracksBrowserBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the view carries no binding, the navigation and filter setup is skipped, but the
        // error observers below are still attached.
        DataBindingUtil.getBinding<FragmentTopTracksBrowserBinding>(view)?.let { binding ->

            binding.navigationbarPlaylistTrackBrowser.apply {

                viewModel.artist.observe(viewLifecycleOwner) { artist ->
                    setTitle(artist.name)
                }

                // The subclass binds the navigation bar only when back should not quit the
                // activity.
                if (!quitActivityOnBack) {
                    bindNavigationbar(this)
                }
                onContextPressed {
                    lifecycleScope.launch {
                        val acknowledgement = contextMenuDelegate.openContextMenu(
                            artistId = viewModel.artistId,
                            anchor = it
                        )
                        // A success needs no action; a failure's message is shown through the
                        // fragment's own view model.
                        when (acknowledgement) {
                            Acknowledgement.Success -> Unit
                            is Acknowledgement.Failure<*> -> viewModel.showError(acknowledgement.message)
                        }
                    }
                }
            }
            val recyclerView= binding.recyclerviewPlaylistTrackBrowser
            binding.filterbarFeaturedAlbumBrowserAlbums.apply {

                // Filter text is wired only for non-TIDAL sources, so typing in the filter bar has
                // no effect for TIDAL artists.
                if(artistId.source != SourceType.TIDAL) {
                    observeFilterText {
                        viewModel.tracks.setFilterText(it)
                    }
                }

                // The switch state is read after the press and saved; the isGridView observer
                // below then applies it.
                onGridListSwitchPressed {
                    preferencesViewModel.setGridView(
                        gridView = isGridViewSelected()
                    )
                }

                // LiveData delivers its current value on observe, so this also creates the first
                // adapter, and each later toggle replaces it.
                preferencesViewModel.isGridView.observe(viewLifecycleOwner) { isGrid ->
                    setGridViewSelected(isGrid)
                    setAdapter(recyclerView, isGrid = isGrid)
                }
            }
        }

        // Content errors pass false as the second argument, while playback errors below use the
        // default.
        viewModel.contentError.observe(viewLifecycleOwner) { errorMessage ->
            activityViewModel.showError(errorMessage, false)
        }

        viewModel.playbackError.observe(viewLifecycleOwner) { errorMessage ->
            activityViewModel.showError(errorMessage)
        }
    }

    private fun setAdapter(recyclerView: RecyclerView, isGrid: Boolean) {
        // In the first callback, the tap-for-options preference decides between opening the
        // context menu and playing the track; the second callback always opens the menu.
        val adapter = TrackPagedListAdapter<Track>(
            lifecycleScope,
            { trackId, anchorView ->
                val isTapForOptions = preferencesViewModel.isTapTrackForOptions()

                if (isTapForOptions) {
                    openTrackContextMenu(trackId, anchorView)
                } else {
                    lifecycleScope.launch {
                        viewModel.play(artistId, trackId)
                    }
                }
            },
            { trackId, anchorView ->
                openTrackContextMenu(trackId, anchorView = anchorView)
            },
            isGrid,
            false
        )
        recyclerView.adapter = adapter
        recyclerView.layoutManager = preferencesViewModel.layoutManager(requireContext())

        // Removes this owner's earlier observer so the replaced adapter stops getting lists;
        // without this, each grid toggle would add another subscriber.
        viewModel.tracks.content.removeObservers(viewLifecycleOwner)
        viewModel.tracks.content.observe(viewLifecycleOwner) {
            adapter.submitList(it)
        }
    }

    private fun openTrackContextMenu(trackId: TrackId, anchorView: View) {
        // Launched on the main dispatcher, and album navigation uses the activity view model's
        // productId.
        lifecycleScope.launch(Dispatchers.Main) {
            contextMenuDelegate.openContextMenu(
                trackId = trackId,
                anchor = anchorView,
                gotoAlbum = {
                    gotoAlbum(
                        albumId = it,
                        activityViewModel.productId
                    )
                },
                gotoArtist = { }
            )
        }
    }
}

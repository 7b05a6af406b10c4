/*
 * Shows the current product's purchased tracks in a paged list that can switch between grid and
 * list layouts, with text filtering and a context menu that can navigate to the track's album or
 * artist. The view model emits a track pager. Each emission connects the filter bar to that pager
 * and starts observing the grid preference. Each preference emission rebuilds the adapter and
 * layout manager and resubscribes to the pager's paged content. Content and playback errors go to
 * the activity-scoped view model, which also supplies the productId used by the factory, the menu
 * and navigation.
 */
package com.ralbenor.qobuzbrowser.ui.trackbrowser

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.paging.PagedList
import androidx.recyclerview.widget.RecyclerView
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.media.Track
import com.prirador.domain.telemetry.AnalyticsUseCases
import com.ralbenor.browser.databinding.FragmentTrackBrowserBinding
import com.ralbenor.browser.navgraphworkarounds.WorkAroundActivityViewModel
import com.ralbenor.browser.ui.contextmenu.ContextMenuDelegate
import com.ralbenor.browser.ui.contextmenu.ContextMenuDelegateImpl
import com.ralbenor.browser.ui.tracks.TrackPagedListAdapter
import com.ralbenor.browser.viewmodel.BrowserPreferencesViewModel
import com.ralbenor.qobuzbrowser.NavGraphDirections
import com.ralbenor.qobuzbrowser.viewmodel.PurchasedTracksViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

class PurchasedTrackBrowserFragment : Fragment() {

    companion object {
        fun newInstance(): PurchasedTrackBrowserFragment {
            return PurchasedTrackBrowserFragment()
        }
    }

    /**
     * Scoped to the activity, so its productId and show callbacks are shared with other users of
     * that activity's view model.
     */
    private val activityViewModel: WorkAroundActivityViewModel by activityViewModels()
    /**
     * Built lazily on the first context-menu open, because requireActivity() throws while the
     * fragment is not attached.
     */
    private val contextMenuDelegate: ContextMenuDelegate by lazy {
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
    /**
     * The factory lambda runs on first access, so activityViewModel.productId is read only then.
     */
    private val viewModel: PurchasedTracksViewModel by viewModels {
        PurchasedTracksViewModel.Factory(activityViewModel.productId)
    }
    private val preferencesViewModel: BrowserPreferencesViewModel by viewModels()
    private val analyticsUseCases: AnalyticsUseCases by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        analyticsUseCases.userArrivedAtFragment("PurchasedTrackBrowserFragment")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentTrackBrowserBinding.inflate(inflater, container, false)
        // Binding to the view lifecycle stops layout LiveData updates once the view is destroyed,
        // even if the fragment lives on.
        binding.lifecycleOwner = this.viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If no binding is found, the list and filter wiring is skipped, but the error observers
        // below are still attached.
        DataBindingUtil.getBinding<FragmentTrackBrowserBinding>(view)?.let { binding ->
            val recyclerView = binding.recyclerviewUserTracksBrowserAlbums
            val filterBar = binding.filterbarUserTracksBrowserAlbums
            viewModel.purchasedTracks.observe(viewLifecycleOwner) { trackPager ->
                filterBar.observeFilterText {
                    trackPager.setFilterText(it)
                }
                // Every grid-preference change rebuilds the adapter for the current pager. For
                // example, switching from grid to list creates a new TrackPagedListAdapter with
                // isGrid false.
                preferencesViewModel.isGridView.observe(viewLifecycleOwner) { isGridView ->
                    filterBar.setGridViewSelected(isGridView)
                    setAdapter(recyclerView, trackPager.content, isGridView)
                }
            }
            // The preference is written from the filter bar's own selected state, and the observer
            // above then performs the rebuild.
            filterBar.onGridListSwitchPressed {
                preferencesViewModel.setGridView(filterBar.isGridViewSelected())
            }
        }
        // Content errors pass false as the second argument, while playback errors use the default.
        viewModel.contentError.observe(viewLifecycleOwner) { contentError ->
            activityViewModel.showError(contentError, false)
        }
        viewModel.playbackError.observe(viewLifecycleOwner) { playbackError ->
            activityViewModel.showError(playbackError)
        }
    }

    private fun setAdapter(recyclerView: RecyclerView, content: LiveData<PagedList<Track>>, isGrid: Boolean) {
        val adapter = TrackPagedListAdapter<Track>(
            lifecycleScope,
            { trackId, view ->
                if (preferencesViewModel.isTapTrackForOptions()) {
                    openContextMenu(trackId, view)
                } else {
                    // The coroutine runs in the fragment's lifecycle scope, so it is cancelled if
                    // the fragment is destroyed.
                    lifecycleScope.launch {
                        viewModel.play(trackId)
                    }
                }
            },
            { trackId, sender ->
                openContextMenu(trackId, sender)
            },
            isGrid = isGrid, showProvider = false
        )
        recyclerView.adapter = adapter
        recyclerView.layoutManager = preferencesViewModel.layoutManager(requireContext())
        // Removing earlier observers ensures that only the newest adapter receives paged lists
        // after a rebuild.
        content.removeObservers(viewLifecycleOwner)
        content.observe(viewLifecycleOwner) { pagedDataList ->
            adapter.submitList(pagedDataList)
        }
    }

    private fun openContextMenu(trackId: TrackId, sender: View) {
        // Runs on the main dispatcher because the delegate shows UI and the callbacks navigate.
        lifecycleScope.launch(Dispatchers.Main) {
            contextMenuDelegate.openContextMenu(
                trackId, anchor = sender,
                gotoAlbum = { albumId ->
                    val action = NavGraphDirections.actionGlobalAlbumFragment(albumId, activityViewModel.productId)
                    findNavController().navigate(action)
                },
                gotoArtist = { artistId ->
                    val action = NavGraphDirections.actionGlobalArtistFragment(artistId, activityViewModel.productId)
                    findNavController().navigate(action)
                }
            )
        }
    }
}

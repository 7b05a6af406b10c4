/*
 * Shows the user's favourite tracks as a filterable list or grid, and lets the user play a track
 * or open a context menu for it. The view is inflated in onCreateView, and everything else is
 * wired in onViewCreated. There, a coroutine fetches the paged tracks from the view model, sends
 * filter bar text to them and watches the grid preference. Each preference value rebuilds the
 * RecyclerView adapter via setAdapter. Tap and long-press callbacks go to either playback or
 * openContextMenu. Content and playback errors are sent to the activity-scoped view model, which
 * also supplies the product id shared by all scoped pieces.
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
import androidx.recyclerview.widget.RecyclerView
import com.prirador.domain.entities.media.FavouriteTrack
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.telemetry.AnalyticsUseCases
import com.ralbenor.browser.databinding.FragmentTrackBrowserBinding
import com.ralbenor.browser.navgraphworkarounds.WorkAroundActivityViewModel
import com.ralbenor.browser.ui.contextmenu.ContextMenuDelegate
import com.ralbenor.browser.ui.contextmenu.ContextMenuDelegateImpl
import com.ralbenor.browser.ui.tracks.TrackListAdapter
import com.ralbenor.browser.viewmodel.BrowserPreferencesViewModel
import com.ralbenor.qobuzbrowser.NavGraphDirections
import com.ralbenor.qobuzbrowser.viewmodel.FavouriteTracksViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

class FavouriteTrackBrowserFragment : Fragment() {

    companion object {
        fun newInstance() = FavouriteTrackBrowserFragment()
    }

    private val activityViewModel: WorkAroundActivityViewModel by activityViewModels()
    /**
     * This is lazy because requireActivity only works once the fragment is attached, so the
     * delegate is built on the first context menu request, not at construction.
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
     * The factory reads productId from the activity-scoped view model, so that view model must be
     * reachable the first time this property is touched.
     */
    internal val viewModel: FavouriteTracksViewModel
            by viewModels { FavouriteTracksViewModel.Factory(activityViewModel.productId) }
    private val preferencesViewModel: BrowserPreferencesViewModel by viewModels()
    private val analyticsUseCases: AnalyticsUseCases by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        analyticsUseCases.userArrivedAtFragment("FavouriteTrackBrowserFragment")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentTrackBrowserBinding.inflate(inflater).apply {
            // This ties bound LiveData to the view lifecycle, so bindings stop updating once the
            // view is destroyed even if the fragment survives.
            lifecycleOwner = viewLifecycleOwner
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This fetches the binding attached during inflation; if none is found, all list and
        // filter wiring is skipped.
        DataBindingUtil.getBinding<FragmentTrackBrowserBinding>(view)?.run {
            with(recyclerviewUserTracksBrowserAlbums) recycler@{
                with(filterbarUserTracksBrowserAlbums) {
                    // This runs on the view's lifecycle scope, so the filter and grid observers
                    // are registered only after userTracks returns, and the work is cancelled if
                    // the view goes away first.
                    viewLifecycleOwner.lifecycleScope.launch {
                        val pagedTracks = viewModel.userTracks()
                        observeFilterText { pagedTracks.setFilterText(it) }
                        // Each emitted value, including the current one delivered when observing
                        // starts, builds a brand new adapter and layout manager.
                        preferencesViewModel.isGridView.observe(viewLifecycleOwner) { gridView ->
                            setGridViewSelected(gridView)
                            this@FavouriteTrackBrowserFragment.setAdapter(this@recycler, pagedTracks.content, gridView)
                        }
                    }
                    // This registers straight away, outside the coroutine, and only stores the
                    // choice; the isGridView observer above then does the rebuild.
                    onGridListSwitchPressed {
                        preferencesViewModel.setGridView(isGridViewSelected())
                    }
                }
            }
        }
        // Content errors pass false as the second argument, while playback errors below use the
        // call's default.
        viewModel.contentError.observe(viewLifecycleOwner) { error ->
            activityViewModel.showError(error, false)
        }
        viewModel.playbackError.observe(viewLifecycleOwner) { error ->
            activityViewModel.showError(error)
        }
    }

    private fun setAdapter(
        recyclerView: RecyclerView,
        content: LiveData<List<FavouriteTrack>>,
        isGrid: Boolean,
    ) {
        val adapter = TrackListAdapter(
            lifecycleScope,
            { trackId, view ->
                if (preferencesViewModel.isTapTrackForOptions()) {
                    openContextMenu(trackId, view)
                } else {
                    // This uses the fragment's scope, not the view's, so a started play call is
                    // not tied to the view lifecycle.
                    lifecycleScope.launch {
                        viewModel.play(trackId)
                    }
                }
            },
            { trackId, anchor ->
                openContextMenu(trackId, anchor)
            },
            true,
            isGrid,
            false
        )
        recyclerView.run {
            this.adapter = adapter
            layoutManager = preferencesViewModel.layoutManager(requireContext())
        }
        // The same content LiveData is passed on every grid toggle. Clearing this owner's earlier
        // observers stops adapters from previous toggles from still receiving submitList calls.
        content.removeObservers(viewLifecycleOwner)
        content.observe(viewLifecycleOwner, adapter::submitList)
    }

    private fun openContextMenu(trackId: TrackId, anchor: View) {
        // The delegate call is forced onto the main dispatcher, and navigation in the callbacks
        // uses the current productId for the album or artist destination.
        lifecycleScope.launch(Dispatchers.Main) {
            contextMenuDelegate.openContextMenu(
                trackId,
                anchor = anchor,
                gotoAlbum = {
                    findNavController().navigate(
                        NavGraphDirections.actionGlobalAlbumFragment(
                            it,
                            activityViewModel.productId
                        )
                    )
                },
                gotoArtist = {
                    findNavController().navigate(
                        NavGraphDirections.actionGlobalArtistFragment(
                            it,
                            activityViewModel.productId
                        )
                    )
                }
            )
        }
    }
}

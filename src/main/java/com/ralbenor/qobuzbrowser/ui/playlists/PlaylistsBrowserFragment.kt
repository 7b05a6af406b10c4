/*
 * Shows the user's favourite playlists in a RecyclerView, with a filter bar that narrows the list
 * by text and switches between grid and list layouts. onCreateView inflates a data-binding layout,
 * and onViewCreated reads that binding back from the view. It then forwards filter text to the
 * playlist wrapper from the view model and rebuilds the adapter each time the grid preference
 * emits. Tapping a playlist prefetches it before navigating, and context actions go through a
 * lazily built delegate whose failures reach the view model.
 */
package com.ralbenor.qobuzbrowser.ui.playlists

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
import com.prirador.domain.entities.media.PlaylistSummary
import com.prirador.domain.telemetry.AnalyticsUseCases
import com.ralbenor.browser.navgraphworkarounds.WorkAroundActivityViewModel
import com.ralbenor.browser.ui.contextmenu.ContextMenuDelegate
import com.ralbenor.browser.ui.contextmenu.ContextMenuDelegateImpl
import com.ralbenor.browser.ui.playlists.PlaylistListAdapter
import com.ralbenor.browser.viewmodel.BrowserPreferencesViewModel
import com.ralbenor.qobuzbrowser.NavGraphDirections
import com.ralbenor.qobuzbrowser.R
import com.ralbenor.qobuzbrowser.databinding.FragmentPlaylistBrowserBinding
import com.ralbenor.qobuzbrowser.viewmodel.FavouritePlaylistsViewModel
import com.ralbenor.types.Acknowledgement
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

class PlaylistsBrowserFragment : Fragment() {
    // Use the 'by viewModels()' Kotlin property delegate
    // from the fragment-ktx artifact
    private val activityViewModel: WorkAroundActivityViewModel by activityViewModels()
    /**
     * The factory reads productId from the activity-scoped model on first access to viewModel, so
     * the activity model must already hold that id by then.
     */
    internal val viewModel: FavouritePlaylistsViewModel by viewModels {
        FavouritePlaylistsViewModel.Factory(
            activityViewModel.productId
        )
    }
    /**
     * Scoped to this fragment, unlike activityViewModel, which is shared with the hosting
     * activity.
     */
    private val preferencesViewModel: BrowserPreferencesViewModel by viewModels()
    private val analyticsUseCases: AnalyticsUseCases by inject()

    companion object {
        fun newInstance() = PlaylistsBrowserFragment()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs once per fragment creation, not each time the view is recreated.
        analyticsUseCases.userArrivedAtFragment("PlaylistsBrowserFragment")
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {

        // Not attached to the container because the fragment manager adds the returned root
        // itself; using the view lifecycle owner stops LiveData bindings when the view is
        // destroyed, even if the fragment survives.
        val binding = DataBindingUtil.inflate<FragmentPlaylistBrowserBinding>(
            inflater,
            R.layout.fragment_playlist_browser,
            container,
            false
        ).apply {
            // specify lifecycle owner to bind LiveData with UI
            lifecycleOwner = viewLifecycleOwner
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        /*
         * The binding was created in [onCreateView]; retrieve it
         * from the view with [DataBindingUtil.getBinding].
         */
        val viewBinding = DataBindingUtil.getBinding<FragmentPlaylistBrowserBinding>(view)
        // If the view carries no binding, nothing is set up and the list stays empty.
        viewBinding?.also { binding ->
            val recyclerView = binding.recyclerviewUserPlaylistsBrowserAlbums
            val filterBar = binding.filterbarUserPlaylistsBrowserAlbums
            // The coroutine is tied to the view lifecycle, so this setup is cancelled if the view
            // is destroyed first.
            viewLifecycleOwner.lifecycleScope.launch {
                /* ------------------------------------------------------------------
                 * Get the live data wrapper for the title list.
                 */
                val liveDataWrapper = viewModel.userPlaylist()
                /* ------------------------------------------------------------------
                 * Set up the filter bar to cause the title filter text of the
                 * list to be updated eahc time the use changes text.
                 * Note: this saves the headache of setting up a text watcher.
                 */
                filterBar.observeFilterText { text ->
                    liveDataWrapper.setFilterText(text)
                }
                val isGridView = preferencesViewModel.isGridView
                // Every emission builds a new adapter, because the grid flag is fixed when the
                // adapter is built; toggling from list to grid swaps in an adapter built with
                // isGridView = true.
                isGridView.observe(viewLifecycleOwner) { isGridView ->
                    filterBar.setGridViewSelected(isGridView)
                    setAdapter(
                        recyclerView,
                        liveDataWrapper.content,
                        isGridView
                    )
                }
            }
            // Registered outside the coroutine, so it works at once; saving the selection triggers
            // the isGridView observer above.
            filterBar.onGridListSwitchPressed {
                preferencesViewModel.setGridView(filterBar.isGridViewSelected())
            }
        }
    }
    /**
     * Wires a fresh adapter and layout manager to the recycler view and moves the content
     * subscription onto the new adapter.
     */
    private fun setAdapter(
        recyclerView: RecyclerView,
        content: LiveData<List<PlaylistSummary>>,
        isGridView: Boolean) {
        val navController = findNavController()
        val adapter = PlaylistListAdapter(
            coroutineScope = lifecycleScope,
            navigateToPlaylist = { productId ->
                activityViewModel.showBusy(true)
                lifecycleScope.launch {
                    // Navigation waits until the prefetch returns; both run in the fragment's
                    // scope rather than the view's.
                    viewModel.preFetchPlaylist(productId)
                    val action = NavGraphDirections.actionGlobalPlaylistFragment(productId)
                    navController.navigate(action)
                }
            },
            onContext = { productId, view ->
                lifecycleScope.launch {
                    contextMenuDelegate
                        .openContextMenu(productId, view)
                        .also {
                            // Success needs no action; only a Failure shows its message through
                            // the view model.
                            when (it) {
                                Acknowledgement.Success -> { }
                                is Acknowledgement.Failure<*> ->
                                    viewModel.showError(it.message)
                            }
                        }
                }
            },
            isGridView,
            false
        )
        recyclerView.adapter = adapter
        recyclerView.layoutManager =
            preferencesViewModel.layoutManager(requireContext())
        // Drops this owner's earlier observers so the previous adapter stops receiving lists;
        // without it, each toggle would add another observer.
        content.removeObservers(viewLifecycleOwner)
        content.observe(viewLifecycleOwner, adapter::submitList)
    }

    /**
     * Built lazily so that requireActivity runs only on the first context menu request, when the
     * fragment is attached; it reuses the activity model's product id and callbacks.
     */
    internal val contextMenuDelegate: ContextMenuDelegate by lazy {
        ContextMenuDelegateImpl(
            activityViewModel.productId,
            lifecycleScope,
            requireActivity(),
            openFullScreen =
                activityViewModel::showFullScreenContextMenu,
            showBusy = activityViewModel::showBusy,
            selectPresetPosition =
                activityViewModel::showSelectPresetPosition,
            onPlaybackError = activityViewModel::showError
        )
    }
}

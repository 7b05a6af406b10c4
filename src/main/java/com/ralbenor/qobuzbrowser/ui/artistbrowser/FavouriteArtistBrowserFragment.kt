/*
 * Shows the user's favourite artists in a RecyclerView that can be filtered by text and switched
 * between grid and list layouts. Once the view exists, a coroutine gets the favourites LiveData
 * from the view model, feeds the filter bar's text into it, and rebuilds the adapter each time the
 * grid preference emits. Tapping an artist prefetches it and then navigates to the artist screen.
 * Context menus, busy indicators and errors are routed through the activity-scoped view model.
 * Navigation bar setup is handed to a NavigationBarDelegateImpl.
 */
package com.ralbenor.qobuzbrowser.ui.artistbrowser

import android.app.Activity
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
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.media.FavouriteArtist
import com.prirador.domain.telemetry.AnalyticsUseCases
import com.ralbenor.browser.navgraphworkarounds.WorkAroundActivityViewModel
import com.ralbenor.browser.ui.artists.ArtistListAdapter
import com.ralbenor.browser.ui.contextmenu.ContextMenuDelegate
import com.ralbenor.browser.ui.contextmenu.ContextMenuDelegateImpl
import com.ralbenor.browser.viewmodel.BrowserPreferencesViewModel
import com.ralbenor.qobuzbrowser.NavGraphDirections
import com.ralbenor.qobuzbrowser.R
import com.ralbenor.qobuzbrowser.databinding.FragmentArtistBrowserBinding
import com.ralbenor.qobuzbrowser.ui.utilities.NavigationBarDelegate
import com.ralbenor.qobuzbrowser.ui.utilities.NavigationBarDelegateImpl
import com.ralbenor.qobuzbrowser.viewmodel.FavouriteArtistsViewModel
import com.ralbenor.sharedui.navigation.NavigationBar
import com.ralbenor.types.Acknowledgement
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

class FavouriteArtistBrowserFragment : Fragment(), NavigationBarDelegate {
    companion object {
        fun newInstance(): FavouriteArtistBrowserFragment {
            return FavouriteArtistBrowserFragment()
        }
    }

    private val navigationBarDelegate: NavigationBarDelegate = NavigationBarDelegateImpl()
    private val activityViewModel by activityViewModels<WorkAroundActivityViewModel>()
    /**
     * The factory reads productId from the activity-scoped view model, so this view model works
     * with the same product id as the context menu delegate.
     */
    internal val viewModel: FavouriteArtistsViewModel by viewModels {
        FavouriteArtistsViewModel.Factory(
            activityViewModel.productId
        )
    }
    private val preferencesViewModel: BrowserPreferencesViewModel by viewModels()
    private val analyticsUseCases: AnalyticsUseCases by inject()
    /**
     * Built lazily because requireActivity() and lifecycleScope need an attached fragment. It is
     * first used from a context-menu click, after the view exists.
     */
    internal val contextMenuDelegate: ContextMenuDelegate by lazy {
        ContextMenuDelegateImpl(
            productId = activityViewModel.productId,
            scope = lifecycleScope,
            activity = requireActivity(),
            openFullScreen = { model, optionListener, playlistListener ->
                activityViewModel.showFullScreenContextMenu(
                    model,
                    optionListener,
                    playlistListener
                )
            },
            showBusy = { activityViewModel.showBusy(it) },
            selectPresetPosition = { name, artworkUrl, position, isOccupied, onCancel, listener ->
                activityViewModel.showSelectPresetPosition(
                    name,
                    artworkUrl,
                    position,
                    isOccupied,
                    onCancel,
                    listener
                )
            },
            onPlaybackError = { activityViewModel.showError(it) }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        analyticsUseCases.userArrivedAtFragment("FavouriteArtistBrowserFragment")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding: FragmentArtistBrowserBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_artist_browser,
            container,
            false
        )
        // Tying the binding to the view lifecycle stops bound LiveData updates when the view is
        // destroyed, even if the fragment instance survives.
        binding.lifecycleOwner = viewLifecycleOwner

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState);

        // getBinding returns null if the view was not inflated through DataBindingUtil. In that
        // case list and filter setup are skipped, but the error observer below is still
        // registered.
        val binding: FragmentArtistBrowserBinding? = DataBindingUtil.getBinding<FragmentArtistBrowserBinding>(view)
        if (binding != null) {
            val recyclerView = binding.recyclerviewArtistBrowser
            val filterbar = binding.filterbarArtistBrowser

            // Runs in the view's lifecycle scope, so the favourites fetch and the observers set up
            // here are cancelled or dropped with the view.
            viewLifecycleOwner.lifecycleScope.launch {
                val liveData = viewModel.favouriteArtists()

                // Each filter text change is pushed into the same LiveData object whose content is
                // observed in setAdapter.
                filterbar.observeFilterText { filterText ->
                    liveData.setFilterText(filterText)
                }

                preferencesViewModel.isGridView.also { isGridView ->
                    isGridView.observe(viewLifecycleOwner) {
                        filterbar.setGridViewSelected(it)
                        // Every emission, including the first stored value, builds a new adapter
                        // and layout manager rather than switching mode on the existing adapter.
                        setAdapter(recyclerView, liveData.content, it)
                    }
                }
            }

            // Persists the filter bar's current selection. The resulting isGridView emission then
            // redraws the list through the observer above.
            filterbar.onGridListSwitchPressed { _ ->
                preferencesViewModel.setGridView(filterbar.isGridViewSelected())
            }
        }

        viewModel.contentError.observe(viewLifecycleOwner) { err ->
            activityViewModel.showError(err, true)
        }
    }

    private fun setAdapter(
        recyclerView: RecyclerView,
        content: LiveData<List<FavouriteArtist>>,
        displayAsGrid: Boolean
    ) {
        // The busy indicator is shown before preFetchArtist starts, and navigation happens only
        // after the prefetch returns. This uses the fragment's scope rather than the view's.
        val showArtistFragment: (ArtistId) -> Unit = { artistId ->
            activityViewModel.showBusy(true)
            lifecycleScope.launch {
                viewModel.preFetchArtist(artistId)
                val action =
                    NavGraphDirections.actionGlobalArtistFragment(artistId, viewModel.productId)
                findNavController().navigate(action)
            }
        }

        val onContextMenuClick: (ArtistId, View) -> Unit = { artistId, anchorView ->
            lifecycleScope.launch {
                val ack = contextMenuDelegate.openContextMenu(artistId, anchorView)
                // A failure's message is passed to the view model instead of being shown here.
                // Success needs no action.
                when (ack) {
                    Acknowledgement.Success -> Unit
                    is Acknowledgement.Failure -> {
                        viewModel.showError(ack.message)
                    }
                }
            }
        }

        val artistListAdapter = ArtistListAdapter<FavouriteArtist>(
            lifecycleScope,
            showArtistFragment,
            onContextMenuClick,
            displayAsGrid,
            false
        )
        recyclerView.adapter = artistListAdapter
        recyclerView.layoutManager = preferencesViewModel.layoutManager(requireContext());
        // removeObservers drops every observer of this LiveData registered with the view lifecycle
        // owner. Without it, each grid toggle would leave the old adapter still receiving lists
        // alongside the new one.
        content.removeObservers(viewLifecycleOwner)
        content.observe(viewLifecycleOwner) { artistListAdapter.submitList(it) }
    }

    override fun setNavbarDirections(
        navigation: NavigationBar,
        navController: NavController,
        activity: Activity
    ) {
        // Delegation keeps the navigation bar logic in NavigationBarDelegateImpl, so this fragment
        // satisfies the interface without holding that state itself.
        navigationBarDelegate.setNavbarDirections(navigation, navController, activity)
    }
}

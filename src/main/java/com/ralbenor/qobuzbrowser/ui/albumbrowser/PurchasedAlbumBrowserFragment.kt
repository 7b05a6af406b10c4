/*
 * Shows a filterable, paged list of purchased albums that can switch between a grid and a list
 * layout. Nothing is wired until the view model emits the purchased-album list. Then the filter
 * bar's text is forwarded to that list, the grid/list toggle is saved to the preferences view
 * model, and each layout preference value rebuilds the recycler's adapter. Selecting an album
 * prefetches it and then navigates to the album screen, while context actions go through a lazily
 * built delegate. Content errors are shown through the activity-scoped view model, which is asked
 * to go back afterwards.
 */
package com.ralbenor.qobuzbrowser.ui.albumbrowser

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
import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.media.AlbumSummary
import com.prirador.domain.telemetry.AnalyticsUseCases
import com.ralbenor.browser.navgraphworkarounds.WorkAroundActivityViewModel
import com.ralbenor.browser.ui.albums.AlbumSummaryPagedListAdapter
import com.ralbenor.browser.ui.contextmenu.ContextMenuDelegate
import com.ralbenor.browser.ui.contextmenu.ContextMenuDelegateImpl
import com.ralbenor.browser.viewmodel.BrowserPreferencesViewModel
import com.ralbenor.qobuzbrowser.NavGraphDirections
import com.ralbenor.qobuzbrowser.databinding.FragmentFavouriteAlbumBrowserBinding
import com.ralbenor.qobuzbrowser.ui.favourites.FavouritesBrowserFragmentDirections
import com.ralbenor.qobuzbrowser.viewmodel.PurchasedAlbumsViewModel
import com.ralbenor.types.Acknowledgement
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

class PurchasedAlbumBrowserFragment: Fragment() {

    companion object {
        fun newInstance() = PurchasedAlbumBrowserFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        analyticsUseCases.userArrivedAtFragment("PurchasedAlbumBrowserFragment")
    }

    /**
     * Scoped to the activity, so it is shared with other screens; its productId feeds the view
     * model factory, the context menu delegate and both navigation actions.
     */
    internal val activityViewModel by activityViewModels<WorkAroundActivityViewModel>()
    private val preferencesViewModel by viewModels<BrowserPreferencesViewModel>()
    internal val viewModel by viewModels<PurchasedAlbumsViewModel>{
        PurchasedAlbumsViewModel.Factory(activityViewModel.productId)
    }
    private val analyticsUseCases: AnalyticsUseCases by inject()

    /**
     * Lazy because requireActivity needs an attached fragment; the delegate is built on the first
     * context menu request and then reused.
     */
    internal val contextMenuDelegate: ContextMenuDelegate by lazy {
        ContextMenuDelegateImpl(
            productId = activityViewModel.productId,
            scope = lifecycleScope,
            activity = requireActivity(),
            openFullScreen = activityViewModel::showFullScreenContextMenu,
            showBusy = activityViewModel::showBusy,
            selectPresetPosition = activityViewModel::showSelectPresetPosition,
            onPlaybackError = activityViewModel::showError
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Binding to the view lifecycle stops layout LiveData updates once the view is destroyed.
        val binding = FragmentFavouriteAlbumBrowserBinding
            .inflate(inflater, container, false)
            .apply { lifecycleOwner = viewLifecycleOwner }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Returns the binding attached during inflation in onCreateView; if it is null, the list
        // setup is skipped, but the error observer below is still registered.
        DataBindingUtil.getBinding<FragmentFavouriteAlbumBrowserBinding>(view)?.apply{
            val recycler = recyclerviewAlbumBrowserAlbums
            val filterbar = filterbarAlbumBrowserAlbums
            viewModel.purchaseAlbums.observe(viewLifecycleOwner){ list ->
                filterbar.observeFilterText {
                    filterText -> list.setFilterText(filterText)
                }
                filterbar.onGridListSwitchPressed {
                    preferencesViewModel.setGridView(filterbar.isGridViewSelected())
                }
                val isGridView: LiveData<Boolean> = preferencesViewModel.isGridView
                // An observer receives the current value as soon as it is registered, so the first
                // adapter is built here, and a new one is built on every later toggle.
                isGridView.observe(viewLifecycleOwner){
                    filterbar.setGridViewSelected(it)
                    recycler.setAdapter(list.content, it)
                }
            }
        }
        viewModel.contentError.observe(viewLifecycleOwner){
            activityViewModel.showError(it, goBackOnComplete = true)
        }
    }

    /**
     * Builds a fresh adapter configured for the selected layout, attaches it, and points the paged
     * content at it.
     */
    private fun RecyclerView.setAdapter(
        content: LiveData<PagedList<AlbumSummary>>,
        isGridViewSelected: Boolean
    ) {
        val adapter = AlbumSummaryPagedListAdapter<AlbumSummary>(
            coroutineScope = lifecycleScope,
            onSelect = {
                albumId: AlbumId ->
                activityViewModel.showBusy(true)
                lifecycleScope.launch {
                    // Navigation waits for this suspend call to finish; the busy indicator shown
                    // above is not cleared in this method.
                    viewModel.preFetchAlbum(albumId)
                    val dest = NavGraphDirections.actionGlobalAlbumFragment(
                        albumId,
                        activityViewModel.productId
                    )
                    findNavController().navigate(dest)
                }

            },
            onContext = {
                id, anchorView ->
                lifecycleScope.launch {

                    // The trailing lambda opens the artist screen with the value it is given,
                    // together with the current productId.
                    val acknowledgement = contextMenuDelegate.openContextMenu(
                        id, anchorView, false
                    ) {
                        findNavController().navigate(
                            FavouritesBrowserFragmentDirections.actionGlobalArtistFragment(
                                it, activityViewModel.productId
                            )
                        )
                    }

                    // A failure's message is reported through the view model's error path; success
                    // needs no further action.
                    when(acknowledgement){
                        is Acknowledgement.Failure<*> -> viewModel.showError(acknowledgement.message)
                        Acknowledgement.Success -> {}
                    }
                }
            },
            isGrid = isGridViewSelected
        )
        this@setAdapter.adapter = adapter
        layoutManager = preferencesViewModel.layoutManager(requireContext())
        // setAdapter runs again on every layout change, so the old observers are removed first;
        // otherwise earlier adapters would keep receiving submitList calls.
        content.removeObservers(viewLifecycleOwner)
        content.observe(viewLifecycleOwner){
            adapter.submitList(it)
        }
    }
}

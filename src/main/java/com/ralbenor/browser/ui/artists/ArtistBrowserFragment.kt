/*
 * Shows a filterable list of artists in a RecyclerView that switches between grid and list layout
 * according to a stored preference. Subclasses supply the artist source, set up the navigation bar
 * and decide where selecting an artist leads. The data-bound view is wired in onViewCreated:
 * filter text is passed to the subclass's paged list, and each change of the grid preference
 * builds a new adapter and layout manager. Tapping an artist shows a busy state, prefetches the
 * artist and then calls gotoArtist. A long press opens a context menu, and its failures become
 * errors shown through the shared activity view model.
 */
package com.ralbenor.browser.ui.artists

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
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.media.Artist
import com.prirador.domain.entities.sort.DynamicPagedList
import com.prirador.domain.telemetry.AnalyticsUseCases
import com.ralbenor.browser.databinding.BrowserFragmentArtistBrowserBinding
import com.ralbenor.browser.navgraphworkarounds.WorkAroundActivityViewModel
import com.ralbenor.browser.ui.contextmenu.ContextMenuDelegate
import com.ralbenor.browser.ui.contextmenu.ContextMenuDelegateImpl
import com.ralbenor.browser.viewmodel.ArtistBrowserViewModel
import com.ralbenor.browser.viewmodel.BrowserPreferencesViewModel
import com.ralbenor.sharedui.navigation.NavigationBar
import com.ralbenor.types.Acknowledgement
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

abstract class ArtistBrowserFragment : Fragment() {

    internal val activityViewModel: WorkAroundActivityViewModel by activityViewModels()
    private val viewModel: ArtistBrowserViewModel by viewModels()
    private val preferencesViewModel: BrowserPreferencesViewModel by viewModels()
    private val analyticsUseCases by inject<AnalyticsUseCases>()

    /**
     * This is lazy because requireActivity and lifecycleScope need an attached fragment, so the
     * first access must come after attachment. In this class that access happens only from the
     * adapter's context callback. The delegate routes its busy, error and full-screen requests to
     * the activity view model.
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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        analyticsUseCases.userArrivedAtFragment("ArtistBrowserFragment")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view is inflated without a parent, and onViewCreated later recovers this binding
        // from the root view through DataBindingUtil.getBinding.
        val binding = BrowserFragmentArtistBrowserBinding.inflate(inflater)
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the view carries no binding, the list and filter bar stay unwired, but content errors
        // below are still observed.
        DataBindingUtil.getBinding<BrowserFragmentArtistBrowserBinding>(view)?.let {
            bindNavigationbar(it.navigationbarArtistBrowserArtists)
            val recyclerView = it.recyclerviewArtistBrowser
            val filterbar = it.filterbarArtistBrowser
            filterbar.observeFilterText { filterText -> artists.setFilterText(filterText) }
            // This only stores the bar's current selection. The isGridView observer then updates
            // the bar and rebuilds the adapter.
            filterbar.onGridListSwitchPressed { preferencesViewModel.setGridView(filterbar.isGridViewSelected()) }
            // This runs for the stored value and for every later change, so each switch replaces
            // the adapter and its list observer.
            preferencesViewModel.isGridView.observe(viewLifecycleOwner) { isGrid ->
                filterbar.setGridViewSelected(isGrid)
                setAdapter(recyclerView, isGrid)
            }
        }
        viewModel.contentError.observe(viewLifecycleOwner) { activityViewModel.showError(it, true) }
    }

    private fun setAdapter(recyclerView: RecyclerView, isGrid: Boolean) {
        val adapter = ArtistPagedListAdapter<Artist>(
            coroutineScope = lifecycleScope,
            onSelect =
            { artistId ->
                activityViewModel.showBusy(true)
                lifecycleScope.launch {
                    // Both calls run in order in one coroutine, so navigation starts only after
                    // the prefetch has returned.
                    viewModel.preFetchArtist(artistId)
                    gotoArtist(artistId, activityViewModel.productId)
                }
            },
            onContext =
            { artistId, view ->
                lifecycleScope.launch {
                    // Success needs no action. A Failure's message, which may be null, goes to
                    // showError, and showError replaces null with an empty string.
                    when (val acknowledgement = contextMenuDelegate.openContextMenu(artistId, view)) {
                        Acknowledgement.Success -> {}
                        is Acknowledgement.Failure<*> -> showError(acknowledgement.message)
                    }
                }
            },
            isGrid = isGrid,
            showSource = false
        )

        recyclerView.adapter = adapter
        recyclerView.layoutManager = preferencesViewModel.layoutManager(requireContext())
        // Each new adapter observes the list itself, so it is filled with the current content
        // straight away. The observer of the previous adapter is removed first.
        artists.content.removeObservers(viewLifecycleOwner)
        artists.content.observe(viewLifecycleOwner) { adapter.submitList(it) }
    }

    /**
     * By default the error is shown without leaving the screen.
     */
    protected fun showError(message: String?, goBackOnMessageComplete: Boolean = false) =
            activityViewModel.showError(message ?: "", goBackOnMessageComplete)

    protected abstract fun gotoArtist(artistId: ArtistId, productId: ProductId)

    protected abstract val artists: DynamicPagedList<Artist>

    protected abstract fun bindNavigationbar(navigationBar: NavigationBar)
}

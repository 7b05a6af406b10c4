/*
 * Base fragment that shows a paged, filterable list of album summaries and switches between grid
 * and list layouts from a stored preference. Subclasses supply the list, bind the navigation bar
 * and handle navigation to albums and artists. onCreateView inflates the data-binding layout, and
 * onViewCreated gets it back from the view to connect the filter bar, the grid/list toggle and
 * error reporting. Each time the grid preference emits, a fresh adapter and layout manager are
 * installed and the list is re-observed. Album taps prefetch and then navigate, while context
 * requests go through a lazily built menu delegate that reports failures to the activity view
 * model.
 */
package com.ralbenor.browser.ui.albums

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
import com.prirador.domain.entities.media.AlbumSummary
import com.prirador.domain.entities.sort.DynamicPagedList
import com.prirador.domain.telemetry.AnalyticsUseCases
import com.ralbenor.browser.databinding.FragmentAlbumBrowserBinding
import com.ralbenor.browser.navgraphworkarounds.WorkAroundActivityViewModel
import com.ralbenor.browser.ui.contextmenu.ContextMenuDelegate
import com.ralbenor.browser.ui.contextmenu.ContextMenuDelegateImpl
import com.ralbenor.browser.viewmodel.AlbumBrowserViewModel
import com.ralbenor.browser.viewmodel.BrowserPreferencesViewModel
import com.ralbenor.sharedui.navigation.NavigationBar
import com.ralbenor.types.Acknowledgement
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

abstract class AlbumBrowserFragment : Fragment() {
    /**
     * Activity-scoped, so it is shared with other fragments of the same activity; it supplies the
     * product id and the busy, error and menu callbacks.
     */
    protected val activityViewModel: WorkAroundActivityViewModel by activityViewModels()
    private val preferencesViewModel: BrowserPreferencesViewModel by viewModels()
    private val viewModel: AlbumBrowserViewModel by viewModels()

    private val analyticsUseCases: AnalyticsUseCases by inject()

    /**
     * Subclass-supplied list: its content LiveData feeds the adapter, setFilterText narrows it,
     * and onError reports failures.
     */
    protected abstract val content: DynamicPagedList<AlbumSummary>
    /**
     * Lazy, so requireActivity runs only on first use, inside a context-menu callback, when the
     * fragment is already attached.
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
        // Logged once per fragment creation, not again when only the view is recreated.
        analyticsUseCases.userArrivedAtFragment("AlbumBrowserFragment")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentAlbumBrowserBinding.inflate(inflater)
        // Layout LiveData bindings then follow the view's lifecycle, not the fragment's.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Returns the binding that inflate attached to this root view; if it is null, none of the
        // wiring below runs.
        val binding = DataBindingUtil.getBinding<FragmentAlbumBrowserBinding>(view)

        binding?.apply {
            bindNavigationBar(navigationbarAlbumBrowserAlbums)
            val recyclerView = recyclerviewAlbumBrowserAlbums
            filterbarAlbumBrowserAlbums.apply {
                // When this hook returns true, typed filter text is never forwarded, so the list
                // stays unfiltered; the default is false.
                if(!bullshitFunctionToDisabledTidalBecauseItIsntCurrentlyAvailableInTheTidalBrowserWhenTrue())
                    observeFilterText { content.setFilterText(it) }
                onGridListSwitchPressed {
                    // Stores the toggle's state after the press; the isGridView observer below
                    // then reapplies it to the bar and the adapter.
                    preferencesViewModel.setGridView(filterbarAlbumBrowserAlbums.isGridViewSelected())
                }
                // Emits the current value on each view creation and again after every change, so
                // the adapter is rebuilt on each switch.
                preferencesViewModel.isGridView.observe(viewLifecycleOwner) { isGrid ->
                    filterbarAlbumBrowserAlbums.setGridViewSelected(isGrid)
                    setAdapter(recyclerView, isGrid)
                }
            }

            // Content errors are shown without navigating back.
            content.onError.observe(viewLifecycleOwner) {
                activityViewModel.showError(it, false)
            }
        }
    }

    protected open fun bullshitFunctionToDisabledTidalBecauseItIsntCurrentlyAvailableInTheTidalBrowserWhenTrue(): Boolean {
        return false
    }

    protected abstract fun bindNavigationBar(navigationBar: NavigationBar)
    protected abstract fun gotoAlbum(albumId: AlbumId, productId: ProductId)
    protected abstract fun gotoArtist(artistId: ArtistId, productId: ProductId)

    private fun setAdapter(recyclerView: RecyclerView, isGrid: Boolean) {
        // A new adapter is built per mode because isGrid is fixed at construction.
        val adapter =
            AlbumSummaryPagedListAdapter<AlbumSummary>(
                lifecycleScope,
                onSelect = { albumId ->
                    activityViewModel.showBusy(true)
                    lifecycleScope.launch {
                        // Suspends until the prefetch returns, and only then navigates.
                        viewModel.preFetchAlbum(albumId)
                        gotoAlbum(
                            albumId,
                            activityViewModel.productId
                        )
                    }
                },
                onContext = { albumId, view ->
                    lifecycleScope.launch {
                        when (val ack = contextMenuDelegate.openContextMenu(
                            albumId,
                            view,
                            false,
                            { artistId -> gotoArtist(artistId, activityViewModel.productId) }
                        )) {
                            Acknowledgement.Success -> Unit
                            is Acknowledgement.Failure<*> -> {
                                // A null message becomes an empty string inside showError.
                                showError(ack.message)
                            }
                        }
                    }
                },
                isGrid = isGrid
            )
        recyclerView.adapter = adapter
        // The layout manager comes from the preferences view model, not from the isGrid argument.
        recyclerView.layoutManager = preferencesViewModel.layoutManager(requireContext())


        // Drops the earlier observer so the previous adapter stops receiving lists; without this,
        // each toggle would add another observer.
        content.content.removeObservers(viewLifecycleOwner)
        content.content.observe(viewLifecycleOwner, adapter::submitList)
    }

    /**
     * A null message is replaced by an empty string, and by default the screen does not navigate
     * back.
     */
    protected fun showError(message: String?, goBackOnMessageComplete: Boolean = false) {
        activityViewModel.showError(message ?: "", goBackOnMessageComplete)
    }
}

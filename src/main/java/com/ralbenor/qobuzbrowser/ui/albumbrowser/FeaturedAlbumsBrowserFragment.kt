/*
 * Shows one category of featured albums as a paged, filterable list, with the category taken from
 * the navigation arguments. The view model delivers a DynamicPagedList. Each time one arrives, the
 * filter text, the selected genres and the grid/list preference are connected to it. Each
 * grid/list change builds a fresh adapter and layout manager for the RecyclerView. Tapping an
 * album prefetches it and then navigates. The adapter's second callback opens a context menu.
 * Errors from the view model and from the menu are passed to the shared activity view model.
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
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.media.AlbumSummary
import com.prirador.domain.entities.media.FeaturedAlbums
import com.prirador.domain.entities.sort.DynamicPagedList
import com.prirador.domain.telemetry.AnalyticsUseCases
import com.ralbenor.browser.navgraphworkarounds.WorkAroundActivityViewModel
import com.ralbenor.browser.ui.albums.AlbumSummaryPagedListAdapter
import com.ralbenor.browser.ui.contextmenu.ContextMenuDelegate
import com.ralbenor.browser.ui.contextmenu.ContextMenuDelegateImpl
import com.ralbenor.browser.viewmodel.BrowserPreferencesViewModel
import com.ralbenor.qobuzbrowser.NavGraphDirections
import com.ralbenor.qobuzbrowser.R
import com.ralbenor.qobuzbrowser.databinding.FragmentFeaturedAlbumBrowserBinding
import com.ralbenor.qobuzbrowser.ui.utilities.NavigationBarDelegate
import com.ralbenor.qobuzbrowser.ui.utilities.NavigationBarDelegateImpl
import com.ralbenor.qobuzbrowser.viewmodel.BrowseFilterViewModel
import com.ralbenor.qobuzbrowser.viewmodel.QobuzFeaturedAlbumsViewModel
import com.ralbenor.types.Acknowledgement
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

class FeaturedAlbumsBrowserFragment : Fragment(),
    NavigationBarDelegate by NavigationBarDelegateImpl() {

    private val activityViewModel: WorkAroundActivityViewModel by activityViewModels()
    /**
     * The factory runs on first access to viewModel. It combines the featured category from the
     * navigation arguments with the productId held by the activity-scoped view model.
     */
    internal val viewModel: QobuzFeaturedAlbumsViewModel by viewModels {
        QobuzFeaturedAlbumsViewModel.Factory(
            navArgs<FeaturedAlbumsBrowserFragmentArgs>().value.featuredAlbum,
            activityViewModel.productId
        )
    }
    private val browseFilterViewModel: BrowseFilterViewModel by viewModels()
    private val preferencesViewModel: BrowserPreferencesViewModel by viewModels()

    private val analyticsUseCases: AnalyticsUseCases by inject()
    /**
     * Holds the list whose content LiveData is currently observed, so setAdapter can detach that
     * observer before observing another list. It is null until the first setAdapter call.
     */
    private var shownContent: DynamicPagedList<AlbumSummary>? = null

    /**
     * Built lazily, so requireActivity runs only when a context menu is first opened, once the
     * fragment is attached.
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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        analyticsUseCases.userArrivedAtFragment("FeaturedAlbumsBrowserFragment")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view: FragmentFeaturedAlbumBrowserBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_featured_album_browser,
            container,
            false
        )

        // Binding the layout to the view lifecycle lets its LiveData expressions update only while
        // the view exists.
        view.lifecycleOwner = viewLifecycleOwner
        return view.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Reads back the binding inflated in onCreateView. If it is null, all list and filter
        // setup is skipped, but the error observer below is still registered.
        val binding = DataBindingUtil.getBinding<FragmentFeaturedAlbumBrowserBinding>(view)
        binding?.let { bnd ->
            val navigationBar = bnd.navigationbarFeaturedAlbumBrowserAlbums
            // This when is used as an expression, so it must cover every FeaturedAlbums value. A
            // new value will not compile until it has a title here.
            val titleRes = when (navArgs<FeaturedAlbumsBrowserFragmentArgs>().value.featuredAlbum) {
                FeaturedAlbums.QOBUZ_PRESS_AWARDS -> R.string.ui_str_nstream_qobuz_press_awards
                FeaturedAlbums.QOBUZ_MOST_STREAMED -> R.string.ui_str_nstream_qobuz_top_albums
                FeaturedAlbums.QOBUZ_NEW_RELEASES -> R.string.ui_str_nstream_qobuz_grand_selection
                FeaturedAlbums.QOBUZ_RECENT_RELEASES -> R.string.ui_str_nstream_qobuz_still_trending
            }
            val title = resources.getString(titleRes)
            navigationBar.setTitle(title)
            val navController = findNavController()
            setNavbarDirections(navigationBar, navController, requireActivity())

            val recyclerView = bnd.recyclerviewFeaturedAlbumBrowserAlbums
            val filterBar = bnd.filterbarFeaturedAlbumBrowserAlbums

            // A new content object can arrive more than once. The genre and grid observers are
            // re-registered against the newest list each time.
            viewModel.featuredAlbums.observe(viewLifecycleOwner) { content ->
                filterBar.observeFilterText { filterString ->
                    content.setFilterText(filterString)
                }

                // removeObservers drops every observer this view owner holds on selectedGenres.
                // Without it, each new list would add one more observer, and older lists would
                // keep receiving genre filters.
                browseFilterViewModel.selectedGenres.removeObservers(viewLifecycleOwner)
                browseFilterViewModel.selectedGenres.observe(viewLifecycleOwner) { genreList ->
                    content.setGenreFilter(genreList.map { it.id }.toSet())
                }

                preferencesViewModel.isGridView.removeObservers(viewLifecycleOwner)
                // If isGridView already holds a value, LiveData delivers it on observe. So the
                // adapter is built as soon as content arrives, and is rebuilt on each later
                // toggle.
                preferencesViewModel.isGridView.observe(viewLifecycleOwner) { isGrid ->
                    filterBar.setGridViewSelected(isGrid)
                    setAdapter(recyclerView, content, isGrid)
                }
            }

            // Registered once, independent of content. The filter bar reports each chosen filter
            // back to browseFilterViewModel.onFilter.
            browseFilterViewModel.filterList.observe(viewLifecycleOwner) { filterList ->
                filterBar.setFilterList(filterList) {
                    browseFilterViewModel.onFilter(it)
                }
            }

            // The bar's own toggle state is read after the press and saved. The isGridView
            // observer then rebuilds the adapter in the matching mode.
            filterBar.onGridListSwitchPressed {
                preferencesViewModel.setGridView(filterBar.isGridViewSelected())
            }
        }

        // Sits outside the binding block, so content errors are shown even when no binding was
        // found.
        viewModel.contentError.observe(viewLifecycleOwner) {
            activityViewModel.showError(it, true)
        }
    }

    private fun setAdapter(
        recyclerView: RecyclerView,
        content: DynamicPagedList<AlbumSummary>,
        isGrid: Boolean
    ) {
        val navController = findNavController()
        // Shows the busy state first, then waits for preFetchAlbum inside lifecycleScope.
        // Navigation happens only after the prefetch returns, so it is skipped if the scope is
        // cancelled first.
        val navigateToAlbum: (AlbumId) -> Unit = { albumId ->
            activityViewModel.showBusy(true)
            lifecycleScope.launch {
                viewModel.preFetchAlbum(albumId)
                navController.navigate(
                    NavGraphDirections.actionGlobalAlbumFragment(albumId, activityViewModel.productId)
                )
            }
        }

        // A new adapter is created on every call, so the grid flag is fixed for each adapter
        // instance.
        val adapter = AlbumSummaryPagedListAdapter<AlbumSummary>(
            lifecycleScope,
            navigateToAlbum,
            { id, anchor ->
                lifecycleScope.launch {
                    val acknowledgement = contextMenuDelegate.openContextMenu(
                        id,
                        anchor,
                        false
                    ) { artistId: ArtistId ->
                        findNavController().navigate(
                            FeaturedAlbumsBrowserFragmentDirections.actionGlobalArtistFragment(
                                artistId,
                                activityViewModel.productId
                            )
                        )
                    }
                    // Success needs no further action. A Failure message is shown through the
                    // fragment's view model.
                    when (acknowledgement) {
                        is Acknowledgement.Success -> {
                        }
                        is Acknowledgement.Failure -> viewModel.showError(acknowledgement.message)
                    }
                }
            },
            isGrid
        )

        recyclerView.adapter = adapter
        // The layout manager is replaced together with the adapter, so the grid or list layout
        // matches the adapter's mode.
        recyclerView.layoutManager = preferencesViewModel.layoutManager(requireContext())
        // The previous list's observers are detached first, so only one list feeds the new
        // adapter. If the same list is passed again, it ends up with exactly one observer.
        shownContent?.content?.removeObservers(viewLifecycleOwner)
        shownContent = content
        // The observe call delivers the current page list immediately if the LiveData holds one,
        // filling the new adapter without waiting for a change.
        content.content.observe(viewLifecycleOwner) {
            adapter.submitList(it)
        }
    }
}

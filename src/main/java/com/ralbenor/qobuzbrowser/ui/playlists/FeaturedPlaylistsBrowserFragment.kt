/*
 * Shows a paged, filterable list of featured playlists for the category passed in the navigation
 * arguments, in either grid or list form. The view model is built from that category id and the
 * product id held by the activity view model. Its title feeds the navigation bar, and each content
 * list it emits is wired to the filter bar's text, the selected genres and the grid preference.
 * Each grid emission makes setAdapter build a fresh adapter and move the paged-list observation to
 * the new content. Tapping a playlist prefetches it before navigating, and the second adapter
 * callback opens a context menu whose failures are reported through the view model.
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
import androidx.navigation.fragment.navArgs
import androidx.paging.PagedList
import androidx.recyclerview.widget.RecyclerView
import com.prirador.domain.entities.media.PlaylistSummary
import com.prirador.domain.telemetry.AnalyticsUseCases
import com.ralbenor.browser.navgraphworkarounds.WorkAroundActivityViewModel
import com.ralbenor.browser.ui.contextmenu.ContextMenuDelegate
import com.ralbenor.browser.ui.contextmenu.ContextMenuDelegateImpl
import com.ralbenor.browser.ui.playlists.PlaylistPagedListAdapter
import com.ralbenor.browser.viewmodel.BrowserPreferencesViewModel
import com.ralbenor.qobuzbrowser.NavGraphDirections
import com.ralbenor.qobuzbrowser.R
import com.ralbenor.qobuzbrowser.databinding.FragmentFeaturedPlaylistsBrowserBinding
import com.ralbenor.qobuzbrowser.ui.utilities.NavigationBarDelegate
import com.ralbenor.qobuzbrowser.ui.utilities.NavigationBarDelegateImpl
import com.ralbenor.qobuzbrowser.ui.utilities.getPreferedLocales
import com.ralbenor.qobuzbrowser.viewmodel.BrowseFilterViewModel
import com.ralbenor.qobuzbrowser.viewmodel.QobuzFeaturedPlaylistsViewModel
import com.ralbenor.types.Acknowledgement
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

class FeaturedPlaylistsBrowserFragment : Fragment(), NavigationBarDelegate by NavigationBarDelegateImpl() {

    /**
     * Shared with the host activity, so product id, busy state, errors and context-menu display go
     * through one instance across fragments.
     */
    private val activityViewModel: WorkAroundActivityViewModel by activityViewModels()


    /**
     * The factory lambda runs on first access of viewModel, so the navigation arguments and the
     * activity view model are read then, not at construction.
     */
    internal val viewModel: QobuzFeaturedPlaylistsViewModel by viewModels<QobuzFeaturedPlaylistsViewModel> {
        val args: FeaturedPlaylistsBrowserFragmentArgs by navArgs()
        val playlistCategoryId = args.playlistCategoryId
        val productId = activityViewModel.productId
        QobuzFeaturedPlaylistsViewModel.Factory(playlistCategoryId, productId)
    }

    /**
     * Scoped to this fragment, so the genre selection is kept per fragment instance.
     */
    private val browseFilterViewModel: BrowseFilterViewModel by viewModels()
    private val preferencesViewModel: BrowserPreferencesViewModel by viewModels()

    private val analyticsUseCases: AnalyticsUseCases by inject()
    /**
     * Holds the LiveData currently feeding the adapter, so that setAdapter can detach it before
     * attaching the next one; null until the first setAdapter call.
     */
    private var shownContent: LiveData<PagedList<PlaylistSummary>>? = null

    /**
     * Lazy because requireActivity() throws before the fragment is attached; it is first used from
     * a context-menu callback. The scope is the fragment's lifecycleScope, not the view's, so menu
     * work survives view recreation.
     */
    internal val contextMenuDelegate: ContextMenuDelegate by lazy {
        ContextMenuDelegateImpl(
            productId = activityViewModel.productId,
            scope = lifecycleScope,
            activity = requireActivity(),
            openFullScreen = activityViewModel::showFullScreenContextMenu,
            showBusy = activityViewModel::showBusy,
            selectPresetPosition = activityViewModel::showSelectPresetPosition,
            onPlaybackError = activityViewModel::showError,
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recorded once per fragment creation, so returning from the back stack, which recreates
        // only the view, does not report again.
        analyticsUseCases.userArrivedAtFragment("FeaturedPlaylistsBrowserFragment")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val binding = DataBindingUtil.inflate<FragmentFeaturedPlaylistsBrowserBinding>(
            inflater,
            R.layout.fragment_featured_playlists_browser,
            container,
            false
        )

        // Lets LiveData expressions in the layout follow the view lifecycle rather than the
        // fragment's.
        binding.lifecycleOwner = viewLifecycleOwner

        return binding.root
    }

    @Suppress("DuplicatedCode")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Fetches the binding attached by the inflate in onCreateView; if it is null, only the
        // error observer below is registered.
        val binding = DataBindingUtil.getBinding<FragmentFeaturedPlaylistsBrowserBinding>(view)

        if (binding != null) {
            val navigationbarFeaturedPlaylistsBrowserAlbums = binding.navigationbarFeaturedPlaylistsBrowserAlbums
            viewModel.title.observe(viewLifecycleOwner) {
                // The title is resolved against the context's preferred locales each time it
                // emits.
                navigationbarFeaturedPlaylistsBrowserAlbums.setTitle(it.getTitle(requireContext().getPreferedLocales()))
            }
            setNavbarDirections(navigationbarFeaturedPlaylistsBrowserAlbums, findNavController(), requireActivity())

            val recyclerviewFeaturedPlaylistsBrowserAlbums = binding.recyclerviewFeaturedPlaylistsBrowserAlbums
            val filterbarFeaturedPlaylistsBrowserAlbums = binding.filterbarFeaturedPlaylistsBrowserAlbums

            // Each list the view model emits replaces the previous list's filter-text, genre and
            // grid observers. They write straight into that list object, so a newer list is
            // filtered independently of an earlier one.
            viewModel.content.observe(viewLifecycleOwner) { list ->
                filterbarFeaturedPlaylistsBrowserAlbums.observeFilterText {
                    list.setFilterText(it)
                }

                browseFilterViewModel.selectedGenres.removeObservers(viewLifecycleOwner)
                browseFilterViewModel.selectedGenres.observe(viewLifecycleOwner) { genreList ->
                    list.setGenreFilter(genreList.map { it.id }.toSet())
                }

                preferencesViewModel.isGridView.removeObservers(viewLifecycleOwner)
                // LiveData replays its latest value to a new active observer, so if a grid
                // preference already exists, the adapter is built right after each content list
                // arrives.
                preferencesViewModel.isGridView.observe(viewLifecycleOwner) { isGrid ->
                    filterbarFeaturedPlaylistsBrowserAlbums.setGridViewSelected(isGrid)
                    setAdapter(recyclerviewFeaturedPlaylistsBrowserAlbums, list.content, isGrid)
                }
            }

            browseFilterViewModel.filterList.observe(viewLifecycleOwner) { filterList ->
                filterbarFeaturedPlaylistsBrowserAlbums.apply {
                    setFilterList(filterList) {
                        browseFilterViewModel.onFilter(it)
                    }
                }
            }

            binding.filterbarFeaturedPlaylistsBrowserAlbums.onGridListSwitchPressed {
                // Reads the bar's selection after the press and hands it to the preferences view
                // model.
                preferencesViewModel.setGridView(filterbarFeaturedPlaylistsBrowserAlbums.isGridViewSelected())
            }
        }

        viewModel.contentError.observe(viewLifecycleOwner) {
            activityViewModel.showError(it, true)
        }

    }


    /**
     * Each call makes a new adapter and layout manager for the same RecyclerView, for example on
     * every grid or list switch.
     */
    private fun setAdapter(recyclerView: RecyclerView, content: LiveData<PagedList<PlaylistSummary>>, isGrid: Boolean) {
        val controller = findNavController()
        val adapter = PlaylistPagedListAdapter(
            lifecycleScope,
            {
                // The busy indicator is shown before the suspending prefetch, and navigation
                // starts only after preFetchPlaylist returns. Nothing here hides the indicator
                // again.
                activityViewModel.showBusy(true)
                lifecycleScope.launch {
                    viewModel.preFetchPlaylist(it)
                    // Uses the controller captured before the launch instead of looking it up
                    // inside the coroutine.
                    controller.navigate(NavGraphDirections.actionGlobalPlaylistFragment(it))
                }
            },
            { playlistId, view ->
                lifecycleScope.launch {
                    when (val acknowledgement = contextMenuDelegate.openContextMenu(playlistId, view)) {
                        // Success needs no further action; only a failure's message is shown.
                        Acknowledgement.Success -> return@launch
                        is Acknowledgement.Failure -> viewModel.showError(acknowledgement.message)
                    }
                }
            },
            isGrid,
            false
        )
        recyclerView.adapter = adapter
        recyclerView.layoutManager = preferencesViewModel.layoutManager(requireContext())
        // Without this, every earlier content LiveData would keep calling submitList on adapters
        // no longer attached, and such observers would pile up with each switch.
        shownContent?.removeObservers(viewLifecycleOwner)
        shownContent = content
        // The adapter receives every PagedList the content emits until the next setAdapter call or
        // the view's destruction.
        content.observe(viewLifecycleOwner, adapter::submitList)
    }

}

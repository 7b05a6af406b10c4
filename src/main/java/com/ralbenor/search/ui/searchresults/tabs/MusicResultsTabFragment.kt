/*
 * Shows the search results for one SearchCategory as a list, and turns taps and long presses on
 * its rows into playback, context menus or navigation to detail screens. The category comes from
 * the argument bundle that newInstance builds. SearchViewModel is scoped to the activity, so every
 * tab in that activity shares its expanded sections, saved scroll position and radio state.
 * onViewCreated connects a MusicResultsAdapter to the view model's LiveData, and context menus run
 * in coroutines through a ContextMenuDelegate that is built lazily.
 */
package com.ralbenor.search.ui.searchresults.tabs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.common.ralbenor.extensions.hideKeyboard
import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.GenreId
import com.prirador.domain.entities.ids.IRadioId
import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.search.SearchCategory
import com.ralbenor.browser.navgraphworkarounds.WorkAroundActivityViewModel
import com.ralbenor.browser.ui.contextmenu.ContextMenuDelegate
import com.ralbenor.browser.ui.contextmenu.ContextMenuDelegateImpl
import com.ralbenor.browser.viewmodel.BrowserPreferencesViewModel
import com.ralbenor.search.databinding.FragmentTabSearchResultsBinding
import com.ralbenor.search.ui.SearchFragmentDirections
import com.ralbenor.search.ui.searchresults.MusicResultsAdapter
import com.ralbenor.search.viewmodel.SearchViewModel
import kotlinx.coroutines.launch

class MusicResultsTabFragment : Fragment() {

    /**
     * Activity-scoped, so it supplies the same productId to each tab and receives the busy, error
     * and preset callbacks that the context menus raise.
     */
    private val activityViewModel: WorkAroundActivityViewModel by activityViewModels()

    /**
     * Shared at activity scope, so the factory runs only when no instance exists yet; the
     * productId read at that first access is the one the view model keeps.
     */
    private val viewModel: SearchViewModel by activityViewModels {
        SearchViewModel.Factory(activityViewModel.productId)
    }

    /**
     * Built on first use because requireActivity only succeeds once the fragment is attached; the
     * method references let the delegate report busy state, errors and preset selection through
     * the activity view model.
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
     * Scoped to this fragment, unlike the two shared view models above; it only answers the
     * tap-track preference here.
     */
    private val preferencesViewModel: BrowserPreferencesViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Binding to the view lifecycle stops the data-binding observers when the view is
        // destroyed, even though the fragment itself may live on.
        return FragmentTabSearchResultsBinding.inflate(inflater, container, false).apply {
            lifecycleOwner = viewLifecycleOwner
        }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Recovers the binding that onCreateView inflated; if the view has none, nothing is wired
        // up and the list stays empty.
        val binding = DataBindingUtil.getBinding<FragmentTabSearchResultsBinding>(view)
        binding?.apply {
            // Requires the argument set by newInstance; a fragment created any other way throws
            // here.
            val category : SearchCategory = requireArguments().getParcelable(ARG_FILTER)!!

            val clickListener = object : MusicResultsAdapter.OnInteraction {
                override fun onMoreClicked(section: Int) {
                    hideKeyboard(view)
                    // Toggles membership: remove returns false when the section was absent, so it
                    // is added instead; for example, a first tap on section 2 adds it and a second
                    // tap removes it.
                    if (viewModel.expandedSections.remove(section).not())
                        viewModel.expandedSections.add(section)
                }

                override fun onSelectTrack(trackId: TrackId, anchor: View) {
                    hideKeyboard(view)
                    // The user preference decides whether a plain tap opens the options menu or
                    // starts playback at once.
                    if (preferencesViewModel.isTapTrackForOptions())
                        openTrackContextMenu(trackId, anchor)
                    else
                        viewModel.play(trackId)
                }

                override fun onTrackContext(trackId: TrackId, anchor: View) {
                    openTrackContextMenu(trackId, anchor)
                }

                override fun onSelectAlbum(albumId: AlbumId) {
                    // Saves the scroll position before leaving, so the results observer can scroll
                    // back to it when this view is recreated.
                    positionSelected()
                    findNavController().navigate(
                        SearchFragmentDirections.actionSearchFragmentToSearchAlbumFragment(
                            activityViewModel.productId,
                            albumId
                        )
                    )
                }

                override fun onAlbumContext(albumId: AlbumId, anchor: View) {
                    lifecycleScope.launch {
                        // Edit options are hidden for albums, and the trailing lambda opens the
                        // artist screen for the id that the menu passes back.
                        contextMenuDelegate.openContextMenu(
                            albumId, anchor,
                            showEditOptions = false
                        ) {
                            findNavController().navigate(
                                SearchFragmentDirections.actionSearchFragmentToSearchArtistFragment(
                                    it,
                                    activityViewModel.productId
                                )
                            )
                        }
                    }
                }

                override fun onSelectArtist(artistId: ArtistId) {
                    positionSelected()
                    findNavController().navigate(
                        SearchFragmentDirections.actionSearchFragmentToSearchArtistFragment(
                            artistId,
                            activityViewModel.productId
                        )
                    )
                }

                override fun onArtistContext(artistId: ArtistId, anchor: View) {
                    lifecycleScope.launch {
                        contextMenuDelegate.openContextMenu(artistId, anchor)
                    }
                }

                override fun onSelectPlaylist(playlistId: PlaylistId) {
                    positionSelected()
                    findNavController().navigate(
                        SearchFragmentDirections.actionSearchFragmentToSearchPlaylistFragment(
                            playlistId
                        )
                    )
                }

                override fun onPlaylistContext(playlistId: PlaylistId, anchor: View) {
                    lifecycleScope.launch {
                        contextMenuDelegate.openContextMenu(playlistId, anchor)
                    }
                }

                override fun onSelectGenre(genreId: GenreId) {
                    positionSelected()
                    findNavController().navigate(
                        SearchFragmentDirections.actionSearchFragmentToSearchGenreFragment(
                            genreId, activityViewModel.productId
                        )
                    )
                }

                override fun onSelectRadio(iRadio: IRadioId) {
                    hideKeyboard(view)
                    // Folder ids open a nested radio listing through the activity, and any other
                    // radio id is played directly.
                    if (iRadio.isFolder())
                        activityViewModel.gotoRadioFolder(iRadio, activityViewModel.productId)
                    else viewModel.play(iRadio)
                }

                override fun onRadioContext(iRadio: IRadioId, anchor: View) {
                    lifecycleScope.launch {
                        contextMenuDelegate.openContextMenu(iRadio, anchor)
                    }
                }

                override fun onSearchRadio() {
                    // The busy indicator is cleared in finally, so a failure or cancellation of
                    // the search does not leave it showing.
                    viewLifecycleOwner.lifecycleScope.launch {
                        activityViewModel.showBusy(true)
                        try {
                            viewModel.searchRadio()
                            // Set only after searchRadio returns, so radio results are shown only
                            // once a search has completed.
                            viewModel.showRadioResults = true
                            // No stations found equals the empty list held before, which emits no
                            // new results, so the radio header is bound again here to say so.
                            recyclerviewSearchResults.adapter?.notifyDataSetChanged()
                        } finally {
                            activityViewModel.showBusy(false)
                        }
                    }
                }

                // Records the index of the first fully visible row, which the results observer
                // later restores.
                private fun positionSelected() {
                    hideKeyboard(view)
                    viewModel.selectedPosition =
                        (recyclerviewSearchResults.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                }
            }


            // showSource applies only to the All category, and showRadio also needs radio search
            // to be enabled. onHasContent shows the no-result text with INVISIBLE rather than
            // GONE, so it keeps its layout space while hidden.
            val adapter = MusicResultsAdapter(
                coroutineScope = lifecycleScope,
                resources = resources,
                showSource = category == SearchCategory.All,
                showRadio = category == SearchCategory.All && viewModel.radioSearchEnabled,
                showRadioResults = viewModel.showRadioResults,
                expandedSections = viewModel.expandedSections,
                interactionListener = clickListener,
                onHasContent = {
                    textviewNoresult.visibility =
                        if (it) View.INVISIBLE else View.VISIBLE
                })

            // Each emission replaces the adapter contents, then scrolls once to the saved position
            // and resets it to 0. For example, after returning from an album opened at row 7, the
            // list scrolls to 7, and later emissions such as a new query start at the top.
            val pagedList = viewModel.searchResults(category)
            pagedList.observe(viewLifecycleOwner) {
                adapter.submitSearchResults(it)
                recyclerviewSearchResults.scrollToPosition(viewModel.selectedPosition)
                viewModel.selectedPosition = 0
            }

            // When a new search starts, old radio results are dropped from both the view model and
            // the adapter, so they cannot mix with the new query.
            viewModel.isSearching.observe(viewLifecycleOwner) {
                if (it) {
                    viewModel.clearRadio()
                    adapter.clearRadio()
                }
            }

            // Playback errors are shown by the activity, the same way the context menus report
            // theirs.
            viewModel.playbackError.observe(viewLifecycleOwner) { e ->
                activityViewModel.showError(e)
            }

            // The adapter is attached only after every observer has been registered.
            recyclerviewSearchResults.adapter = adapter
        }
    }

    /**
     * The track menu gets two navigation targets: gotoAlbum opens the album screen and the
     * trailing lambda opens the artist screen, both using the shared productId.
     */
    private fun openTrackContextMenu(trackId: TrackId, anchor: View) {
        lifecycleScope.launch {
            // The second parameter is left at its default value
            contextMenuDelegate.openContextMenu(
                trackId,
                anchor = anchor,
                gotoAlbum = {
                    findNavController().navigate(
                        SearchFragmentDirections.actionSearchFragmentToSearchAlbumFragment(
                            activityViewModel.productId,
                            it
                        )
                    )
                }
            ) {
                findNavController().navigate(
                    SearchFragmentDirections.actionSearchFragmentToSearchArtistFragment(
                        it,
                        activityViewModel.productId
                    )
                )
            }
        }
    }

    companion object {
        /**
         * A fully qualified key, so it cannot clash with other entries in the bundle.
         */
        private const val ARG_FILTER =
            "com.ralbenor.search.ui.searchresults.music.MusicResultsTabFragment.ARG_FILTER"
        /**
         * The only supported way to create this fragment, because onViewCreated requires the
         * category argument that is stored here.
         */
        fun newInstance(filter: SearchCategory):MusicResultsTabFragment {
            return MusicResultsTabFragment().apply {
                arguments = bundleOf(ARG_FILTER to filter)
            }
        }
    }
}

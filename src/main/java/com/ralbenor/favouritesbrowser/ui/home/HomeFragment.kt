/*
 * Shows the home screen of favourites as one summary section per source (internet radio, DAB, FM,
 * Spotify, albums, artists, tracks, playlists and presets). Each section is fed by a LiveData from
 * HomeViewModel and is hidden when its list is empty. Taps go to the activity-scoped
 * WorkAroundActivityViewModel to play an item, or to the navigation controller to open a detail or
 * full-list screen. The sort buttons on the album, artist, track and playlist sections open a
 * sort/filter menu through the activity view model and remember the category in
 * sortFilterCategory. The sortMode and filterMode chosen there come back through observers and are
 * sent to that category's sort-and-filter handler.
 */
package com.ralbenor.favouritesbrowser.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.common.ralbenor.extensions.NO_OP
import com.prirador.domain.entities.ids.FavouriteId
import com.prirador.domain.entities.ids.PresetId
import com.prirador.domain.entities.media.ImageSize
import com.prirador.domain.entities.sort.ActiveListSortFilters
import com.prirador.domain.entities.sort.FilterMode
import com.prirador.domain.entities.sort.SortBy
import com.prirador.domain.entities.sort.SortMode
import com.prirador.domain.telemetry.AnalyticsUseCases
import com.ralbenor.browser.FavouriteCategory
import com.ralbenor.browser.navgraphworkarounds.WorkAroundActivityViewModel
import com.ralbenor.browser.ui.SortFilterMenuDelegate
import com.ralbenor.favouritesbrowser.FavouritesNavGraphDirections
import com.ralbenor.favouritesbrowser.databinding.HomeFragmentBinding
import com.ralbenor.favouritesbrowser.viewmodel.HomeViewModel
import com.ralbenor.sharedui.Summary
import com.ralbenor.sharedui.image.MediaItemImage
import java.net.URL
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

class HomeFragment : Fragment() {

    /**
     * Shared with the host activity. It supplies productId, playback, the busy indicator and the
     * sort/filter menu, and it reports the chosen sort and filter modes back to this fragment.
     */
    internal val activityViewModel: WorkAroundActivityViewModel by activityViewModels()

    private val analyticsUseCases: AnalyticsUseCases by inject()

    /**
     * Both delegates are lazy, so the factory reads productId from the activity view model only
     * when viewModel is first used.
     */
    internal val viewModel: HomeViewModel by viewModels {
        HomeViewModel.Factory(activityViewModel.productId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs once per fragment instance creation, not on each view recreation, so returning from
        // the back stack with only the view rebuilt is not reported again.
        analyticsUseCases.userArrivedAtFragment("HomeFragment")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        val binding = HomeFragmentBinding.inflate(inflater, container, false)
        // Specify the fragment view as the lifecycle owner of the binding.
        // This is used so that the binding can observe LiveData updates
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The binding is looked up from the view that onCreateView inflated; if none is found, no
        // section is wired and the screen stays unpopulated.
        DataBindingUtil.getBinding<HomeFragmentBinding>(view)?.apply {
            activityViewModel.showBusy(false)
            // Each emission sets visibility and the content and also re-registers the select and
            // more handlers, so the handlers are replaced rather than added up on every update.
            viewModel.favouriteIRadio.observe(viewLifecycleOwner) {
                summarysectionHomeRadio.isVisible = it.isNotEmpty()
                summarysectionHomeRadio.onSelect(playFavourite())
                summarysectionHomeRadio.onMoreClicked(navigateToRadio())
                summarysectionHomeRadio.setContent(lifecycleScope, it, 8)
            }

            viewModel.favouriteDAB.observe(viewLifecycleOwner) {
                summarysectionHomeDab.isVisible = it.isNotEmpty()
                summarysectionHomeDab.onSelect(playFavourite())
                summarysectionHomeDab.onMoreClicked(navigateToDab())
                summarysectionHomeDab.setContent(lifecycleScope, it, 8)
            }

            viewModel.favouriteFM.observe(viewLifecycleOwner) {
                summarysectionHomeFm.isVisible = it.isNotEmpty()
                summarysectionHomeFm.onSelect(playFavourite())
                summarysectionHomeFm.onMoreClicked(navigateToFm())
                summarysectionHomeFm.setContent(lifecycleScope, it, 8)
            }

            viewModel.favouriteSpotify.observe(viewLifecycleOwner) {
                summarysectionHomeSpotify.isVisible = it.isNotEmpty()
                summarysectionHomeSpotify.onSelect(playFavourite())
                summarysectionHomeSpotify.onMoreClicked(navigateToSpotify())
                summarysectionHomeSpotify.setContent(lifecycleScope, it, 8)
            }

            // Visibility follows the full album list, while the shown content comes from
            // favouriteAlbums, so the section stays visible even if the displayed list is briefly
            // empty.
            viewModel.allFavouriteAlbums.content.observe(viewLifecycleOwner) {
                summarysectionHomeAlbums.isVisible = it.isNotEmpty()
            }
            viewModel.favouriteAlbums.observe(viewLifecycleOwner) { albums ->
                summarysectionHomeAlbums.apply {
                    onSelect(navigateToAlbum())
                    onMoreClicked(navigateToAlbums())
                    // The first shown album supplies the menu image; getOrNull(0) gives null for
                    // an empty list, and onSortClicked then uses no image.
                    onSortClicked { anchor -> this@HomeFragment.onSortClicked(FavouriteCategory.ALBUMS, albums.getOrNull(0), anchor) }
                    setContent(lifecycleScope, albums, 8)
                }
            }

            viewModel.allFavouriteArtists.content.observe(viewLifecycleOwner) {
                summarysectionHomeArtists.isVisible = it.isNotEmpty()
            }
            viewModel.favouriteArtists.observe(viewLifecycleOwner) { artists ->
                summarysectionHomeArtists.apply {
                    onSelect(navigateToArtist())
                    onMoreClicked(navigateToArtists())
                    onSortClicked { anchor -> this@HomeFragment.onSortClicked(FavouriteCategory.ARTISTS, artists.getOrNull(0), anchor) }
                    setContent(lifecycleScope, artists, 8)
                }
            }

            viewModel.allFavouriteTracks.content.observe(viewLifecycleOwner) {
                summarysectionHomeTracks.isVisible = it.isNotEmpty()
            }
            viewModel.favouriteTracks.observe(viewLifecycleOwner) { tracks ->
                summarysectionHomeTracks.apply {
                    // Unlike the other media sections, selecting a track plays it directly instead
                    // of opening a detail screen.
                    onSelect(playFavourite())
                    onMoreClicked(navigateToTracks())
                    onSortClicked { anchor -> this@HomeFragment.onSortClicked(FavouriteCategory.TRACKS, tracks.getOrNull(0), anchor) }
                    setContent(lifecycleScope, tracks, 8)
                }
            }

            viewModel.allFavouritePlaylists.content.observe(viewLifecycleOwner) {
                summarysectionHomePlaylists.isVisible = it.isNotEmpty()
            }
            viewModel.favouritePlaylists.observe(viewLifecycleOwner) { playlists ->
                summarysectionHomePlaylists.apply {
                    onSelect(navigateToPlaylist())
                    onMoreClicked(navigateToPlaylists())
                    onSortClicked { anchor -> this@HomeFragment.onSortClicked(FavouriteCategory.PLAYLISTS, playlists.getOrNull(0), anchor) }
                    setContent(lifecycleScope, playlists, 8)
                }
            }

            // Presets are keyed by PresetId rather than FavouriteId, so they use their own play
            // callback.
            viewModel.presets.observe(viewLifecycleOwner) {
                summarysectionHomePresets.isVisible = it.isNotEmpty()
                summarysectionHomePresets.onSelect(playPreset())
                summarysectionHomePresets.onMoreClicked(navigateToPresets())
                summarysectionHomePresets.setContent(lifecycleScope, it, 8)
            }

            // A mode applies only to the category whose sort button was tapped last. Before any
            // tap, sortFilterCategory is null and the mode is ignored, including the current value
            // that LiveData delivers when observation starts.
            activityViewModel.filterMode.observe(viewLifecycleOwner) { mode ->
                when (sortFilterCategory) {
                    FavouriteCategory.TRACKS -> viewModel.tracksSortAndFilterable.onFilterKeySelected(mode)
                    FavouriteCategory.ARTISTS -> viewModel.artistsSortAndFilterable.onFilterKeySelected(mode)
                    FavouriteCategory.ALBUMS -> viewModel.albumsSortAndFilterable.onFilterKeySelected(mode)
                    FavouriteCategory.PLAYLISTS -> viewModel.playlistsSortAndFilterable.onFilterKeySelected(mode)
                    else -> NO_OP
                }
            }
            activityViewModel.sortMode.observe(viewLifecycleOwner) { mode ->
                when (sortFilterCategory) {
                    FavouriteCategory.TRACKS -> viewModel.tracksSortAndFilterable.onSortKeySelected(mode)
                    FavouriteCategory.ARTISTS -> viewModel.artistsSortAndFilterable.onSortKeySelected(mode)
                    FavouriteCategory.ALBUMS -> viewModel.albumsSortAndFilterable.onSortKeySelected(mode)
                    FavouriteCategory.PLAYLISTS -> viewModel.playlistsSortAndFilterable.onSortKeySelected(mode)
                    else -> NO_OP
                }
            }
        }
    }

    /**
     * Written by onSortClicked and read by the sortMode and filterMode observers. It keeps its
     * value after the menu closes and, as a plain field, is not restored when the fragment is
     * recreated.
     */
    private var sortFilterCategory: FavouriteCategory? = null
    /**
     * Builds the sort/filter menu description for one category and hands it to the activity.
     * Categories other than tracks, artists, albums and playlists map to no handler, so no menu is
     * shown for them.
     */
    private fun onSortClicked(category: FavouriteCategory, favourite: Summary<FavouriteId>?, anchor: View) {
        val selectedCategory = category
        lifecycleScope.launch {
            // Set before the menu opens so that the mode chosen in it is routed to this category
            // by the observers.
            sortFilterCategory = selectedCategory
            // Single images use the LARGE size, while multi-image art takes the first of the 1000
            // by 1000 images. For example, an album whose art has no entry at that size yields
            // null, and the menu opens without an image.
            val menuImage: URL? = when (val image = favourite?.image) {
                is MediaItemImage.Single -> image.image.imageForSize(ImageSize.LARGE)
                is MediaItemImage.Mutiple -> image.images.imagesForSize(1000, 1000).getOrNull(0)
                else -> null
            }
            val sortAndFilterable = when (selectedCategory) {
                FavouriteCategory.TRACKS -> viewModel.tracksSortAndFilterable
                FavouriteCategory.ARTISTS -> viewModel.artistsSortAndFilterable
                FavouriteCategory.ALBUMS -> viewModel.albumsSortAndFilterable
                FavouriteCategory.PLAYLISTS -> viewModel.playlistsSortAndFilterable
                else -> null
            }

            sortAndFilterable?.let {
                val menu = object : SortFilterMenuDelegate.FavouriteSortFilters {
                    override val category: FavouriteCategory = selectedCategory
                    override val image: URL? = menuImage
                    override val sortFilters: ActiveListSortFilters = object : ActiveListSortFilters {
                        // Implemented as getters, so each read asks the handler for its current
                        // mode instead of keeping the one active when the menu was built.
                        override val currentSort: SortMode
                            get() = it.currentSortMode()
                        override val currentFilter: FilterMode
                            get() = it.currentFilterMode()
                        // The available sorts and filters are read once, when the menu object is
                        // created.
                        override val sorts: List<SortBy> = it.availableSortBys()
                        override val filters: List<FilterMode> = it.availableFilterModes()
                    }
                }
                // The anchor view is passed along so the menu can be placed next to the button
                // that was tapped.
                activityViewModel.onSortFilterMenuSelected(menu, anchor)
            }
        }
    }

    /**
     * Returns a new callback on each call, which each observer emission passes to onSelect again.
     */
    private fun playFavourite(): (FavouriteId) -> Unit = { favouriteId ->
        activityViewModel.play(favouriteId)
    }

    private fun playPreset(): (PresetId) -> Unit = { presetId ->
        activityViewModel.play(presetId)
    }

    /**
     * The list-screen actions take no arguments; they rely on the target screen loading its own
     * data.
     */
    private fun navigateToRadio(): () -> Unit = {
        findNavController().navigate(
            HomeFragmentDirections.actionHomeFragmentToFavouriteIRadiosFragment()
        )
    }

    private fun navigateToTracks(): () -> Unit = {
        findNavController().navigate(
            HomeFragmentDirections.actionHomeFragmentToFavouriteTracksFragment()
        )
    }

    /**
     * The album is looked up in a coroutine first; if getAlbum returns null, the tap does nothing.
     */
    private fun navigateToAlbum(): (FavouriteId) -> Unit = { favouriteId ->
        lifecycleScope.launch {
            // This global action comes from FavouritesNavGraphDirections, while the artist and
            // playlist actions are reached through HomeFragmentDirections. Both carry the
            // productId from the activity view model.
            viewModel.getAlbum(favouriteId)?.let { album ->
                findNavController().navigate(
                    FavouritesNavGraphDirections.actionGlobalFavouriteAlbumFragment(album, activityViewModel.productId)
                )
            }
        }
    }

    private fun navigateToAlbums(): () -> Unit = {
        findNavController().navigate(
            HomeFragmentDirections.actionHomeFragmentToFavouriteAlbumsFragment()
        )
    }

    private fun navigateToArtist(): (FavouriteId) -> Unit = { favouriteId ->
        lifecycleScope.launch {
            // As with albums, a null artist from the lookup means no navigation takes place.
            viewModel.getArtist(favouriteId)?.let { artist ->
                findNavController().navigate(
                    HomeFragmentDirections.actionGlobalArtistFragment(artist, activityViewModel.productId)
                )
            }
        }
    }

    private fun navigateToArtists(): () -> Unit = {
        findNavController().navigate(
            HomeFragmentDirections.actionHomeFragmentToFavouriteArtistsFragment()
        )
    }

    private fun navigateToPlaylist(): (FavouriteId) -> Unit = { favouriteId ->
        lifecycleScope.launch {
            // As with albums, a null playlist from the lookup means no navigation takes place.
            viewModel.getPlaylist(favouriteId)?.let { playlist ->
                findNavController().navigate(
                    HomeFragmentDirections.actionGlobalFavouritePlaylistFragment(playlist, activityViewModel.productId)
                )
            }
        }
    }

    private fun navigateToPlaylists(): () -> Unit = {
        findNavController().navigate(
            HomeFragmentDirections.actionHomeFragmentToFavouritePlaylistsFragment()
        )
    }

    private fun navigateToDab(): () -> Unit = {
        findNavController().navigate(
            HomeFragmentDirections.actionHomeFragmentToFavouriteDabsFragment()
        )
    }

    private fun navigateToFm(): () -> Unit = {
        findNavController().navigate(
            HomeFragmentDirections.actionHomeFragmentToFavouriteFmsFragment()
        )
    }

    private fun navigateToSpotify(): () -> Unit = {
        findNavController().navigate(
            HomeFragmentDirections.actionHomeFragmentToFavouriteSpotifysFragment()
        )
    }

    private fun navigateToPresets(): () -> Unit = {
        findNavController().navigate(
            HomeFragmentDirections.actionHomeFragmentToPresetsFragment()
        )
    }
}

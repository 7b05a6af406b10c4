/*
 * Builds the home screen from a data-bound layout, a filter bar and six summary sections: new
 * releases, recommended playlists, and the user's favourite playlists, albums, artists and tracks.
 * Sections are set up in a fixed chain. The first value of newAlbums sets up recommended
 * playlists, and the first value of recommendedPlaylists launches a coroutine that runs the four
 * suspend favourite loaders one after another. Filter-bar text and selected genres are copied into
 * HomeViewModel's filterText and filterGenres, which every section observes to refilter its own
 * list holder. Taps on items or "more" show the busy indicator and then open the target in a
 * coroutine, except track taps, which start playback.
 */
package com.ralbenor.qobuzbrowser.ui.home

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.common.ralbenor.extensions.setFadeInAnimation
import com.common.ralbenor.navigation.navigateSafe
import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.telemetry.AnalyticsUseCases
import com.ralbenor.browser.navgraphworkarounds.WorkAroundActivityViewModel
import com.ralbenor.browser.toAlbumSummary
import com.ralbenor.browser.toArtistSummary
import com.ralbenor.browser.toPlaylistSummary
import com.ralbenor.browser.toTrackSummary
import com.ralbenor.qobuzbrowser.NavGraphDirections
import com.ralbenor.qobuzbrowser.R
import com.ralbenor.qobuzbrowser.databinding.FragmentHomeBinding
import com.ralbenor.qobuzbrowser.viewmodel.BrowseFilterViewModel
import com.ralbenor.qobuzbrowser.viewmodel.HomeViewModel
import com.ralbenor.sharedui.filterbar.FilterBar
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import java.util.Locale

class HomeFragment : Fragment() {

    /**
     * Shared with the host activity, so busy state, error display and the credentials check are
     * handled at activity level rather than in this fragment.
     */
    internal val activityViewModel: WorkAroundActivityViewModel by activityViewModels()
    /**
     * The factory reads productId from activityViewModel when the lazy delegate is first accessed,
     * so HomeViewModel can only be created while the fragment is attached to its activity.
     */
    internal val viewModel: HomeViewModel by viewModels {
        HomeViewModel.Factory(activityViewModel.productId)
    }
    /**
     * Scoped to this fragment; it supplies the genre list shown in the filter bar and the genres
     * the user has selected.
     */
    private val browseFilterViewModel: BrowseFilterViewModel by viewModels()
    /**
     * Resolved lazily from Koin on its first use, which is the analytics call in onCreate.
     */
    private val analyticsUseCases by inject<AnalyticsUseCases>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Placed in onCreate rather than onCreateView, so it is reported once per fragment
        // instance and not again when only the view is rebuilt.
        analyticsUseCases.userArrivedAtFragment("HomeFragment")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Making the view lifecycle the binding's owner stops LiveData-bound expressions in the
        // layout from updating once the view is destroyed.
        val binding = FragmentHomeBinding.inflate(inflater).also {
            it.lifecycleOwner = viewLifecycleOwner
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The binding attached to the root by inflate in onCreateView is looked up again here; if
        // it is null, the logo shortcut and the filter bar are left unwired.
        DataBindingUtil.getBinding<FragmentHomeBinding>(view)?.let { binding ->
            binding.navigationbarHomefragmentTitle.onHomeShortcutPressed(
                R.drawable.ic_qobuz_logo
            ) {
                // Tapping the logo shortcut goes to the switcher destination through a global
                // action of the nav graph.
                findNavController().navigateSafe(NavGraphDirections.actionGlobalSwitcherFragment())
            }
            val filterBar: FilterBar = binding.filterbarHome
            // Each new genre list rebuilds the bar's options, and the genre the user picks is
            // handed back to browseFilterViewModel.onFilter.
            browseFilterViewModel.filterList.observe(viewLifecycleOwner) { genreList ->
                filterBar.setFilterList(genreList) {
                    browseFilterViewModel.onFilter(it)
                }
            }
            filterBar.observeFilterText {
                // Text changes are written with value, so the filtering in every section is
                // updated before this callback returns.
                viewModel.filterText.value = it
            }
            browseFilterViewModel.selectedGenres.observe(viewLifecycleOwner) {
                // Only the ids are forwarded, as a set: selecting genres with ids 3 and 7 posts
                // {3, 7}. postValue may be called from any thread, but it delivers later, and of
                // several quick posts only the last one arrives.
                viewModel.filterGenres.postValue(it.map { genreSummary -> genreSummary.id }.toSet())
            }
        }

        // The busy indicator turned on here is turned off at the end of showFavouriteTracks, after
        // every section is wired up, or when the favourites chain stops early. Without
        // credentials no section is loaded and the indicator is never shown.
        if (activityViewModel.hasQobuzCredentials()) {
            activityViewModel.showBusy(true)
            showNewReleasedAlbums()
        }

        // Content errors pass true as the second argument of showError, while playback errors use
        // its default.
        viewModel.contentError.observe(viewLifecycleOwner, {
            activityViewModel.showError(it, true)
        })
        viewModel.playbackError.observe(viewLifecycleOwner, {
            activityViewModel.showError(it)
        })
        viewModel.userHasNoSubscription.observe(viewLifecycleOwner, {
            // Only a true value opens the dialog. LiveData replays its latest value to a new
            // observer, so a recreated view shows the dialog again while the value is still true.
            if (it) {
                // The dialog is not cancelable, so it closes only through its buttons. OK does
                // nothing more, and the other button opens the subscription offers page in a
                // browser.
                AlertDialog.Builder(requireContext())
                    .setTitle(R.string.ui_str_nstream_general_warning)
                    .setMessage(R.string.ui_str_nstream_qobuz_buyer_messsage)
                    .setCancelable(false)
                    .setPositiveButton(R.string.ui_str_nstream_general_ok) { _, _ -> }
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setNegativeButton(R.string.ui_str_nstream_qobuz_visit_site) { _, _ ->
                        startActivity(
                            Intent(
                                Intent.ACTION_VIEW, Uri.parse(
                                    "https://www.qobuz.com/store-router/music/streaming/offers?utm_source=partner&utm_medium=api-integration&utm_campaign=ACME-GC&qbzs=partner&qbzc=ACME-GC"
                                )
                            )
                        )
                    }
                    .show()
            }
        })
    }

    //region UI Observers

    private fun showNewReleasedAlbums() {
        // Title, select handler and more handler are attached before any data arrives, so the
        // section responds to taps as soon as its content appears.
        DataBindingUtil.getBinding<FragmentHomeBinding>(requireView())?.let { binding ->
            binding.summarysectionHomeNewreleasesalbums?.let { section ->
                section.setTitle(getString(R.string.ui_str_nstream_qobuz_new_releases))
                section.onSelect(navigateToAlbum())
                section.onMoreClicked(navigateToNewReleases())
            }
        }

        // newAlbums yields a list holder, not a list. The holder receives the current genre and
        // text filters, and its own content LiveData drives the section. Until this LiveData
        // emits, none of the later sections is set up and the busy indicator stays on.
        viewModel.newAlbums.observe(viewLifecycleOwner, {
            viewModel.filterGenres.observe(viewLifecycleOwner, { genreIds ->
                it.setGenreFilter(genreIds)
            })
            viewModel.filterText.observe(viewLifecycleOwner, { filterText ->
                it.setFilterText(filterText)
            })
            // The binding is fetched again from requireView on each emission. An empty list sets
            // the section to GONE so it takes no space, and any other list makes it visible.
            it.content.observe(viewLifecycleOwner, { list ->
                DataBindingUtil.getBinding<FragmentHomeBinding>(requireView())
                    ?.let { binding ->
                        binding.summarysectionHomeNewreleasesalbums?.let { section ->
                            section.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
                            // The fragment's lifecycleScope is passed here, not the view's, so any
                            // coroutine that setContent starts in it lasts until the fragment is
                            // destroyed.
                            section.setContent(
                                lifecycleScope,
                                list.toAlbumSummary(false),
                                8
                            )
                            // The fade-in runs on every content update, not only on the first.
                            requireActivity().setFadeInAnimation(section)
                        }
                    }
            })
            showRecommendedPlaylists()
        })
    }

    /**
     * Follows the same steps as showNewReleasedAlbums, except that its observer also starts the
     * favourites chain.
     */
    private fun showRecommendedPlaylists() {
        DataBindingUtil.getBinding<FragmentHomeBinding>(requireView())?.let { binding ->
            binding.summarysectionHomeRecommededplaylists?.let { section ->
                section.setTitle(getString(R.string.ui_str_nstream_qobuz_playlists))
                section.onSelect(navigateToPlaylist())
                section.onMoreClicked(navigateToRecommendedPlaylists())
            }
        }

        viewModel.recommendedPlaylists.observe(viewLifecycleOwner, {
            viewModel.filterGenres.observe(viewLifecycleOwner, { genreIds ->
                it.setGenreFilter(genreIds)
            })
            viewModel.filterText.observe(viewLifecycleOwner, { filterText ->
                it.setFilterText(filterText)
            })
            it.content.observe(viewLifecycleOwner, { list ->
                DataBindingUtil.getBinding<FragmentHomeBinding>(requireView())
                    ?.let { binding ->
                        binding.summarysectionHomeRecommededplaylists?.let { section ->
                            section.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
                            section.setContent(
                                lifecycleScope,
                                list.toPlaylistSummary(false),
                                8
                            )
                            requireActivity().setFadeInAnimation(section)
                        }
                    }
            })

            // The favourites chain is made of suspend functions, and an observer callback is not a
            // coroutine, so it needs a launch. This uses the view's scope, so it is cancelled
            // when the view is destroyed.
            viewLifecycleOwner.lifecycleScope.launch {
                try {
                    // Each favourite loader calls the next one at its end, so this single call
                    // covers playlists, albums, artists and tracks, in that order.
                    showFavouritePlaylists()
                } finally {
                    // Placing this in finally means it also runs when the chain throws or its
                    // coroutine is cancelled.
                    activityViewModel.showBusy(false)
                }
            }
        })
    }

    /**
     * The header is set up first so it is in place while favouritePlaylists suspends to fetch the
     * list holder.
     */
    private suspend fun showFavouritePlaylists() {
        DataBindingUtil.getBinding<FragmentHomeBinding>(requireView())?.let { binding ->
            binding.summarysectionHomeUserplaylists?.let { section ->
                section.setTitle(getString(R.string.ui_str_nstream_qobuz_my_playlists).uppercase(Locale.getDefault()))
                section.onSelect(navigateToPlaylist())
                section.onMoreClicked(navigateToFavouritePlaylists())
            }
        }

        // Unlike the first two sections, this holder comes from a suspend call rather than
        // LiveData, so these observers are attached each time the chain runs.
        val dynamicList = viewModel.favouritePlaylists()
        // filterGenres and filterText hand their latest values to a newly added observer, so a
        // holder fetched after the user has filtered starts out already filtered.
        viewModel.filterGenres.observe(viewLifecycleOwner, { genreIds ->
            dynamicList.setGenreFilter(genreIds)
        })
        viewModel.filterText.observe(viewLifecycleOwner, { filterText ->
            dynamicList.setFilterText(filterText)
        })
        dynamicList.content.observe(viewLifecycleOwner, { list ->
            DataBindingUtil.getBinding<FragmentHomeBinding>(requireView())
                ?.let { binding ->
                    binding.summarysectionHomeUserplaylists?.let { section ->
                        section.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
                        section.setContent(
                            lifecycleScope,
                            list.toPlaylistSummary(false),
                            8
                        )
                        requireActivity().setFadeInAnimation(section)
                    }
                }
        })

        // The next section starts only after this section's holder has been fetched, so the
        // favourite sections load one at a time.
        showFavouriteAlbums()
    }

    private suspend fun showFavouriteAlbums() {
        DataBindingUtil.getBinding<FragmentHomeBinding>(requireView())?.let { binding ->
            binding.summarysectionHomeFavouritealbums?.let { section ->
                section.setTitle(getString(R.string.ui_str_nstream_qobuz_my_albums).uppercase(Locale.getDefault()))
                // Favourite albums reuse the album handler from new releases, so both sections
                // open albums the same way.
                section.onSelect(navigateToAlbum())
                section.onMoreClicked(navigateToFavouriteAlbums())
            }
        }

        val dynamicList = viewModel.favouriteAlbums()
        viewModel.filterGenres.observe(viewLifecycleOwner, { genreIds ->
            dynamicList.setGenreFilter(genreIds)
        })
        viewModel.filterText.observe(viewLifecycleOwner, { filterText ->
            dynamicList.setFilterText(filterText)
        })
        dynamicList.content.observe(viewLifecycleOwner, { list ->
            DataBindingUtil.getBinding<FragmentHomeBinding>(requireView())
                ?.let { binding ->
                    binding.summarysectionHomeFavouritealbums?.let { section ->
                        section.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
                        section.setContent(
                            lifecycleScope,
                            list.toAlbumSummary(false),
                            8
                        )
                        requireActivity().setFadeInAnimation(section)
                    }
                }
        })

        showFavouriteArtists()
    }

    private suspend fun showFavouriteArtists() {
        DataBindingUtil.getBinding<FragmentHomeBinding>(requireView())?.let { binding ->
            binding.summarysectionHomeFavouriteartists?.let { section ->
                section.setTitle(getString(R.string.ui_str_nstream_qobuz_my_artists).uppercase(Locale.getDefault()))
                // Artist taps pass an ArtistId to navigateToArtist, which shows the busy indicator
                // before opening the artist.
                section.onSelect(navigateToArtist())
                section.onMoreClicked(navigateToFavouriteArtists())
            }
        }

        val dynamicList = viewModel.favouriteArtists()
        viewModel.filterGenres.observe(viewLifecycleOwner, { genreIds ->
            dynamicList.setGenreFilter(genreIds)
        })
        viewModel.filterText.observe(viewLifecycleOwner, { filterText ->
            dynamicList.setFilterText(filterText)
        })
        dynamicList.content.observe(viewLifecycleOwner, { list ->
            DataBindingUtil.getBinding<FragmentHomeBinding>(requireView())
                ?.let { binding ->
                    binding.summarysectionHomeFavouriteartists?.let { section ->
                        section.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
                        section.setContent(
                            lifecycleScope,
                            list.toArtistSummary(false),
                            8
                        )
                        requireActivity().setFadeInAnimation(section)
                    }
                }
        })

        showFavouriteTracks()
    }

    private suspend fun showFavouriteTracks() {
        DataBindingUtil.getBinding<FragmentHomeBinding>(requireView())?.let { binding ->
            binding.summarysectionHomeFavouritetracks?.let { section ->
                section.setTitle(getString(R.string.ui_str_nstream_qobuz_my_tracks).uppercase(Locale.getDefault()))
                // In this section a tap plays the track at once instead of opening a page, and no
                // busy indicator is shown.
                section.onSelect(::playTrack)
                section.onMoreClicked(navigateToFavouriteTracks())
            }
        }

        // favouriteTracks is the last suspend fetch in the chain; when it returns, every section
        // has its holder and observers.
        val dynamicList = viewModel.favouriteTracks()
        viewModel.filterGenres.observe(viewLifecycleOwner, { genreIds ->
            dynamicList.setGenreFilter(genreIds)
        })
        viewModel.filterText.observe(viewLifecycleOwner, { filterText ->
            dynamicList.setFilterText(filterText)
        })
        dynamicList.content.observe(viewLifecycleOwner, { list ->
            DataBindingUtil.getBinding<FragmentHomeBinding>(requireView())
                ?.let { binding ->
                    binding.summarysectionHomeFavouritetracks?.let { section ->
                        section.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
                        section.setContent(
                            lifecycleScope,
                            list.toTrackSummary(false),
                            8
                        )
                        requireActivity().setFadeInAnimation(section)
                    }
                }
        })

        // Turns off the indicator switched on in onViewCreated once all six sections are wired;
        // the finally block in showRecommendedPlaylists then sets it off again, which leaves the
        // same state.
        activityViewModel.showBusy(false)
    }

    //endregion

    //region Navigation

    private fun navigateToAlbum(): (AlbumId) -> Unit = {
        activityViewModel.showBusy(true)
        lifecycleScope.launch {
            // Each navigate helper returns a new lambda. It turns the busy indicator on at once,
            // then runs the open or load call in the fragment's lifecycleScope, so the call is not
            // cancelled when only the view is destroyed.
            openAlbum(it)
        }
    }

    private fun navigateToPlaylist(): (PlaylistId) -> Unit = {
        activityViewModel.showBusy(true)
        lifecycleScope.launch {
            // The same lambda is handed to both the recommended and the favourite playlist
            // sections.
            openPlaylist(it)
        }
    }

    private fun navigateToArtist(): (ArtistId) -> Unit = {
        activityViewModel.showBusy(true)
        lifecycleScope.launch {
            openArtist(it)
        }
    }

    private fun navigateToNewReleases(): () -> Unit = {
        activityViewModel.showBusy(true)
        lifecycleScope.launch {
            // "More" handlers take no id, unlike the item handlers above, because the section's
            // more button supplies none.
            loadNewReleases()
        }
    }

    private fun navigateToRecommendedPlaylists(): () -> Unit = {
        activityViewModel.showBusy(true)
        lifecycleScope.launch {
            loadRecommendedPlaylists()
        }
    }

    private fun navigateToFavouritePlaylists(): () -> Unit = {
        activityViewModel.showBusy(true)
        lifecycleScope.launch {
            loadFavouritePlaylists()
        }
    }

    private fun navigateToFavouriteAlbums(): () -> Unit = {
        activityViewModel.showBusy(true)
        lifecycleScope.launch {
            loadFavouriteAlbums()
        }
    }

    private fun navigateToFavouriteTracks(): () -> Unit = {
        activityViewModel.showBusy(true)
        lifecycleScope.launch {
            loadFavouriteTracks()
        }
    }

    private fun navigateToFavouriteArtists(): () -> Unit = {
        activityViewModel.showBusy(true)
        lifecycleScope.launch {
            loadFavouriteArtists()
        }
    }

    //endregion

    //region Media Playback

    internal fun playTrack(trackId: TrackId) {
        // play runs in the fragment's lifecycleScope, so leaving the view does not cancel it, and
        // unlike the navigate helpers it turns on no busy indicator.
        lifecycleScope.launch {
            viewModel.play(trackId)
        }
    }

    //endregion
}

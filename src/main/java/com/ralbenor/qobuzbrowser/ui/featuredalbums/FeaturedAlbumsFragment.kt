/*
 * Shows four featured album sections (new releases, still trending, press awards, top albums)
 * below a navigation bar and a filter bar, and opens an album or a full section list when one is
 * tapped. The activity-scoped view model provides the product id for this fragment's view model
 * and holds the busy and error state. The fragment-scoped filter view model holds the genre list
 * and the current selection. Sections are wired in a fixed order: each show method observes its
 * list and, when that list arrives, calls the next one; the last arrival turns the busy indicator
 * off. Genre selection and filter text are pushed into each section's list, and that list's
 * filtered content sets the section's visibility and items.
 */
package com.ralbenor.qobuzbrowser.ui.featuredalbums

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
import com.common.ralbenor.extensions.setFadeInAnimation
import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.media.FeaturedAlbums
import com.prirador.domain.telemetry.AnalyticsUseCases
import com.ralbenor.browser.toAlbumSummary
import com.ralbenor.browser.navgraphworkarounds.WorkAroundActivityViewModel
import com.ralbenor.qobuzbrowser.NavGraphDirections
import com.ralbenor.qobuzbrowser.R
import com.ralbenor.qobuzbrowser.databinding.FragmentFeaturedAlbumsBinding
import com.ralbenor.qobuzbrowser.ui.utilities.NavigationBarDelegate
import com.ralbenor.qobuzbrowser.ui.utilities.NavigationBarDelegateImpl
import com.ralbenor.qobuzbrowser.viewmodel.BrowseFilterViewModel
import com.ralbenor.qobuzbrowser.viewmodel.FeaturedAlbumsViewModel
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

class FeaturedAlbumsFragment: Fragment(), NavigationBarDelegate by NavigationBarDelegateImpl() {

    /**
     * Activity-scoped, so other fragments of the host activity share it. It is read here for the
     * product id and to toggle the busy indicator and error display.
     */
    private val activityViewModel: WorkAroundActivityViewModel by activityViewModels()

    /**
     * Built lazily by the factory on first access, reading productId from the activity view model.
     * The same id is passed along when navigating to an album.
     */
    internal val viewModel:FeaturedAlbumsViewModel by viewModels{
        FeaturedAlbumsViewModel.Factory(activityViewModel.productId)
    }

    /**
     * Fragment-scoped, so the genre list and selection last as long as this fragment instance.
     */
    private val browseFilterViewModel: BrowseFilterViewModel by viewModels()
    private val analyticsUseCases: AnalyticsUseCases by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reported from onCreate, so it fires once per fragment instance, not each time the view
        // is recreated.
        analyticsUseCases.userArrivedAtFragment("FeaturedAlbumsFragment")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {

        // Inflated through DataBindingUtil so that onViewCreated and the show methods can recover
        // the same binding from the root view with getBinding, without holding a field.
        val binding = DataBindingUtil.inflate<FragmentFeaturedAlbumsBinding>(
            inflater, R.layout.fragment_featured_albums, container, false
        )
        // set the lifecycle owner
        binding.lifecycleOwner = viewLifecycleOwner

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // getBinding returns null if the view was not inflated with data binding; in that case the
        // navigation bar and filter bar are left unwired.
        DataBindingUtil.getBinding<FragmentFeaturedAlbumsBinding>(view)?.apply {

            setNavbarDirections(navigationbar, findNavController(), requireActivity())

            filterbar.apply {
                // Each new filter list replaces the bar's entries, and genres picked in the bar
                // are handed to onFilter on the filter view model.
                browseFilterViewModel.filterList.observe(viewLifecycleOwner) { filterList ->
                    setFilterList(filterList) { genres -> browseFilterViewModel.onFilter(genres) }
                }
                // Typed text is stored in viewModel.filterText, which every section observes to
                // filter its own list.
                observeFilterText { filterText ->
                    viewModel.filterText.value = filterText
                }
            }
        }

        // Busy is switched on before any section is wired and stays on until showTopAlbums
        // receives a mostStreamed list.
        activityViewModel.showBusy(true)

        showGrandSelection()

        // Content errors are shown through the activity view model rather than in this layout.
        viewModel.contentError.observe(viewLifecycleOwner) { error ->
            activityViewModel.showError(error, true)
        }
    }

    private fun showGrandSelection() {
        DataBindingUtil.getBinding<FragmentFeaturedAlbumsBinding>(requireView())?.apply {
            summarysectionGrandselection.apply {
                onSelect(navigateToAlbum())
                onMoreClicked(navigateToAlbumBrowser(FeaturedAlbums.QOBUZ_NEW_RELEASES))
                // Each section is wired only after the previous section's list first arrives,
                // giving the order new releases, still trending, press awards, top albums. If a
                // list never emits, the later sections stay unbound and the busy indicator stays
                // on. A later newReleases emission only rebinds this section to the new list.
                var shownList = viewModel.newReleases.value
                // Guards the one-time work: registering the shared genre and text observers and
                // starting the section chain.
                var chainStarted = false
                viewModel.newReleases.observe(viewLifecycleOwner){ smartAlbumList ->
                    shownList?.content?.removeObservers(viewLifecycleOwner)
                    shownList = smartAlbumList
                    if (!chainStarted) {
                        // Registered only once. They read shownList when they fire, so after a
                        // newer list arrives they filter that newer list, not the one current at
                        // registration.
                        browseFilterViewModel.selectedGenres.observe(viewLifecycleOwner) { genreFilter ->
                            shownList?.setGenreFilter(genreFilter.map { it.id }.toSet())
                        }
                        viewModel.filterText.observe(viewLifecycleOwner) { filterText ->
                            shownList?.setFilterText(filterText)
                        }
                    } else {
                        // The observers above fire only on later changes, so a replacement list
                        // gets the current genre ids and text applied here at once; null values
                        // are skipped. For example, genres with ids 3, 3 and 5 become the set {3,
                        // 5}.
                        browseFilterViewModel.selectedGenres.value?.let { genreFilter ->
                            smartAlbumList.setGenreFilter(genreFilter.map { it.id }.toSet())
                        }
                        viewModel.filterText.value?.let { smartAlbumList.setFilterText(it) }
                    }

                    // Filtering that leaves no albums hides the whole section so it takes no
                    // space. Each non-empty update replays the fade-in.
                    smartAlbumList.content.observe(viewLifecycleOwner){ albums ->
                        setVisibility(if (albums.isEmpty()) View.GONE else View.VISIBLE)
                        setContent(lifecycleScope, albums.toAlbumSummary(false), 8)
                        requireActivity().setFadeInAnimation(this)
                    }

                    if (!chainStarted) {
                        chainStarted = true
                        showStillTrending()
                    }
                }
            }
        }
    }

    private fun showStillTrending() {
        DataBindingUtil.getBinding<FragmentFeaturedAlbumsBinding>(requireView())?.apply {
            summarysectionStilltrending.apply {
                onSelect(navigateToAlbum())
                onMoreClicked(navigateToAlbumBrowser(FeaturedAlbums.QOBUZ_RECENT_RELEASES))
                // When recentReleases delivers a list, genre, text and content observers are
                // attached to that list and the chain moves on to press awards. All of these
                // observers are tied to the view lifecycle and end when the view is destroyed.
                viewModel.recentReleases.observe(viewLifecycleOwner){ smartAlbumList ->
                    browseFilterViewModel.selectedGenres.observe(viewLifecycleOwner) { genreFilter ->
                        smartAlbumList.setGenreFilter(genreFilter.map { it.id }.toSet())
                    }
                    viewModel.filterText.observe(viewLifecycleOwner) { filterText ->
                        smartAlbumList.setFilterText(filterText)
                    }

                    smartAlbumList.content.observe(viewLifecycleOwner){ albums ->
                        setVisibility(if (albums.isEmpty()) View.GONE else View.VISIBLE)
                        setContent(lifecycleScope, albums.toAlbumSummary(false), 8)
                        requireActivity().setFadeInAnimation(this)
                    }

                    showPressAwards()
                }
            }
        }
    }

    private fun showPressAwards() {
        DataBindingUtil.getBinding<FragmentFeaturedAlbumsBinding>(requireView())?.apply {
            summarysectionPressawards.apply {
                onSelect(navigateToAlbum())
                onMoreClicked(navigateToAlbumBrowser(FeaturedAlbums.QOBUZ_PRESS_AWARDS))
                // Same wiring as still trending, applied to the press awards list; its arrival
                // starts the top albums section.
                viewModel.pressAwards.observe(viewLifecycleOwner){ smartAlbumList ->
                    browseFilterViewModel.selectedGenres.observe(viewLifecycleOwner) { genreFilter ->
                        smartAlbumList.setGenreFilter(genreFilter.map { it.id }.toSet())
                    }
                    viewModel.filterText.observe(viewLifecycleOwner) { filterText ->
                        smartAlbumList.setFilterText(filterText)
                    }

                    smartAlbumList.content.observe(viewLifecycleOwner){ albums ->
                        setVisibility(if (albums.isEmpty()) View.GONE else View.VISIBLE)
                        setContent(lifecycleScope, albums.toAlbumSummary(false), 8)
                        requireActivity().setFadeInAnimation(this)
                    }

                    showTopAlbums()
                }
            }
        }
    }

    private fun showTopAlbums() {
        DataBindingUtil.getBinding<FragmentFeaturedAlbumsBinding>(requireView())?.apply {
            summarysectionTopalbums.apply {
                onSelect(navigateToAlbum())
                onMoreClicked(navigateToAlbumBrowser(FeaturedAlbums.QOBUZ_MOST_STREAMED))
                // Last link of the chain: by the time a mostStreamed list arrives, every earlier
                // section has been bound, so the busy indicator set in onViewCreated is cleared
                // here.
                viewModel.mostStreamed.observe(viewLifecycleOwner){ smartAlbumList ->
                    browseFilterViewModel.selectedGenres.observe(viewLifecycleOwner) { genreFilter ->
                        smartAlbumList.setGenreFilter(genreFilter.map { it.id }.toSet())
                    }
                    viewModel.filterText.observe(viewLifecycleOwner) { filterText ->
                        smartAlbumList.setFilterText(filterText)
                    }

                    smartAlbumList.content.observe(viewLifecycleOwner){ albums ->
                        setVisibility(if (albums.isEmpty()) View.GONE else View.VISIBLE)
                        setContent(lifecycleScope, albums.toAlbumSummary(false), 8)
                        requireActivity().setFadeInAnimation(this)
                    }

                    activityViewModel.showBusy(false)
                }

            }
        }
    }

    /**
     * Returns a click handler instead of navigating now. The coroutine runs in the fragment's
     * lifecycleScope, navigation happens only after preFetchFeaturedAlbums returns, and busy is
     * set here but not cleared by this fragment before leaving.
     */
    private fun navigateToAlbumBrowser(featured: FeaturedAlbums): () -> Unit = {
        activityViewModel.showBusy(true)
        lifecycleScope.launch {
            viewModel.preFetchFeaturedAlbums(featured)
            findNavController().navigate(
                FeaturedAlbumsFragmentDirections.actionFeaturedAlbumsFragmentToFeaturedAlbumsBrowserFragment(
                    featured
                )
            )
        }
    }

    /**
     * Handler for a tapped album: it prefetches the album before navigating to the global album
     * destination, which also receives the product id from this fragment's view model.
     */
    private fun navigateToAlbum(): (AlbumId) -> Unit = { albumId->
        activityViewModel.showBusy(true)
        lifecycleScope.launch {
            viewModel.preFetchAlbum(albumId)
            findNavController()
                .navigate(
                    NavGraphDirections.actionGlobalAlbumFragment(albumId, viewModel.productId)
                )
        }
    }

}

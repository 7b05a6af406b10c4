/*
 * Lists featured playlist categories, filtered by genre and by typed text, and opens a playlist or
 * a category browser when one is tapped. Once the view exists, each emission of the selected
 * genres fetches the categories. A successful fetch builds an adapter, then ties each category's
 * summaries to the adapter row at the same index, passing on genre and text filter changes. Fetch
 * errors and the view model's content errors are shown through the activity-scoped view model,
 * which also shows and hides the busy state.
 */
package com.ralbenor.qobuzbrowser.ui.featuredplaylists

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
import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.media.FeaturedPlaylist
import com.prirador.domain.telemetry.AnalyticsUseCases
import com.ralbenor.browser.navgraphworkarounds.WorkAroundActivityViewModel
import com.ralbenor.qobuzbrowser.NavGraphDirections
import com.ralbenor.qobuzbrowser.databinding.FragmentFeaturedPlaylistsBinding
import com.ralbenor.qobuzbrowser.ui.utilities.NavigationBarDelegate
import com.ralbenor.qobuzbrowser.ui.utilities.NavigationBarDelegateImpl
import com.ralbenor.qobuzbrowser.viewmodel.BrowseFilterViewModel
import com.ralbenor.qobuzbrowser.viewmodel.FeaturedPlaylistsViewModel
import com.ralbenor.qobuzbrowser.viewmodel.utilities.toPlaylistSummary
import com.ralbenor.types.Request
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

internal class FeaturedPlaylistsSubmenuFragment : Fragment(), NavigationBarDelegate by NavigationBarDelegateImpl() {
    /**
     * Scoped to the host activity, so the error and busy display is shared beyond this fragment.
     */
    private val activityViewModel: WorkAroundActivityViewModel by activityViewModels()
    private val viewModel: FeaturedPlaylistsViewModel by viewModels()
    private val browseFilterViewModel: BrowseFilterViewModel by viewModels()
    private val analyticsUseCases: AnalyticsUseCases by inject()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        analyticsUseCases.userArrivedAtFragment("FeaturedPlaylistsSubmenuFragment")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentFeaturedPlaylistsBinding.inflate(inflater).apply {
            // Tying layout bindings to the view lifecycle stops them updating after the view is
            // destroyed while the fragment lives on.
            lifecycleOwner = viewLifecycleOwner
        }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If no binding is attached to the view, the navigation bar, filter bar and genre observer
        // are never set up, so categories are never fetched.
        DataBindingUtil.getBinding<FragmentFeaturedPlaylistsBinding>(view)?.also { binding ->
            with(binding) {
                with(navigationbar) {
                    setNavbarDirections(this, findNavController(), requireActivity())
                }
                with(filterbar) {
                    // The filter bar's list is set again on every emission of filterList, and the
                    // genres chosen there are passed back to onFilter.
                    browseFilterViewModel.filterList.observe(viewLifecycleOwner) { list ->
                        setFilterList(list) { genres ->
                            browseFilterViewModel.onFilter.invoke(genres)
                        }
                    }
                    observeFilterText { filterText ->
                        viewModel.filterText.value = filterText
                    }
                }
            }

            with(browseFilterViewModel) {
                // This observer is the only caller of fetchCategories, so categories load only
                // once selectedGenres holds a value.
                selectedGenres.observe(viewLifecycleOwner) {
                    fetchCategories()
                }
            }
        }

        viewModel.contentError.observe(viewLifecycleOwner) {
            activityViewModel.showError(it, true)
        }


    }

    private fun fetchCategories() {
        // The view lifecycle scope cancels the fetch if the view is destroyed before it completes.
        viewLifecycleOwner.lifecycleScope.launch {
            // A failure shows its message, or a fixed fallback when the message is null.
            when(val request = viewModel.playlistCategories()) {
                is Request.Failure -> activityViewModel.showError(request.message ?: "Failed to fetch categories", true)
                is Request.Success -> displayCategories(request.result)
            }
        }
    }

    private suspend fun displayCategories(playlistCategories: List<FeaturedPlaylist>) {
        activityViewModel.showBusy(true)

        // wtf: strong fragment reference goes into lambda below
        val onPlaylistSelected: (PlaylistId) -> Unit = { playlistId ->
            activityViewModel.showBusy(true)
            lifecycleScope.launch {
                // Navigation happens only after preFetchPlaylist returns, and this coroutine runs
                // in the fragment's scope rather than the view's.
                viewModel.preFetchPlaylist(playlistId)
                findNavController().navigate(NavGraphDirections.actionGlobalPlaylistFragment(playlistId))
            }
        }
        val onCategorySelected: (String) -> Unit = { playlistCategory ->
            findNavController()
                .navigate(
                    FeaturedPlaylistsSubmenuFragmentDirections.actionFeaturedPlaylistsSubmenuFragmentToFeaturedPlaylistsBrowserFragment(
                        playlistCategory
                    )
                )
        }

        // Adapter rows follow the order of playlistCategories, which is why content is later set
        // by index.
        val adapter = FeaturedPlaylistsAdapter(
            lifecycleScope,
            playlistCategories,
            onPlaylistSelected,
            onCategorySelected,
            requireContext()
        )

        DataBindingUtil.getBinding<FragmentFeaturedPlaylistsBinding>(requireView())?.also { binding ->
            binding.recyclerview.run {
                setHasFixedSize(true)
                this.adapter = adapter
            }
        }

        // For example, the category at index 2 sends its summaries' content to adapter row 2.
        playlistCategories.forEachIndexed { index, category ->
            val summaries = viewModel.summarysForPlaylistCategory(category.id)
            browseFilterViewModel.selectedGenres.observe(viewLifecycleOwner) { selectedGenres ->
                summaries?.setGenreFilter(selectedGenres.map { it.id }.toSet())

            }
            viewModel.filterText.observe(viewLifecycleOwner){filterText ->
                summaries?.setFilterText(filterText)
            }

            summaries?.content?.observe(viewLifecycleOwner) {
                // If empty, return to load
                if (it.isEmpty()) return@observe
                // Non-empty content replaces that row's content after conversion to playlist
                // summaries.
                adapter.setContent(index, toPlaylistSummary(it))
            }

        }
        // Busy is cleared once the observers are registered, before any summaries content has
        // necessarily arrived.
        activityViewModel.showBusy(false)
    }
}

/*
 * Shows a genre screen: it loads the genre through a view model, puts its name in the navigation
 * bar, and fills a tabbed pager with one page for the whole genre followed by one page per
 * subgenre. Subclasses supply the genre and product ids and the fragment for each tab. A failed
 * load is reported through the activity-scoped view model, and the pager is left empty. Arrival is
 * logged to analytics on creation.
 */
package com.ralbenor.browser.ui.genre

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.material.tabs.TabLayoutMediator
import com.prirador.domain.entities.ids.GenreId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.media.Genre
import com.prirador.domain.telemetry.AnalyticsUseCases
import com.ralbenor.browser.R
import com.ralbenor.browser.databinding.BrowserFragmentGenreBinding
import com.ralbenor.browser.navgraphworkarounds.WorkAroundActivityViewModel
import com.ralbenor.browser.viewmodel.GenreViewModel
import com.ralbenor.types.Request
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

abstract class GenreFragment : Fragment() {
    protected abstract val genreId: GenreId;
    protected abstract val productId: ProductId;

    private val activityViewModel: WorkAroundActivityViewModel by activityViewModels()

    /**
     * The factory reads the abstract genreId, and viewModels is lazy, so the id is read on first
     * access to viewModel and the subclass must be able to supply it by then.
     */
    private val viewModel: GenreViewModel by viewModels {
        GenreViewModel.Factory(genreId)
    }

    /* == Analytics ==============================================================================*/
    private val analyticsUseCases: AnalyticsUseCases by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        analyticsUseCases.userArrivedAtFragment("GenreFragment")
    }

    /* == LifeCycle ==============================================================================*/
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding: BrowserFragmentGenreBinding =
            BrowserFragmentGenreBinding.inflate(
                inflater,
                container,
                false
            )
        // Layout bindings follow the view's lifecycle, not the fragment's, so they stop updating
        // once the view is destroyed.
        binding.lifecycleOwner = viewLifecycleOwner

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Gets the binding attached to the root in onCreateView; if there is none, nothing below
        // is set up.
        val binding = DataBindingUtil.getBinding<BrowserFragmentGenreBinding>(view) ?: return

        lifecycleScope.launch {
            val genreResult = viewModel.genre()

            val genre = when (genreResult) {
                is Request.Failure -> {
                    // An empty string stands in when the failure carries no message.
                    activityViewModel.showError(genreResult.message ?: "", true)
                    return@launch
                }
                is Request.Success -> genreResult.result
            }

            binding.navigationbarGenre.setTitle(viewModel.name())

            // The first tab is the genre itself ("All"), followed by its subgenres
            val tabs: MutableList<Genre> = mutableListOf(genre)
            tabs.addAll(viewModel.subgenres())

            val tabFragmentAdapter =
                GenreTabAdapter(this@GenreFragment, tabs.map { it.id }, ::createTabFragment)
            binding.viewpagerGenres.adapter = tabFragmentAdapter
            TabLayoutMediator(
                binding.tablayoutGenres,
                binding.viewpagerGenres
            ) { tab, position ->
                tab.text = if (position == 0) getString(R.string.ui_str_nstream_browse_genres_all) else tabs[position].name
            }.attach()
            // With one subgenre, tabs has size 2, so the tab strip is hidden even though the pager
            // still has two swipeable pages.
            if (tabs.size <= 2) binding.tablayoutGenres.visibility = View.GONE
        }
    }

    protected abstract fun createTabFragment(genreId: GenreId): GenreTabFragment
}

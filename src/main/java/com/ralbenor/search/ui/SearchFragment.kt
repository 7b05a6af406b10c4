/*
 * Builds the search screen and connects its SearchView to a SearchViewModel shared at activity
 * scope, which is created from the productId held by the activity's WorkAroundActivityViewModel.
 * Typed and submitted text is pushed into the view model. Its hasResults, isSearching and
 * historicSearchTerm LiveData drive which group is shown, the busy indicator and the query text.
 * The top bar is hidden while the fragment is resumed, and the latest term is written to history
 * on pause.
 */
package com.ralbenor.search.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SearchView
import androidx.constraintlayout.widget.Group
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.common.ralbenor.extensions.hideKeyboard
import com.common.ralbenor.extensions.setFadeOutAnimation
import com.ralbenor.browser.navgraphworkarounds.WorkAroundActivityViewModel
import com.ralbenor.search.R
import com.ralbenor.search.databinding.FragmentSearchBinding
import com.ralbenor.search.viewmodel.SearchViewModel
import timber.log.Timber

class SearchFragment : Fragment(), SearchView.OnQueryTextListener {

    private lateinit var searchView: SearchView

    private val activityViewModel: WorkAroundActivityViewModel by activityViewModels()
    /**
     * The factory runs only when the activity has no SearchViewModel yet, so productId is read at
     * that moment and later changes to it are ignored.
     */
    private val viewModel: SearchViewModel by activityViewModels(
        factoryProducer = { SearchViewModel.Factory(activityViewModel.productId) }
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding: FragmentSearchBinding = FragmentSearchBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // onCreateView keeps no reference to the binding, so it is fetched again from the view; if
        // the view has no binding, all setup is skipped.
        val binding = DataBindingUtil.getBinding<FragmentSearchBinding>(view) ?: return

        searchView = binding.searchView
        searchView.isIconifiedByDefault = false
        searchView.setOnQueryTextListener(this)
        searchView.requestFocus()

        binding.textviewSources.text = createSearchTargetText()

        viewModel.historicSearchTerm.observe(viewLifecycleOwner) {
            searchView.setQuery(it, false)
        }

        binding.buttonClear.setOnClickListener { viewModel.clearHistory() }

        // Applies the current value at once, treating null as false, so one of the two groups is
        // visible before the observer delivers anything.
        showSearchContent(
            viewModel.hasResults.value ?: false,
            binding.groupRecentSearches,
            binding.groupSearchResults
        )

        viewModel.hasResults.observe(viewLifecycleOwner) {
            showSearchContent(
                it,
                binding.groupRecentSearches,
                binding.groupSearchResults
            )
        }

        binding.busySearch.isVisible = false
        viewModel.isSearching.observe(viewLifecycleOwner) {
            // Cancels any running fade first, so a fade still in progress cannot hide the
            // indicator after it has been shown again.
            binding.busySearch.clearAnimation()
            if (it) {
                binding.busySearch.isVisible = true
            } else if (binding.busySearch.isVisible) {
                requireActivity().setFadeOutAnimation(binding.busySearch)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        activityViewModel.showTopBar(false)
    }

    override fun onPause() {
        super.onPause()
        activityViewModel.showTopBar(true)

        viewModel.storeLastestSearchTermToHistory()
    }

    private fun showSearchContent(resultsValid: Boolean, groupRecentSearches: Group, groupSearchResults: Group) {
        if (resultsValid) {
            groupRecentSearches.isGone = true
            groupSearchResults.isVisible = true
        } else {
            groupRecentSearches.isVisible = true
            groupSearchResults.isGone = true
        }
    }

    //region OnQueryTextListener
    override fun onQueryTextSubmit(query: String?): Boolean {
        // A non-null query is consumed with true; a null query returns false so the SearchView
        // falls back to its default handling.
        query?.let {
            searchView.clearFocus()
            viewModel.setSearchTerm(query, isHistoric = false)
            viewModel.storeLastestSearchTermToHistory()
            hideKeyboard(requireView())
            return true
        }
        return false
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        newText?.let {
            // When the box is cleared, the term still held by the view model is stored to history
            // before the blank term replaces it.
            if (newText.isBlank()) {
                viewModel.storeLastestSearchTermToHistory()
            }
            viewModel.setSearchTerm(newText, isHistoric = false)
        }

        return false
    }
    //endregion

    private fun createSearchTargetText(): String {
        val searchEnabled = ArrayList<String>()

        if (viewModel.localMusicSearchEnabled) {
            searchEnabled.add(getString(R.string.ui_str_nstream_local_music_title))
        }

        searchEnabled.addAll(viewModel.remoteSearchTargets.map { it.name })

        if (viewModel.qobuzSearchEnabled) {
            searchEnabled.add(getString(R.string.ui_str_nstream_qobuz_title))
        }

        if (viewModel.tidalSearchEnabled) {
            searchEnabled.add(getString(R.string.ui_str_nstream_tidal_title))
        }

        if (viewModel.radioSearchEnabled) {
            searchEnabled.add(getString(R.string.ui_str_nstream_radio_title))
        }

        var textToShow = getText(R.string.ui_str_nstream_browse_search).toString() + ": "

        // Every target except the last gets a trailing comma. With targets A, B, C the range is
        // 0..1, giving "A, B, " before C is appended. With zero or one target the range is empty.
        for (i in 0..searchEnabled.size - 2) {
            textToShow += "${searchEnabled[i]}, "
        }

        if (searchEnabled.isEmpty()) {
            Timber.w("Attempting to run Search with no search targets.")
        }

        // With no targets, nothing is added after the prefix and ": ".
        textToShow += searchEnabled.lastOrNull() ?: ""

        return textToShow
    }
}

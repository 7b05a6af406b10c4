/*
 * Shows a favourites list for one category and logs an analytics event with the category name
 * before each item select, context action or "more" click is passed on. onBind wraps a
 * FavouriteListItem in a RecyclerViewAdapterWithMore and submits each emission of the inherited
 * content LiveData to it with the limit. The limit is read from the fragment arguments, so
 * getParameters must be applied before that value is first used.
 */
package com.ralbenor.favouritesbrowser.ui.favouritelists

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.prirador.domain.entities.ids.FavouriteId
import com.prirador.domain.telemetry.AnalyticsUseCases
import com.ralbenor.browser.FavouriteCategory
import com.ralbenor.favouritesbrowser.databinding.FavouriteListFragmentBinding
import com.ralbenor.favouritesbrowser.ui.tabbedfavourites.FavouriteListItem
import com.ralbenor.sharedui.recyclerviewwithmore.RecyclerViewAdapterWithMore
import org.koin.android.ext.android.inject

abstract class FavouriteLimitedListFragment : FavouriteListFragment() {

    /**
     * Read once, on first use. requireArguments throws if no arguments were set, and a bundle
     * without the key yields 0.
     */
    protected val limit: Int  by lazy { requireArguments().getInt(LIST_LIMIT) }
    protected abstract val favouriteCategory: FavouriteCategory

    private val analyticsUseCases: AnalyticsUseCases by inject()

    override fun onBind(binding: FavouriteListFragmentBinding) {

        // Selections go to the subclass's onSelect. Context actions go through
        // onContextMenuSelected to the activity view model.
        val internalAdapter =
            FavouriteListItem(
                { favourite: FavouriteId, view: View ->
                    analyticsUseCases.howOftenArePeopleMakingSelectionsFromTheHomeScreenFavourites(
                        favouriteCategory.toString()
                    )
                    onSelect(favourite, view)
                },
                onContext = { favouriteId, anchorView ->
                    analyticsUseCases
                        .howOftenArePeopleMakingSelectionsFromTheHomeScreenFavourites(
                            favouriteCategory.toString()
                        )
                    onContextMenuSelected(
                        favouriteId, anchorView
                    )
                }
            )

        // The "more" callback asks the activity view model to show more favourites of this
        // category.
        val adapter = RecyclerViewAdapterWithMore(
            lifecycleScope,
            internalAdapter,
            onMoreClicked = {

                analyticsUseCases.howOftenArePeopleMakingSelectionsFromTheHomeScreenFavourites(
                    favouriteCategory.toString()
                )

                activityViewModel.showMoreFavourites(
                    favouriteCategory
                )
            }
        )

        binding.recyclerviewFavouritelistfragment.adapter = adapter

        content.observe(
            viewLifecycleOwner,
            {
                // Each emission is submitted with the same limit from two coroutines. They are
                // tied to the fragment's resumed and started states.
                lifecycleScope.launchWhenResumed { adapter.submitList(it, limit) }
                lifecycleScope.launchWhenStarted { adapter.submitList(it, limit) }
            }
        )
    }

    companion object {
        private const val LIST_LIMIT =
            "com.ralbenor.favouritesbrowser.ui.lists.FavouriteLimitedListFragment.LIST_LIMIT"

        /**
         * Replaces any existing arguments with a bundle holding only the limit and returns the
         * same instance. For example, getParameters(f, 5) returns f, and f's limit reads 5.
         */
        fun getParameters(fragment: FavouriteLimitedListFragment, limit: Int):
                FavouriteLimitedListFragment {
            fragment.arguments = Bundle().apply {
                putInt(LIST_LIMIT, limit)
            }
            return fragment
        }
    }
}

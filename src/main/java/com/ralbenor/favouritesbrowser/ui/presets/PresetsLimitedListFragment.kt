/*
 * Shows presets in a list capped at a count given to newInstance, filling in the base list
 * fragment's onBind hook. Item, context-menu and "more" taps are each logged as a home-screen
 * favourites selection in the presets category, then handed to the base class handlers. Each list
 * emission hides the busy indicator and submits the presets as slots, passed through
 * addEmptyElements only when presets are moveable and a top UI preset exists.
 */
package com.ralbenor.favouritesbrowser.ui.presets

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.prirador.domain.telemetry.AnalyticsUseCases
import com.ralbenor.browser.FavouriteCategory
import com.ralbenor.favouritesbrowser.databinding.PresetListFragmentBinding
import com.ralbenor.favouritesbrowser.viewmodel.PresetsListViewModel
import org.koin.android.ext.android.inject

class PresetsLimitedListFragment : PresetsListFragment() {

    companion object {
        /**
         * Bundle key for the limit; written by newInstance and read in onBind.
         */
        private const val LIST_LIMIT = "com.ralbenor.favouritesbrowser.ui.presets.LIST_LIMIT"

        fun newInstance(
            limit: Int
        ) = PresetsLimitedListFragment().apply {
            val args = Bundle()
            args.putInt(LIST_LIMIT, limit)
            arguments = args
        }
    }

    private val analyticsUseCases: AnalyticsUseCases by inject()

    override fun onBind(
            binding: PresetListFragmentBinding,
            viewModel: PresetsListViewModel,
            hideBusy: () -> Unit
    ) {

        // All three callbacks log the same event before delegating, so the analytics cannot tell
        // taps apart.
        val adapter = PresetAdapterWithMore(
                lifecycleScope, false, viewModel.hasTopUiPreset, { presetId, view ->
                    analyticsUseCases.howOftenArePeopleMakingSelectionsFromTheHomeScreenFavourites(
                        FavouriteCategory.PRESETS.toString())
                    onSelect(presetId, view)
                }, { presetId, view ->
                    analyticsUseCases.howOftenArePeopleMakingSelectionsFromTheHomeScreenFavourites(
                        FavouriteCategory.PRESETS.toString())
                    onContextMenuSelected(presetId, view)
                }, {
                    analyticsUseCases.howOftenArePeopleMakingSelectionsFromTheHomeScreenFavourites(
                        FavouriteCategory.PRESETS.toString())
                    onMoreSelected()
                })

        with(binding) {

            recyclerviewPresetlistfragment.also {
                it.adapter = adapter
                // Drag support is attached only for moveable presets.
                if ( viewModel.hasMoveablePresets ) {
                    itemTouch.attachToRecyclerView(it)
                }
            }

            // Yields 0 if the bundle lacks the key, e.g. when not built by newInstance;
            // requireArguments throws if no bundle was set.
            val limit = requireArguments().getInt(LIST_LIMIT)

            // Bound to the view lifecycle, so updates stop when the view is destroyed.
            viewModel.presets( limit).observe(viewLifecycleOwner, {
                hideBusy()
                if (viewModel.hasMoveablePresets && viewModel.hasTopUiPreset) {
                    adapter.submitList(addEmptyElements(it), limit)
                } else {
                    // Every preset becomes a Content slot.
                    adapter.submitList(it.map { PresetSlot.Content(it) }, limit)
                }
            })
        }
    }
}

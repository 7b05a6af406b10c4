/*
 * Fills the preset list screen's RecyclerView with a non-grid PresetAdapter fed by the view
 * model's presets LiveData, from within the base class's onBind hook.
 */
package com.ralbenor.favouritesbrowser.ui.presets

import androidx.lifecycle.lifecycleScope
import com.ralbenor.favouritesbrowser.databinding.PresetListFragmentBinding
import com.ralbenor.favouritesbrowser.viewmodel.PresetsListViewModel

class PresetsUnlimitedListFragment : PresetsListFragment() {

    override fun onBind(
        binding: PresetListFragmentBinding,
        viewModel: PresetsListViewModel,
        hideBusy: () -> Unit
    ) {
        val adapter =
            PresetAdapter(
                coroutineScope = lifecycleScope,
                isGrid = false,
                showTopUiIndices = viewModel.hasTopUiPreset,
                onSelect = ::onSelect,
                onContext = ::onContextMenuSelected
            )
        binding.recyclerviewPresetlistfragment.adapter = adapter
        // The itemTouch helper is only attached when the view model reports moveable presets.
        if (viewModel.hasMoveablePresets)
            itemTouch.attachToRecyclerView(binding.recyclerviewPresetlistfragment)
        viewModel.presets.observe(viewLifecycleOwner) { list ->
            hideBusy()
            // Only when presets are moveable and a top-UI preset exists does addEmptyElements pad
            // the list; otherwise each preset maps one-to-one to a Content slot.
            if( viewModel.hasMoveablePresets && viewModel.hasTopUiPreset ){
                adapter.submitList(addEmptyElements(list))
            } else {
                adapter.submitList(list.map { PresetSlot.Content(it) })
            }
        }
    }

    companion object {
        fun newInstance() = PresetsUnlimitedListFragment()
    }
}

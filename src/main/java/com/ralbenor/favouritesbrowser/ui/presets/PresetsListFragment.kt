/*
 * Shows a list of presets as numbered slots and leaves layout binding to subclasses through
 * onBind. addEmptyElements sorts presets by position and fills gaps up to slot 5 with empty
 * placeholders. It records the row indexes of those placeholders in empties, which the drag
 * helper's first callback reads under the same lock. A drop shows the busy indicator and asks the
 * view model to move the preset. Tapping a preset either opens its options or plays it, depending
 * on a preference.
 */
package com.ralbenor.favouritesbrowser.ui.presets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.prirador.domain.entities.ids.PresetId
import com.prirador.domain.entities.media.Preset
import com.ralbenor.browser.FavouriteCategory
import com.ralbenor.browser.navgraphworkarounds.WorkAroundActivityViewModel
import com.ralbenor.browser.viewmodel.BrowserPreferencesViewModel
import com.ralbenor.favouritesbrowser.databinding.PresetListFragmentBinding
import com.ralbenor.favouritesbrowser.ui.utilities.presetItemTouchHelper
import com.ralbenor.favouritesbrowser.viewmodel.PresetsListViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class PresetsListFragment : Fragment() {

    internal val activityViewModel by activityViewModels<WorkAroundActivityViewModel>()
    internal val viewModel by viewModels<PresetsListViewModel> {
        // The list view model is built per product, using the productId held by the
        // activity-scoped view model.
        PresetsListViewModel.Factory(activityViewModel.productId)
    }

    private val preferencesViewModel by viewModels<BrowserPreferencesViewModel>()


    /**
     * Holds row indexes in the adapter list, not slot numbers. Both addEmptyElements and the touch
     * callback lock on it, so a check never sees it half rebuilt.
     */
    private val empties = mutableListOf<Int>()
    protected val itemTouch by lazy {
        presetItemTouchHelper(
            {
                synchronized(empties) {
                    !empties.contains(it)
                } },
            { from, to ->
                activityViewModel.showBusy(true)
                lifecycleScope.launch {
                    // Rows count from 0 and presets from 1: the row at 0 holds preset 1.
                    viewModel.movePreset(from + 1, to + 1)
                    // Clears the busy indicator after 10 seconds even if no update arrives; the
                    // hideBusy callback passed to onBind can clear it sooner.
                    delay(10_000L)
                    activityViewModel.showBusy(false)
                }
            }
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return PresetListFragmentBinding.inflate(inflater, container, false)
            .also { binding -> binding.lifecycleOwner = viewLifecycleOwner }
            .root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The root was inflated through the generated binding, so a binding is found here; if none
        // is, onBind is not called.
        DataBindingUtil.getBinding<PresetListFragmentBinding>(view)?.let { binding ->
            onBind(binding, viewModel) { activityViewModel.showBusy(false) }
        }
    }

    abstract fun onBind(binding: PresetListFragmentBinding, viewModel: PresetsListViewModel, hideBusy: () -> Unit)

    /**
     * With positions [4, 2] the result is Empty(1), Content(2), Empty(3), Content(4), Empty(5),
     * and empties becomes [0, 2, 4].
     */
    protected fun addEmptyElements(presets: List<Preset>): List<PresetSlot> {
        val sortedPresets = presets.sortedBy { it.position }
        val elements = mutableListOf<PresetSlot>()
        synchronized(empties) {
            empties.clear()
            var i = 1
            sortedPresets.forEach { preset ->
                while (preset.position > i) {
                    elements.add(PresetSlot.Empty(i))
                    empties.add(elements.size - 1)
                    i++
                }
                elements.add(PresetSlot.Content(preset))
                i++
            }
            // Pads the list to slot 5; when the highest position is already 5 or more, nothing is
            // added.
            while (i <= 5) {
                elements.add(PresetSlot.Empty(i))
                empties.add(elements.size - 1)
                i++
            }
        }
        return elements
    }

    protected fun onSelect(preset: PresetId, anchor: View) {
        // The preference decides whether a tap opens the options or starts playback.
        if (preferencesViewModel.isTapTrackForOptions()) {
            onContextMenuSelected(preset, anchor)
        } else {
            activityViewModel.play(preset)
        }
    }

    protected fun onContextMenuSelected(presetId: PresetId, view: View) {
        activityViewModel.onContextMenuSelected(presetId, view)
    }

    protected fun onMoreSelected() {
        activityViewModel.showMoreFavourites(FavouriteCategory.PRESETS)
    }

}

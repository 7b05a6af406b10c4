/*
 * Shows a help panel about presets for the product bound in the hosting activity, and hides it
 * once acknowledged. The panel's view model is built per fragment from the productId of the
 * activity-scoped BoundProductViewModel. onCreateView inflates the data-binding layout.
 * onViewCreated then decides visibility from the view model's relevance and acknowledgement flags.
 * It fills in the hint text for the product's top UI and front display, and wires the acknowledge
 * button.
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
import com.ralbenor.browser.viewmodel.BoundProductViewModel
import com.ralbenor.favouritesbrowser.databinding.FragmentPresetHelpAndInfoBinding
import com.ralbenor.favouritesbrowser.ui.utilities.SpecialFormattedText
import com.ralbenor.favouritesbrowser.viewmodel.PresetHelpAndInfoViewModel

class PresetHelpAndInfoFragment : Fragment() {
    companion object {
        /**
         * Lets Java callers use PresetHelpAndInfoFragment.newInstance() directly; no arguments are
         * passed in.
         */
        @JvmStatic
        fun newInstance(): PresetHelpAndInfoFragment {
            return PresetHelpAndInfoFragment()
        }
    }

    private val boundProductViewModel: BoundProductViewModel by activityViewModels()
    /**
     * Created lazily on first access, which here is onViewCreated. The factory reads productId
     * from the activity-scoped view model at that moment.
     */
    private val viewModel: PresetHelpAndInfoViewModel by viewModels {
        PresetHelpAndInfoViewModel.Factory(boundProductViewModel.productId)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return FragmentPresetHelpAndInfoBinding.inflate(inflater, container, false).also {
            // Uses the view's lifecycle rather than the fragment's, so any observation by the
            // binding ends with the view.
            it.lifecycleOwner = viewLifecycleOwner
        }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The panel shows only when it is relevant and not yet acknowledged. If either check
        // fails, it is hidden with no binding work.
        if (viewModel.presetInfoAndHelpIsRelevant && !viewModel.presetHelpAndInfoHasBeenAcknowledged) {
            view.visibility = View.VISIBLE
            // Fetches the binding attached to the root in onCreateView. If none is found, the
            // panel stays visible without text or a click handler.
            DataBindingUtil.getBinding<FragmentPresetHelpAndInfoBinding>(view)?.let { binding ->
                val hasTopUi = viewModel.hasTopUi
                val hasFrontDisplay = viewModel.hasFrontDisplay
                val theme = requireActivity().theme
                // The hint depends on both hardware flags and is styled with the activity's theme.
                SpecialFormattedText.setPresetsHelpText(
                    resources,
                    binding.textviewHint,
                    hasTopUi,
                    hasFrontDisplay,
                    theme
                )
                binding.buttonAcknowledge.setOnClickListener {
                    // The panel is hidden at once after the view model is told. Whether it shows
                    // next time depends on presetHelpAndInfoHasBeenAcknowledged in the check
                    // above.
                    viewModel.userAcknowledgedPresetHelp()
                    view.visibility = View.GONE
                }
            }
        } else {
            view.visibility = View.GONE
        }
    }
}

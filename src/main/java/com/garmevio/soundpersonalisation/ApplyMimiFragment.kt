/*
 * Shows a dialog after a hearing test that lets the user apply the result, run the test again or
 * cancel. It shares an ApplyMimiViewModel with its parent fragment. Run again and Apply set flags
 * on that ViewModel before dismissing. Apply also enables the session and stores the preset
 * payload through suspend calls. If the payload is null, the Apply button is hidden and the text
 * switches to the test-failed message.
 */
package com.garmevio.soundpersonalisation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.garmevio.ui.R
import com.garmevio.ui.databinding.FragmentApplyMimiBinding
import kotlinx.coroutines.launch
import timber.log.Timber

class ApplyMimiFragment : DialogFragment() {

    /**
     * The ViewModel is scoped to the parent fragment, so flags set here remain available after
     * this dialog is dismissed.
     */
    private val viewModel: ApplyMimiViewModel by viewModels(ownerProducer = { requireParentFragment() })

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val applyMimiFragmentBinding = FragmentApplyMimiBinding.inflate(inflater, container, false)
        return applyMimiFragmentBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view is bound again here rather than kept from onCreateView, so no binding field
        // outlives the view.
        val applyMimiFragmentBinding = FragmentApplyMimiBinding.bind(view)

        applyMimiFragmentBinding.btnRunAgain.setOnClickListener {
            viewModel.runTestAgain(true)
            dismiss()
        }

        applyMimiFragmentBinding.btnApply.setOnClickListener {
            lifecycleScope.launch {
                viewModel.setMimiEnable(true)
            }

            // LiveData delivers its current value on registration, so an already loaded payload is
            // written as soon as Apply is tapped.
            viewModel.mimiSessionPresetPayload.observe(viewLifecycleOwner) { payload ->
                lifecycleScope.launch {
                    if (payload != null) {
                        Timber.d("payload: %s", payload)
                        viewModel.setMimiPresetPayload(payload)
                    }
                }
            }
            viewModel.setMimiIntensity(true)
            dismiss()
        }
        applyMimiFragmentBinding.btnCancel.setOnClickListener {
            dismiss()
        }

        // A null payload means there is no preset to apply.
        viewModel.mimiSessionPresetPayload.observe(viewLifecycleOwner) { payload ->
            if (payload == null) {
                applyMimiFragmentBinding.btnApply.visibility = View.GONE
                applyMimiFragmentBinding.tvTestComplete.setText(R.string.ui_focalui_hearing_test_failed)
            }
        }
    }

}

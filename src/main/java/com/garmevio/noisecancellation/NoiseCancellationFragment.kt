/*
 * Shows the noise-cancellation screen. It logs the screen opening, shows the headphone image and
 * three mode buttons from the view model's LiveData, and sends button taps to the view model's
 * setMode. Each state emission restyles the buttons so that the current mode's button is disabled
 * at full opacity. While the status is SETTING, all buttons are disabled and the target mode's
 * button blinks until a later emission with another status cancels it.
 */
package com.garmevio.noisecancellation

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.garmevio.ui.databinding.FragmentNoiseCancellationBinding
import com.prirador.domain.log.FocalAnalytics
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

class NoiseCancellationFragment : Fragment(com.garmevio.ui.R.layout.fragment_noise_cancellation) {

    private val viewModel: NoiseCancellationViewModel by viewModels()
    private val analytics: FocalAnalytics by inject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        analytics.screenOpened(FocalAnalytics.Screen.ANC)

        val binding = FragmentNoiseCancellationBinding.bind(view)

        // Declared outside the observer so each state emission can cancel the blink started by the
        // previous one; it lives only as long as this view.
        var blinkingJob: Job? = null

        // A null product type leaves the current image unchanged.
        viewModel.productType.observe(viewLifecycleOwner) {
            it?.let {
                binding.headphone.setImageResource(it.image)
            }
        }

        viewModel.noiseCancellationState.observe(viewLifecycleOwner) {
            binding.silent.isEnabled =
                it.mode != NoiseCancellationViewModel.NoiseCancellationMode.SILENT
            // Example: in SOFT mode, silent and transparent are enabled at 0.2 alpha while soft is
            // disabled at 1.0, so the active mode stands out.
            binding.silent.alpha = if (binding.silent.isEnabled) 0.2f else 1.0f
            binding.soft.isEnabled =
                it.mode != NoiseCancellationViewModel.NoiseCancellationMode.SOFT
            binding.soft.alpha = if (binding.soft.isEnabled) 0.2f else 1.0f
            binding.transparent.isEnabled =
                it.mode != NoiseCancellationViewModel.NoiseCancellationMode.TRANSPARENCY
            binding.transparent.alpha = if (binding.transparent.isEnabled) 0.2f else 1.0f

            if (it.status == NoiseCancellationViewModel.NoiseCancellationStatus.SETTING) {
                disableButtons()

                // Any mode other than these three gives null, so no button blinks, though all
                // three stay disabled.
                val view = when (it.mode) {
                    NoiseCancellationViewModel.NoiseCancellationMode.SILENT -> {
                        binding.silent
                    }
                    NoiseCancellationViewModel.NoiseCancellationMode.SOFT -> {
                        binding.soft
                    }
                    NoiseCancellationViewModel.NoiseCancellationMode.TRANSPARENCY -> {
                        binding.transparent
                    }
                    else -> null
                }

                // Blink the button of the mode being set until the change completes
                blinkingJob?.cancel()
                view?.let {
                    // Launched in the view lifecycle scope, so the loop ends when the view is
                    // destroyed even if no later state arrives.
                    blinkingJob = viewLifecycleOwner.lifecycleScope.launch {
                        while (true) {
                            // Toggles opacity every 300 ms; exact float equality works because
                            // this code only assigns 0.2f or 1.0f to these alphas.
                            it.alpha = if (it.alpha == 0.2f) 1.0f else 0.2f

                            delay(300)
                        }
                    }
                }
            } else {
                blinkingJob?.cancel()
                blinkingJob = null
            }
        }

        binding.silent.setOnClickListener {
            setMode(NoiseCancellationViewModel.NoiseCancellationMode.SILENT)
        }

        binding.soft.setOnClickListener {
            setMode(NoiseCancellationViewModel.NoiseCancellationMode.SOFT)
        }

        binding.transparent.setOnClickListener {
            setMode(NoiseCancellationViewModel.NoiseCancellationMode.TRANSPARENCY)
        }

        binding.ivBack.setOnClickListener {
            findNavController().popBackStack()
        }
    }

    /**
     * Binds the current view again; does nothing once the view is gone.
     */
    private fun disableButtons() {
        view?.let {
            val binding = FragmentNoiseCancellationBinding.bind(it)

            binding.silent.isEnabled = false
            binding.soft.isEnabled = false
            binding.transparent.isEnabled = false
        }
    }

    /**
     * Uses the fragment's lifecycle scope, not the view's, so the call keeps running while the
     * fragment exists even if its view is destroyed.
     */
    private fun setMode(mode: NoiseCancellationViewModel.NoiseCancellationMode) {
        lifecycleScope.launch {
            viewModel.setMode(mode)
        }
    }
}

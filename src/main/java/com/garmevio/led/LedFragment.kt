/*
 * Shows the LED brightness screen: a headphone picture matching the current LED level, plus off,
 * dim and bright buttons that send a new level to LedViewModel. Two observers keep the picture in
 * step with whichever of productType and ledControl emits last, since either may arrive first and
 * each reads the other's current value. Clicks do not change the view themselves; the buttons and
 * picture repaint only once ledControl emits a level.
 */
package com.garmevio.led

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.garmevio.ui.R
import com.garmevio.ui.databinding.FragmentLedBinding
import com.prirador.domain.entities.focal.Led
import com.prirador.domain.log.FocalAnalytics
import org.koin.android.ext.android.inject

class LedFragment : Fragment(R.layout.fragment_led) {
    private val viewModel: LedViewModel by viewModels()
    private val analytics: FocalAnalytics by inject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        analytics.screenOpened(FocalAnalytics.Screen.LED)
        val binding = FragmentLedBinding.bind(view)

        // Runs when the matched product type changes; a null product type leaves the picture as it
        // was.
        viewModel.productType.observe(viewLifecycleOwner) { productType ->
            if (productType == null) return@observe
            // A level not known yet draws the off image like DISABLE, and every level other than
            // DISABLE or DIMMED, DEFAULT included, draws the bright image.
            when (viewModel.ledControl.value) {
                null, Led.DISABLE -> binding.headphone.setImageResource(productType.ledOffImage)
                Led.DIMMED -> binding.headphone.setImageResource(productType.ledDimImage)
                else -> binding.headphone.setImageResource(productType.ledBrightImage)
            }
        }
        // The picture is repainted only once a product type is known, but the button states below
        // are set even without one.
        viewModel.ledControl.observe(viewLifecycleOwner) { ledControlValue ->
            viewModel.productType.value?.let { productType ->
                when (ledControlValue) {
                    Led.DISABLE -> binding.headphone.setImageResource(productType.ledOffImage)
                    Led.DIMMED -> binding.headphone.setImageResource(productType.ledDimImage)
                    else -> binding.headphone.setImageResource(productType.ledBrightImage)
                }
            }
            // Each button is disabled and shows its selected drawable while its level is active,
            // so tapping the current level sends nothing; DEFAULT is the level behind the bright
            // button.
            binding.ledOff.isEnabled = ledControlValue != Led.DISABLE
            binding.ledOff.setImageResource(
                if (ledControlValue == Led.DISABLE) {
                    R.drawable.ic_led_off_selected
                } else {
                    R.drawable.ic_led_off
                }
            )

            binding.ledDim.isEnabled = ledControlValue != Led.DIMMED
            binding.ledDim.setImageResource(
                if (ledControlValue == Led.DIMMED) {
                    R.drawable.ic_led_dim_selected
                } else {
                    R.drawable.ic_led_dim
                }
            )

            binding.ledBright.isEnabled = ledControlValue != Led.DEFAULT
            binding.ledBright.setImageResource(
                if (ledControlValue == Led.DEFAULT) {
                    R.drawable.ic_led_bright_selected
                } else {
                    R.drawable.ic_led_bright
                }
            )
        }

        binding.ledOff.setOnClickListener { setLedState(Led.DISABLE) }
        binding.ledDim.setOnClickListener { setLedState(Led.DIMMED) }
        binding.ledBright.setOnClickListener { setLedState(Led.DEFAULT) }

        binding.ivBack.setOnClickListener { findNavController().popBackStack() }
    }

    /**
     * The new level reaches the screen only through the ledControl observer once the stored level
     * changes.
     */
    private fun setLedState(ledState: Led) {
        viewModel.setLedControl(ledState)
    }
}

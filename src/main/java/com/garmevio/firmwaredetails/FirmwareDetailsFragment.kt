/*
 * Shows a firmware-update screen that compares the device's current firmware with an available
 * release, filling its views from view-model LiveData observed against the view lifecycle. The
 * navigation argument voiceAssistantType sets the assistant label and is passed to
 * updateNewFirmwareData, which loads the data the observers display. Back closes the screen.
 * Continue closes it and then opens installation, forwarding the assistant type and the fromSetup
 * flag.
 */
package com.garmevio.firmwaredetails

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.common.ralbenor.util.versionStringFromInt
import com.garmevio.home.SelectedDeviceFragmentDirections
import com.garmevio.ui.R
import com.garmevio.ui.databinding.FragmentFirmwareDetailsBinding
import com.prirador.domain.entities.focal.FocalProductTypeIdentifier
import com.prirador.domain.entities.focal.VoiceAssistantType
import com.prirador.domain.log.FocalAnalytics
import org.koin.android.ext.android.inject

class FirmwareDetailsFragment : Fragment(R.layout.fragment_firmware_details) {
    private val analytics: FocalAnalytics by inject()
    private val viewModel: FirmwareDetailsViewModel by viewModels()
    private val args: FirmwareDetailsFragmentArgs by navArgs()
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // Logged each time the view is created, so coming back to this screen from the back stack
        // logs it again.
        analytics.screenOpened(FocalAnalytics.Screen.UpdateAvailable)
        with(FragmentFirmwareDetailsBinding.bind(view)) {

            viewModel.deviceName.observe(viewLifecycleOwner) {
                tvProductName.text = it
                tvProductName.setContentDescription(it)
            }

            viewModel.productType.observe(viewLifecycleOwner) {
                it?.let {
                    ivProduct.setImageResource(it.image)
                    // Products with the BathysMG model number hide both assistant views. For other
                    // products, the label gets a trailing colon, and the value is set only for
                    // GOOGLE or AMAZON. Any other type leaves the layout's own text.
                    if (it.identifier.modelNumber == FocalProductTypeIdentifier.BathysMG.modelNumber) {
                        tvVoiceAssistant.visibility = View.GONE
                        tvVoiceAssistantValue.visibility = View.GONE
                    } else {
                        tvVoiceAssistant.text =
                            getString(R.string.ui_focalui_headphone_settings_assistant) + ":"
                        when (args.voiceAssistantType) {
                            VoiceAssistantType.GOOGLE -> {
                                tvVoiceAssistantValue.setText(R.string.ui_focalui_google_assistant)
                            }
                            VoiceAssistantType.AMAZON -> {
                                tvVoiceAssistantValue.setText(R.string.ui_focalui_headphone_settings_amazon_alexa_assistant)
                            }
                            else -> {}
                        }

                    }
                }
            }

            ivBack.setOnClickListener {
                findNavController().popBackStack()
            }

            // Observers added after this call still get the current values, because LiveData
            // delivers its latest value to each new observer.
            viewModel.updateNewFirmwareData(args.voiceAssistantType)

            btnContinue.setOnClickListener {
                // Popping first leaves the previous destination on top. The installation action,
                // built from SelectedDeviceFragmentDirections, is then looked up from that
                // destination.
                findNavController().popBackStack()
                    findNavController().navigate(
                        SelectedDeviceFragmentDirections.actionSelectedDeviceToInstallation(
                            args.voiceAssistantType, args.fromSetup
                        )
                    )
            }

            viewModel.currentVersion.observe(viewLifecycleOwner){
                // The view model holds the version as an Int, and versionStringFromInt turns it
                // into display text. A non-null value is required.
                tvFirmwareVersionValue.text = versionStringFromInt(it!!)
            }
            viewModel.release.observe(viewLifecycleOwner){
                tvAvailableVersionValue.text = it
            }
            viewModel.relDate.observe(viewLifecycleOwner){
                tvReleaseDateValue.text = it
            }
            viewModel.readme.observe(viewLifecycleOwner){
                tvReadme.text = it
            }
            viewModel.releaseName.observe(viewLifecycleOwner){
                tvReleaseTypeValue.text = it
            }
        }
    }
}

/*
 * Shows the firmware update offer during setup, filling the current and new version labels from
 * the view model's LiveData and moving the user on through navigation actions. Install leads to
 * the installation screen with the voice assistant type from the view model, "later" and "skip"
 * both lead to the how-to screen, and back pops the stack. The screen-opened analytics event fires
 * each time the view is created.
 */
package com.garmevio.firmwareupdate

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.garmevio.ui.R
import com.garmevio.ui.databinding.FragmentFirmwareUpdateBinding
import com.prirador.domain.entities.focal.VoiceAssistantType
import com.prirador.domain.log.FocalAnalytics
import org.koin.android.ext.android.inject

class FirmwareUpdateFragment : Fragment(R.layout.fragment_firmware_update) {
    private val viewModel by viewModels<FirmwareUpdateViewModel>()
    private val analytics: FocalAnalytics by inject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        analytics.screenOpened(FocalAnalytics.Screen.SetupUpdateAvailable)

        val binding = FragmentFirmwareUpdateBinding.bind(view)

        viewModel.currentVersion.observe(viewLifecycleOwner) {
            binding.tvCurrentVersion.text =
                getString(R.string.ui_focalui_firmware_label_current_version, it)
        }

        viewModel.newVersion.observe(viewLifecycleOwner) {
            binding.tvNewVersion.text =
                getString(R.string.ui_focalui_firmware_label_new_version, it)
        }

        // The install button gets its click listener only after voiceAssistantType has emitted, so
        // until then tapping it does nothing; each new emission replaces the listener, so the
        // latest type is the one passed on.
        viewModel.voiceAssistantType.observe(viewLifecycleOwner) { type: VoiceAssistantType? ->
            binding.tvInstallBtn.setOnClickListener {
                findNavController().navigate(
                    FirmwareUpdateFragmentDirections.actionUpdateToInstallation(
                        voiceAssistantType = type!!,
                        fromSetup = true,
                        fromFirmwareInstall = true
                    )
                )
            }
        }

        // Later and skip run the same action to the same destination.
        binding.tvLaterBtn.setOnClickListener {
            findNavController().navigate(FirmwareUpdateFragmentDirections.actionUpdateToHowTo())
        }

        binding.tvSkip.setOnClickListener {
            findNavController().navigate(FirmwareUpdateFragmentDirections.actionUpdateToHowTo())
        }

        binding.focalHeader.focalHeaderBackButton.setOnClickListener {
            findNavController().popBackStack()
        }
    }
}

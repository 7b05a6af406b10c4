/*
 * Shows the assistant notification screen and records a screen-opened analytics event each time
 * its view is created. Back pops one entry. OK continues to the how-to screen when reached during
 * setup, and otherwise returns to the settings screen.
 */
package com.garmevio.voiceassistant

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.garmevio.ui.R
import com.garmevio.ui.databinding.FragmentAssistantNotificationBinding
import com.prirador.domain.log.FocalAnalytics
import org.koin.android.ext.android.inject

class AssistantNotificationFragment : Fragment(R.layout.fragment_assistant_notification) {

    /**
     * Resolved lazily from Koin on first use.
     */
    private val analytics by inject<FocalAnalytics>()
    private val args: AssistantNotificationFragmentArgs by navArgs()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        analytics.screenOpened(FocalAnalytics.Screen.GoogleActivate)
        val binding = FragmentAssistantNotificationBinding.bind(view)

        binding.backButton.setOnClickListener {
            findNavController().popBackStack()
        }

        binding.okButton.setOnClickListener {
            // fromSetup defaults to false when no argument was passed, so returning to settings is
            // the default path.
            if (args.fromSetup) {
                findNavController().navigate(
                    AssistantNotificationFragmentDirections.actionNotificationToHowTo()
                )
            } else {
                // Pops down to settingsFragment and keeps it on the stack, because inclusive is
                // false.
                findNavController().popBackStack(
                    R.id.settingsFragment,
                    false
                )
            }
        }
    }
}

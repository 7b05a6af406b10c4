/*
 * Drives the assistant selection setup screen. It logs the screen opening, then wires buttons that
 * navigate to the voice assistant step with AMAZON or GOOGLE, pop back, or skip. The skip target
 * comes from FirmwareStatusViewModel's LiveData, so this code gives the skip button no listener
 * until that value first arrives.
 */
package com.garmevio.selectassist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.garmevio.ui.R
import com.garmevio.ui.databinding.FragmentSelectAssistantBinding
import com.prirador.domain.entities.focal.VoiceAssistantType
import com.prirador.domain.log.FocalAnalytics
import org.koin.android.ext.android.inject

class SelectAssistFragment : Fragment(R.layout.fragment_select_assistant) {

    /**
     * Assigned in onCreateView and first read in setHandlers from onViewCreated, so it must not be
     * touched before the view exists.
     */
    private lateinit var binding: FragmentSelectAssistantBinding

    private val analytics: FocalAnalytics by inject()
    /**
     * Scoped to this fragment, so the firmware check survives configuration changes but not
     * leaving the fragment.
     */
    private val viewModel by viewModels<FirmwareStatusViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        binding = FragmentSelectAssistantBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        analytics.screenOpened(FocalAnalytics.Screen.SetupSelectAssistant)
        setHandlers()
    }

    private fun setHandlers() {
        // Observed with viewLifecycleOwner so updates stop with the view. Each emission replaces
        // the skip listener: a change from false to true moves Skip from the firmware update
        // screen to the how-to screen.
        viewModel.firmwareUpToDate.observe(viewLifecycleOwner) { upToDate ->
            val directions =
                if (upToDate) SelectAssistFragmentDirections.actionSelectAssistToHowTo()
                else SelectAssistFragmentDirections.actionAssistFragmentToFirmwareUpdateFragment()
            binding.tvSkip.setOnClickListener { findNavController().navigate(directions) }
        }
        binding.ivAlexaAssist.setOnClickListener {
            findNavController().navigate(
                SelectAssistFragmentDirections.actionVoiceAssistant(
                    VoiceAssistantType.AMAZON
                )
            )
        }
        binding.ivGoogleAssist.setOnClickListener {
            findNavController().navigate(
                SelectAssistFragmentDirections.actionVoiceAssistant(
                    VoiceAssistantType.GOOGLE
                )
            )
        }
        binding.focalHeader.focalHeaderBackButton.setOnClickListener {
            findNavController().popBackStack()
        }
    }
}

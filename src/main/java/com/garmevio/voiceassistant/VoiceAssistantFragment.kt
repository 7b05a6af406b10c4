/*
 * Shows the voice assistant screen for one assistant type that arrives through navigation
 * arguments, both inside the setup flow and outside it. On view creation it logs an analytics
 * screen and binds the layout to the view model. It then registers this fragment for UI state and
 * events through listenForUiStateChanges, and configures the view model from the arguments.
 * VoiceAssistantEvent values reaching onUIEvent become navigation actions or system activity
 * launches. fromSetup is passed on to each destination whose action takes it.
 */
package com.garmevio.voiceassistant

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.asLiveData
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.garmevio.base.FragmentEvents
import com.garmevio.base.listenForUiStateChanges
import com.garmevio.ui.R
import com.garmevio.ui.databinding.FragmentVoiceAssistantBinding
import com.prirador.domain.entities.focal.VoiceAssistantType
import com.prirador.domain.log.FocalAnalytics
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class VoiceAssistantFragment : Fragment(R.layout.fragment_voice_assistant),
    FragmentEvents<VoiceAssistantEvent, VoiceAssistantUiState> {

    /**
     * Assigned in onViewCreated, so it must not be read before the view exists.
     */
    private lateinit var binding: FragmentVoiceAssistantBinding
    private val analytics: FocalAnalytics by inject()
    val viewModel by viewModel<VoiceAssistantViewModel>()
    private val args: VoiceAssistantFragmentArgs by navArgs()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // In the setup flow only GOOGLE and AMAZON map to a screen, and any other type yields
        // null, so no screen event is logged. Outside setup the VoiceAssistant screen is used for
        // every type.
        val screen = if (args.fromSetup) when (args.voiceAssistantType) {
            VoiceAssistantType.GOOGLE -> FocalAnalytics.Screen.SetupGoogleAssistant
            VoiceAssistantType.AMAZON -> FocalAnalytics.Screen.SetupAlexaAssistant
            else -> null
        } else FocalAnalytics.Screen.VoiceAssistant
        screen?.let { analytics.screenOpened(it) }
        binding = FragmentVoiceAssistantBinding.bind(view)
        with(binding) {
            this.viewModel = this@VoiceAssistantFragment.viewModel
            // With the view lifecycle owner set, LiveData expressions in the layout update while
            // the view is alive and stop when it is destroyed.
            lifecycleOwner = viewLifecycleOwner
        }
        listenForUiStateChanges(viewModel, this)
        with(viewModel) {
            setupViewModel(args.fromSetup, args.voiceAssistantType)
            setVoiceAssistantType(args.voiceAssistantType)
            // asLiveData collects the flow only while it has an active observer. This empty
            // observer keeps voiceAssistant collected for as long as the view lifecycle is at
            // least started.
            voiceAssistant.asLiveData().observe(viewLifecycleOwner) {}
        }
    }

    /**
     * Only logs the change; nothing on screen is updated from here.
     */
    override fun uiStateUpdated(newState: VoiceAssistantUiState) {
        Timber.d("New VoiceAssistantFragment::uiStateUpdated")
    }

    override fun onUIEvent(event: VoiceAssistantEvent) {
        Timber.d("New VoiceAssistantFragment::onScreenEvent")
        when (event) {
            VoiceAssistantEvent.AssistantSettings -> startActivity(Intent(Settings.ACTION_VOICE_INPUT_SETTINGS))
            VoiceAssistantEvent.Back -> findNavController().popBackStack()
            VoiceAssistantEvent.HowToInstructions -> {
                findNavController().navigate(
                    VoiceAssistantFragmentDirections.actionHowTo()
                )
            }
            VoiceAssistantEvent.Notifications -> {
                // Navigating only from this destination keeps a repeated Notifications event from
                // running actionNotification after the back stack has already moved on. From
                // another destination the action would not resolve.
                if (findNavController().currentDestination?.id == R.id.voiceAssistantFragment)
                    findNavController().navigate(
                        VoiceAssistantFragmentDirections.actionNotification(args.fromSetup)
                    )
            }
            is VoiceAssistantEvent.FirmwareInstall -> findNavController().navigate(
                VoiceAssistantFragmentDirections.actionInstallation(
                    event.voiceAssistantType,
                    args.fromSetup
                )
            )
            is VoiceAssistantEvent.InstallAssistant -> event.uri?.let { startActivity(Intent(Intent.ACTION_VIEW).setData(it)) }
        }
    }

}

/*
 * Connects a Mimi processing session to the app's view models and keeps the two in step. After the
 * view is created, a session is opened. One-shot observers then read the stored enable flag, the
 * intensity and the preset payload in turn, push the first two into the session, and register
 * applicators that write session changes back to the view model. Separately, onCreateView reads
 * five EQ band gains and the music volume, then sends the mode, gains and volume to
 * MimiTestService whenever noise cancellation leaves the SETTING status. The session field is set
 * inside a coroutine, so later handlers rely on setMimiState's ordering.
 */
package com.garmevio.soundpersonalisation

import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.garmevio.eq.EQViewModel
import com.garmevio.noisecancellation.NoiseCancellationViewModel
import com.garmevio.services.MimiTestService
import com.garmevio.ui.R
import com.garmevio.ui.databinding.FragmentSoundPersonalisationBinding
import com.garmevio.utils.observeOnce
import io.mimi.sdk.core.MimiCore
import io.mimi.sdk.core.controller.processing.Fitting
import io.mimi.sdk.core.controller.processing.MimiPresetParameterDataSourceConfiguration
import io.mimi.sdk.core.controller.processing.ProcessingSession
import java.io.Serializable
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch

class SoundPersonalisationFragment : Fragment() {

    private lateinit var binding: FragmentSoundPersonalisationBinding
    val viewModel: SoundPersonalisationViewModel by viewModels()
    private val ancViewModel: NoiseCancellationViewModel by viewModels()
    val eqViewModel: EQViewModel by viewModels()

    /**
     * Local copies of the stored enable flag and intensity; the update methods and applicators
     * read these rather than the view model.
     */
    private var isEnableMimi: Boolean = false
    private var intencityMimi: Double = 0.0
    /**
     * Assigned only once startSession finishes; any access before that throws
     * UninitializedPropertyAccessException, which is why onResume checks isInitialized.
     */
    private lateinit var session: ProcessingSession

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Applied with force set to true before inflation so the inflated views pick up the brand
        // theme's attributes.
        requireContext().theme.applyStyle(R.style.MimiBrandTheme, true)
        binding = FragmentSoundPersonalisationBinding.inflate(inflater, container, false)

        viewLifecycleOwner.lifecycleScope.launch {
            // read the gain of the five EQ bands in parallel
            val gainValues = (1..5).map { index ->
                async {
                    eqViewModel.getBandGain(index)
                }
            }.awaitAll()
            // awaitAll keeps the order of the deferred list, so index 0 holds band 1 and index 4
            // holds band 5.
            viewModel.currentEQValues = ArrayList(gainValues)

            // Get the status of the volume on the android device
            val audioManager = context?.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            val currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            viewModel.savedVolume = currentVolume
            // Registered only after the gains and volume are stored, so each save sends values
            // that have already been read.
            ancViewModel.noiseCancellationState.observe(viewLifecycleOwner) { status ->
                if (status.status != NoiseCancellationViewModel.NoiseCancellationStatus.SETTING) {
                    viewModel.currentMode = status.mode
                    saveHeadphoneValues()
                }
            }
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setup states
        setMimiState()
    }

    private fun setMimiState() {
        // startSession suspends until the session is active, and only then does the observer chain
        // start, because every later handler dereferences session.
        lifecycleScope.launch {

            // Start session
            startSession()

            // Get is enable observer
            setIsEnableMimiObeserver()
        }
    }

    private fun setIsEnableMimiObeserver() {
        val isEnableMimi = viewModel.isMimiEnable
        // The chain runs enable, then intensity, then preset; each step starts the next from its
        // own callback, so the later steps always see the earlier values.
        isEnableMimi.observeOnce(viewLifecycleOwner) {
            // set is enable mimi
            this.isEnableMimi = it
            updateMimiEnableState()

            // Get intencity
            setIntencityMimiObserver()
        }
    }

    private fun setIntencityMimiObserver() {
        val intencityMimi = viewModel.intensityMimi
        intencityMimi.observeOnce(viewLifecycleOwner) {
            // set intensity mimi
            this.intencityMimi = it ?: DEFAULT_INTENCITY_VALUE
            updateMimiIntensity()

            // The applicators are registered only after both local values are set, so they start
            // from the stored state rather than from the field defaults.
            lifecycleScope.launch {
                setIsEnableHandler()
                setIntensityHandler()
                setPresetPayloadMimiObserver()
            }
        }
    }

    internal fun setPresetPayloadMimiObserver() {
        val presetPayloadMimi = viewModel.presetPayloadMimi
        presetPayloadMimi.observeOnce(viewLifecycleOwner) {
            // set preset mimi
            setPresetHandler()
        }
    }

    private suspend fun startSession() {
        val fitting = Fitting(4)
        val configuration = MimiPresetParameterDataSourceConfiguration.Default(fitting)
        val mimiDataSource =
            MimiCore.personalizationController.createPresetParameterDataSource(configuration)

        // Start the session
        session = MimiCore.processingController.activateSession(mimiDataSource)
    }

    private fun saveHeadphoneValues() {
        lifecycleScope.launch {
            context?.let {
                val intent = Intent(it, MimiTestService::class.java)
                // The service reads these extra keys; the EQ list is an ArrayList, so it can
                // travel as a Serializable extra.
                intent.putExtra("currentMode", viewModel.currentMode as Serializable)
                intent.putExtra(
                    "currentEQValues",
                    viewModel.currentEQValues as Serializable
                )
                intent.putExtra("savedVolume", viewModel.savedVolume)
                it.startService(intent)
            }
        }
    }

    /**
     * The apply lambda stores each enabled value the session applies into the view model;
     * synchronize is then called for isEnabled.
     */
    internal fun setIsEnableHandler() {
        lifecycleScope.launch {
            session.isEnabled.addApplicator(
                isEnableMimi,
                { true },
                { enabled -> lifecycleScope.launch { viewModel.setMimiEnable(enabled) } },
                100L,
            )
            session.isEnabled.synchronize()
        }
    }

    /**
     * Same pattern as the enable handler, storing each applied intensity, with 10 as the Long
     * argument instead of 100.
     */
    internal fun setIntensityHandler() {
        lifecycleScope.launch {
            session.intensity.addApplicator(
                intencityMimi,
                { true },
                { intensity -> lifecycleScope.launch { viewModel.setMimiIntensityState(intensity) } },
                10L,
            )
            session.intensity.synchronize()
        }
    }

    private fun setPresetHandler() {
        // setup an observer
        lifecycleScope.launch {
            // For every non-null preset, the payload is stored in a separate coroutine, so the
            // first-launch check below does not wait for that store.
            session.preset.observe { presetParameters ->
                presetParameters?.let {
                    // when the preset is loaded, store its payload
                    lifecycleScope.launch {
                        viewModel.setMimiPresetPayload(presetParameters.payload)
                    }

                    // The first non-null preset after a null one re-applies the local intensity
                    // and enable flag to the session, then clears the flag so this runs once.
                    if (isFirstMimiProfileLaunch) {
                        updateMimiIntensity()
                        updateMimiEnableState()
                        isFirstMimiProfileLaunch = false
                    }
                }

                // no preset yet: the next loaded one is handled as a first launch
                if (presetParameters == null) {
                    isFirstMimiProfileLaunch = true
                }
            }
            session.preset.synchronize()
        }

        // create an applicator to ensure preset parameter synced
        lifecycleScope.launch {
            // A second path also persists the payload, through the applicator whenever the session
            // applies a preset, in addition to the observer above.
            session.preset.addApplicator(
                { true },
                { preset -> preset?.let { viewModel.setMimiPresetPayload(it.payload) } },
                1000L,
            )
            session.preset.synchronize()
        }
    }

    private fun updateMimiEnableState() {
        lifecycleScope.launch {
            // apply pushes the local value and synchronize follows it; each call runs in its own
            // coroutine.
            session.isEnabled.apply(isEnableMimi)
            session.isEnabled.synchronize()
        }
    }

    private fun updateMimiIntensity() {
        lifecycleScope.launch {
            session.intensity.apply(intencityMimi)
            session.intensity.synchronize()
        }
    }

    override fun onResume() {
        super.onResume()

        val instance = MimiTestService.instance
        // Runs only when the service instance exists, it has requested a default intensity, and
        // the session is ready; the request flag is cleared first, so the reset happens once per
        // request.
        if (instance != null && instance.isNeedSetDefaultIntecity && ::session.isInitialized) {
            instance.isNeedSetDefaultIntecity = false
            intencityMimi = DEFAULT_INTENCITY_VALUE
            updateMimiIntensity()
        }

        if (::session.isInitialized) {

            lifecycleScope.launch {
                // Reads the session's current preset directly to refresh the stored payload on
                // resume; nothing is stored when it is null.
                val presetParameters = session.preset.value
                if (presetParameters != null) {
                    viewModel.setMimiPresetPayload(presetParameters.payload)
                }
            }
        }
    }

    companion object {
        const val DEFAULT_INTENCITY_VALUE = 0.5
        /**
         * A companion var is shared by every instance of this fragment in the process; it starts
         * false and only becomes true once a null preset has been observed.
         */
        var isFirstMimiProfileLaunch = false
    }
}

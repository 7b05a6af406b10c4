package com.ralbenor.nstream.ui.settings

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.prirador.domain.entities.audiooutput.AnalogueConnection
import com.prirador.domain.entities.audiooutput.AudioOutputs
import com.prirador.domain.entities.audiooutput.SPDIFFormat
import com.ralbenor.nstream.R
import com.ralbenor.nstream.viewmodel.LeoSettingsViewModel
import com.ralbenor.nstream.viewmodel.settings.AudioOutputViewModel

/**
 * Output page of the streamers without their own one (NDX2, ND555, ND5XS2): the output type in
 * use, changed in the same dialog as the NSS333's.
 */
class FragSettingsLeoOutput : PreferenceFragmentCompat() {

    private val activityViewModel: LeoSettingsViewModel by activityViewModels()
    private val viewModel: AudioOutputViewModel by viewModels { AudioOutputViewModel.Factory(activityViewModel.productId) }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.pref_settings_leo_output, rootKey)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? AppCompatActivity)?.supportActionBar?.subtitle = getString(R.string.ui_str_nstream_setup_heading_outputs)

        val outputType = findPreference<Preference>("pref_output_setup__output_type")!!
        viewModel.audioOutputs.observe(viewLifecycleOwner) {
            outputType.summary = when (it) {
                is AudioOutputs.Analogue -> it.connections.joinToString("+") { c ->
                    getString(when (c) {
                        AnalogueConnection.XLR -> R.string.ui_str_output_value_name_xlr
                        AnalogueConnection.DIN -> R.string.ui_str_output_value_name_din
                        AnalogueConnection.RCA -> R.string.ui_str_output_value_name_rca
                    })
                }
                is AudioOutputs.Digital -> getString(when (it.format) {
                    SPDIFFormat.PCM -> R.string.ui_str_output_value_name_pcm
                    SPDIFFormat.Native -> R.string.ui_str_output_value_name_native
                })
            }
        }
        outputType.setOnPreferenceClickListener {
            FragSettingsLeoNSS333Output.AudioOutputDialog(activityViewModel.productId).show(childFragmentManager, null)
            true
        }
    }
}

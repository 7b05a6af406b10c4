/*
 * Shows a settings screen with one preference that summarizes a product's audio output setup and
 * opens a dialog to change it. The fragment reads the product id from the activity-scoped
 * LeoSettingsViewModel and builds its own AudioOutputViewModel with it. That view model's
 * audioOutputs LiveData drives the summary text. Clicking the preference shows AudioOutputDialog
 * as a child fragment with the same product id. The dialog ties each checkable view to one
 * LiveData of its view model and turns each check into a setter call on that view model.
 */
package com.ralbenor.nstream.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.prirador.domain.entities.audiooutput.AnalogueConnection
import com.prirador.domain.entities.audiooutput.AudioOutputs
import com.prirador.domain.entities.audiooutput.SPDIFFormat
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.telemetry.AnalyticsUseCases
import com.ralbenor.nstream.R
import com.ralbenor.nstream.databinding.UiSettingsDialogAudioOutputBinding
import com.ralbenor.nstream.viewmodel.LeoSettingsViewModel
import com.ralbenor.nstream.viewmodel.settings.AudioOutputViewModel
import org.koin.android.ext.android.inject
import java.util.Locale

class FragSettingsLeoNSS333Output: PreferenceFragmentCompat() {
    /**
     * Injected lazily by Koin and used only to record the screen visit in onCreate.
     */
    private val analyticsUseCases: AnalyticsUseCases by inject()

    private val activityViewModel: LeoSettingsViewModel by activityViewModels()
    /**
     * The delegate is lazy, so the factory reads activityViewModel.productId only on first access,
     * which happens in onViewCreated after the fragment is attached to its activity.
     */
    private val viewModel: AudioOutputViewModel by viewModels { AudioOutputViewModel.Factory(activityViewModel.productId) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fires on each fragment creation, so re-creation after a configuration change reports the
        // visit again.
        analyticsUseCases.userArrivedAtFragment("FragSettingsLeoNSS333Output")
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // The key force-unwrapped in onViewCreated must be declared in this XML.
        setPreferencesFromResource(R.xml.pref_settings_leo_nss333_ouput, rootKey)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as? AppCompatActivity)?.supportActionBar?.subtitle = getString(R.string.ui_str_nstream_setup_heading_outputs)

        // Used as the transform for joinToString below, so only the label resource is turned into
        // text and the connection itself is ignored.
        val outputTypeStringFactory = { p: Pair<AnalogueConnection, Int> -> getString(p.second) }

        // The order of this list sets the order of the summary, not the order of the set. For
        // example, connections {RCA, XLR} read as the XLR label, then "+", then the RCA label.
        val analoguePlugs = listOf(
                AnalogueConnection.XLR to R.string.ui_str_output_value_name_xlr,
                AnalogueConnection.DIN to R.string.ui_str_output_value_name_din,
                AnalogueConnection.RCA to R.string.ui_str_output_value_name_rca
        )
        // Throws a NullPointerException if the inflated XML lacks this key.
        val pref_output_setup__output_type = findPreference<Preference>("pref_output_setup__output_type")!!
        // Summary shows the active analogue connectors joined by "+", or "DIGITAL (format)"
        viewModel.audioOutputs.observe(viewLifecycleOwner) {
            // Used as an expression with no else branch, so every AudioOutputs subtype must be
            // covered here. An Analogue value whose connections match none of analoguePlugs yields
            // an empty summary.
            pref_output_setup__output_type.summary = when (it) {
                is AudioOutputs.Analogue -> analoguePlugs.filter { p -> p.first in it.connections }.joinToString("+", transform = outputTypeStringFactory)
                is AudioOutputs.Digital -> "${getString(R.string.ui_str_unitilib_default_input_name_digital).uppercase(Locale.getDefault())} (${when (it.format) {
                    SPDIFFormat.PCM -> getString(R.string.ui_str_output_value_name_pcm)
                    SPDIFFormat.Native -> getString(R.string.ui_str_output_value_name_native)
                }})"
            }
        }

        pref_output_setup__output_type.setOnPreferenceClickListener {
            // A fresh dialog is made on each click and shown without a tag. Passing the id means
            // the dialog does not need the activity view model when it is first created.
            AudioOutputDialog(activityViewModel.productId).show(childFragmentManager, null)
            // Returning true marks the click as handled.
            true
        }
    }

    /**
     * This dialog builds its own AudioOutputViewModel, scoped to itself, for the same product. It
     * is separate from the instance the parent fragment observes. Made again by the fragment
     * manager (after a rotation or a restore), it reads the product from the activity's view model.
     */
    class AudioOutputDialog(productId: ProductId? = null) : DialogFragment() {
        /**
         * The factory lambda runs only on first access of viewModel, which happens in
         * onViewCreated.
         */
        private val viewModel: AudioOutputViewModel by viewModels {
            AudioOutputViewModel.Factory(productId ?: activityViewModels<LeoSettingsViewModel>().value.productId)
        }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            // attachToRoot is false because the DialogFragment attaches the returned root itself.
            // Setting lifecycleOwner lets the layout's LiveData bindings follow the view's
            // lifecycle.
            return UiSettingsDialogAudioOutputBinding.inflate(inflater, container, false).also {
                it.lifecycleOwner = viewLifecycleOwner
            }.root
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            // If no binding is found, the views are shown with no observers or listeners.
            DataBindingUtil.getBinding<UiSettingsDialogAudioOutputBinding>(view)?.apply {
                xlr.apply {
                    // Observers push state into the views, while listeners act only on a check,
                    // never on an uncheck. Clearing the other options therefore depends on the
                    // view model updating their LiveData values.
                    viewModel.xlrConnectionEnabled.observe(viewLifecycleOwner) { isChecked = it }
                    setOnCheckedChangeListener { _, checked -> if (checked) viewModel.setXlrConnectionEnabled() }
                }
                rca.apply {
                    viewModel.rcaConnectionEnabled.observe(viewLifecycleOwner) { isChecked = it }
                    setOnCheckedChangeListener { _, checked -> if (checked) viewModel.setRcaConnectionEnabled() }
                }
                din.apply {
                    viewModel.dinConnectionEnabled.observe(viewLifecycleOwner) { isChecked = it }
                    setOnCheckedChangeListener { _, checked -> if (checked) viewModel.setDinConnectionEnabled() }
                }
                dinRca.apply {
                    viewModel.dinRcaConnectionEnabled.observe(viewLifecycleOwner) { isChecked = it }
                    setOnCheckedChangeListener { _, checked -> if (checked) viewModel.setDinRcaConnectionEnabled() }
                }
                xlrRca.apply {
                    viewModel.xlrRcaConnectionEnabled.observe(viewLifecycleOwner) { isChecked = it }
                    setOnCheckedChangeListener { _, checked -> if (checked) viewModel.setXlrRcaConnectionEnabled() }
                }
                digital.apply {
                    viewModel.digitalOutputEnabled.observe(viewLifecycleOwner) {
                        isChecked = it
                        // INVISIBLE rather than GONE keeps the format options' space, so the
                        // dialog does not resize when digital output is toggled.
                        format.visibility = if (it) View.VISIBLE else View.INVISIBLE
                    }
                    setOnCheckedChangeListener { _, checked -> if (checked) viewModel.enableDigitalOutput() }
                }
                pcm.apply {
                    viewModel.pcmFormatEnabled.observe(viewLifecycleOwner) { isChecked = it }
                    setOnCheckedChangeListener { _, checked -> if (checked) viewModel.setPCMFormatEnabled() }
                }
                nativeFormat.apply {
                    viewModel.nativeFormatEnabled.observe(viewLifecycleOwner) { isChecked = it }
                    setOnCheckedChangeListener { _, checked -> if (checked) viewModel.setNativeFormatEnabled() }
                }
                // OK only closes the dialog, because each choice was already sent to the view
                // model when it was checked.
                ok.setOnClickListener {
                    dismiss()
                }
            }
        }
    }
}

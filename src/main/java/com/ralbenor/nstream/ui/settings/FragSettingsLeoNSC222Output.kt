/*
 * Shows a settings screen for a product's analogue outputs, where one preference summarises the
 * enabled connections and opens a dialog for toggling them. The fragment takes the product id from
 * the activity-scoped LeoSettingsViewModel and builds a PreampOutputViewModel for it. The dialog
 * builds a second, dialog-scoped instance for the same product. Checkbox changes in the dialog go
 * to the dialog's view model, while the summary follows the fragment's own connectionsEnabled
 * LiveData.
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
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.telemetry.AnalyticsUseCases
import com.ralbenor.nstream.R
import com.ralbenor.nstream.databinding.UiSettingsDialogPreampOutputBinding
import com.ralbenor.nstream.viewmodel.LeoSettingsViewModel
import com.ralbenor.nstream.viewmodel.settings.PreampOutputViewModel
import org.koin.android.ext.android.inject

class FragSettingsLeoNSC222Output : PreferenceFragmentCompat() {

    private val activityViewModel: LeoSettingsViewModel by activityViewModels()
    /**
     * The factory lambda runs lazily on first access of viewModel, reading productId from the
     * activity view model at that moment.
     */
    private val viewModel: PreampOutputViewModel by viewModels {
        PreampOutputViewModel.Factory(activityViewModel.productId)
    }
    private val analyticsUseCases: AnalyticsUseCases by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        analyticsUseCases.userArrivedAtFragment("FragSettingsLeoNSC222Output")
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.pref_settings_leo_nsc222_ouput, rootKey)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as? AppCompatActivity)?.run {
            supportActionBar?.subtitle = getString(R.string.ui_str_nstream_setup_heading_outputs)
        }

        // The non-null assertion throws if the preference XML lacks this key; onCreatePreferences
        // has already inflated the resource by this point.
        val pref = findPreference<Preference>("pref_output_setup__output_type")!!
        // Names come out in the fixed XLR-then-RCA order whatever the order of conns. Both enabled
        // gives the XLR name, "+", then the RCA name; RCA alone gives just its name; none gives an
        // empty summary.
        viewModel.connectionsEnabled.observe(viewLifecycleOwner) { conns ->
            pref.summary = listOf(
                Pair(AnalogueConnection.XLR, R.string.ui_str_output_value_name_xlr),
                Pair(AnalogueConnection.RCA, R.string.ui_str_output_value_name_rca)
            )
                .filter { conns.contains(it.first) }
                .joinToString("+") { getString(it.second) }
        }

        pref.setOnPreferenceClickListener {
            PreampOutputDialog(activityViewModel.productId).show(childFragmentManager, null)
            // Returning true marks the click as handled.
            true
        }
    }

    /**
     * Because the only parameter has a default, a no-argument constructor exists, so the fragment
     * manager can recreate the dialog with productId null.
     */
    class PreampOutputDialog(@Suppress("RemoveRedundantQualifierName") private val productId: ProductId? = null) : DialogFragment() {
        /**
         * This is a separate view model instance from the parent fragment's, scoped to the dialog
         * but built for the same product. Made again by the fragment manager (after a rotation or
         * a restore), the dialog reads that product from the activity's view model.
         */
        private val viewModel: PreampOutputViewModel by viewModels {
            PreampOutputViewModel.Factory(productId ?: activityViewModels<LeoSettingsViewModel>().value.productId)
        }

        override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View? {
            val binding = UiSettingsDialogPreampOutputBinding.inflate(inflater, container, false)

            // Lets LiveData expressions in the layout update while the dialog's view is alive.
            binding.lifecycleOwner = viewLifecycleOwner

            return binding.root
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)

            // Fetches the binding inflated in onCreateView; if it is null, none of the controls
            // below get wired.
            var binding = DataBindingUtil.getBinding<UiSettingsDialogPreampOutputBinding>(view)

            binding?.let {
                val xlrCheckBox = binding.xlr
                viewModel.xlrConnectionEnabled.observe(viewLifecycleOwner) {
                    // When the value differs from the box's state, setting isChecked also fires
                    // the listener below, which passes the same value back to
                    // setXlrConnectionEnabled.
                    xlrCheckBox.isChecked = it
                }
                xlrCheckBox.setOnCheckedChangeListener { _, isChecked ->
                    viewModel.setXlrConnectionEnabled(isChecked)
                }

                val rcaCheckBox = binding.rca
                viewModel.rcaConnectionEnabled.observe(viewLifecycleOwner) {
                    // Same round trip as the XLR box, through setRcaConnectionEnabled.
                    rcaCheckBox.isChecked = it
                }
                rcaCheckBox.setOnCheckedChangeListener { _, isChecked ->
                    viewModel.setRcaConnectionEnabled(isChecked)
                }

                binding.ok.setOnClickListener {
                    // Each toggle has already gone to the view model, so OK only closes the
                    // dialog.
                    dismiss()
                }
            }

        }
    }


}

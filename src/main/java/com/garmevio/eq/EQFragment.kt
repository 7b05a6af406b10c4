/*
 * Runs the equalizer screen. It keeps five band sliders and a preset dropdown locked until the
 * view model reports CONNECTED, then loads the EQ, fills both and unlocks them. Picking a preset
 * or dragging a slider first writes the values into viewModel.bandValues, then sends them to the
 * headphones in lifecycleScope coroutines. Any result other than SUCCESS opens a non-cancelable
 * alert. The add-preset button slides in or out based on viewModel.doesPresetExist(). New names
 * are checked before viewModel.addNewPreset. The "Light Loudness" preset swaps the band sliders
 * for a separate panel.
 */
package com.garmevio.eq

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.transition.Slide
import android.transition.Transition
import android.transition.TransitionManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.garmevio.ui.R
import com.garmevio.ui.databinding.FragmentEqBinding
import com.garmevio.ui.databinding.ItemVerticalSeekbarBinding
import com.garmevio.utils.dpToPx
import com.common.ralbenor.extensions.focusAndShowKeyboard
import com.garmevio.utils.setUpFadeAnimationOut
import com.garmevio.views.EQVerticalSeekBar
import com.prirador.domain.entities.focal.DiscoveryConnectionStatus
import com.prirador.domain.entities.focal.EQPreset
import com.prirador.domain.entities.focal.HeadphonesStatus
import com.prirador.domain.log.FocalAnalytics
import java.util.Locale
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

/**
 * Serves as the dropdown's own selection listener; setPresetsMenu registers it on every presets
 * emission.
 */
class EQFragment : Fragment(), AdapterView.OnItemSelectedListener {

    /**
     * Scoped to this fragment; holds bandValues, currentPreset and presets, which most methods
     * here read or write.
     */
    internal val viewModel: EQViewModel by viewModels()
    private val analytics: FocalAnalytics by inject()
    /**
     * Assigned in onCreateView, so touching it before then throws.
     */
    lateinit var binding: FragmentEqBinding

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        binding = FragmentEqBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        analytics.screenOpened(FocalAnalytics.Screen.EQ)
        // The dropdown and sliders start disabled, so nothing can be changed or sent until
        // loadEqAfterConnect finishes.
        binding.sPresets.isEnabled = false
        binding.band1.vsbBand.curveColor = resources.getColor(R.color.eq_band_colour_1, null)
        binding.band2.vsbBand.curveColor = resources.getColor(R.color.eq_band_colour_2, null)
        binding.band3.vsbBand.curveColor = resources.getColor(R.color.eq_band_colour_3, null)
        binding.band4.vsbBand.curveColor = resources.getColor(R.color.eq_band_colour_4, null)
        binding.band5.vsbBand.curveColor = resources.getColor(R.color.eq_band_colour_5, null)
        setBandsEnabled(false)
        setHandlers()

        // Each CONNECTED emission shows the loading overlay, locks the controls again and runs a
        // fresh load, so a reconnect repeats the whole setup.
        viewModel.connectionStatus.asLiveData().observe(viewLifecycleOwner, { status ->
            if (status == DiscoveryConnectionStatus.CONNECTED) {
                binding.flEqLoading.visibility = View.VISIBLE
                binding.sPresets.isEnabled = false
                setBandsEnabled(false)

                // Runs as a coroutine, so the UI steps inside only happen after getCurrentPreset
                // returns.
                lifecycleScope.launch { viewModel.loadEqAfterConnect() }
            }
        })
    }

    /**
     * Builds a new list on each access, in the order band1 to band5, which matches indexes 0 to 4
     * in bandValues.
     */
    private val bands: List<ItemVerticalSeekbarBinding>
        get() = listOf(binding.band1, binding.band2, binding.band3, binding.band4, binding.band5)

    /**
     * Animates the button and its icon as a 200 ms slide from the bottom. INVISIBLE keeps their
     * layout space, so nothing around them shifts.
     */
    private fun buttonSlide(show: Boolean) {
        val transition: Transition = Slide(Gravity.BOTTOM)
        transition.duration = 200
        transition.addTarget(R.id.btnAddNewPreset)
        transition.addTarget(R.id.ivAddNewPreset)
        TransitionManager.beginDelayedTransition(view?.parent as ViewGroup?, transition)
        binding.btnAddNewPreset.visibility = if (show) View.VISIBLE else View.INVISIBLE
        // The icon is shown and hidden together with the button.
        binding.ivAddNewPreset.visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    fun showAddButton() {
        // Copies every slider's current value into bandValues before doesPresetExist is asked, so
        // the check runs on what the user sees.
        bands.mapIndexed { index, band -> viewModel.bandValues[index] = band.vsbBand.currentEqValue }

        if (viewModel.doesPresetExist()) buttonSlide(true)
        else buttonSlide(false)
    }

    internal fun setBandsEnabled(enabled: Boolean) {
        bands.forEach { band -> band.vsbBand.isEnabled = enabled }
    }

    internal fun setPresetsMenu() {
        // The dropdown opens 50 dp lower, converted to pixels.
        binding.sPresets.setDropDownVerticalOffset(50.dpToPx)
        // Clears earlier observers first, because each CONNECTED calls this again and would
        // otherwise add one more observer each time.
        viewModel.presets.removeObservers(viewLifecycleOwner)
        viewModel.presets.observe(viewLifecycleOwner) {
            val allPresets = it!!

            val adapter = PresetsAdapter(requireContext(), allPresets, viewModel.currentPreset) { eqPreset ->
                viewModel.deletePreset(eqPreset)
            }
            binding.sPresets.adapter = adapter
            binding.sPresets.onItemSelectedListener = this

            // Uses the position of the entry whose type matches currentPreset. If no entry
            // matches, indexOfFirst gives -1 and the fallback picks 0.
            val preset = allPresets.indexOfFirst { eqPreset -> eqPreset.type == viewModel.currentPreset.type }.takeIf { index -> index != -1 }
                    ?: 0
            binding.sPresets.setSelection(preset)
            // The flag is true only when the selected entry is not currentPreset, for example
            // after falling back to position 0.
            adapter.updateChosenPreset(viewModel.currentPreset, allPresets[preset] != viewModel.currentPreset)

            // Both listeners cast the adapter when they fire, so they use whichever adapter the
            // latest emission installed.
            binding.sPresets.onPopUpOpenedListener = { (binding.sPresets.adapter as PresetsAdapter).onOpenMenu() }
            binding.sPresets.onPopUpClosedListener = { (binding.sPresets.adapter as PresetsAdapter).onCloseMenu() }
        }
    }

    private fun setHandlers() {
        binding.btnAddNewPreset.setOnClickListener { showAddPresetDialog() }
        binding.ivBack.setOnClickListener { findNavController().popBackStack() }
    }

    /**
     * Also fires after setSelection in setPresetsMenu, not only on user picks.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        viewModel.presets.value?.get(position)?.let { eqPreset ->
            setEQVisibility(eqPreset.type != "Light Loudness")
            setLightLoudnessVisibility(eqPreset.type == "Light Loudness")

            // If the preset's five gains in band order already equal bandValues, nothing happens.
            // So re-selecting what the sliders show sends nothing.
            if (mutableListOf(eqPreset.band1Gain, eqPreset.band2Gain, eqPreset.band3Gain, eqPreset.band4Gain, eqPreset.band5Gain) != viewModel.bandValues) {
                viewModel.currentPreset = eqPreset

                val adapter = binding.sPresets.adapter as PresetsAdapter
                adapter.updateChosenPreset(eqPreset, false)

                updateBands(eqPreset)
                showAddButton()

                // While the dropdown is disabled, for example during setup, this only updates the
                // UI and sends nothing to the headphones.
                if (binding.sPresets.isEnabled) {
                    checkHeadphoneStatus {
                        viewModel.checkAndUpdateEQState()
                        viewModel.setCurrentPreset(eqPreset)
                    }
                }
            }
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        val adapter = binding.sPresets.adapter as PresetsAdapter
        adapter.onCloseMenu()
    }

    /**
     * Labels each band, attaches its change listener, then loads currentPreset into the sliders.
     * Each listener keeps its own index, so moving band i sends gain for band i+1.
     */
    internal fun setEQ() {
        bands.mapIndexed { index, band ->
            band.tvBandName.text = getString(
                    when (band) {
                        binding.band1 -> R.string.band1_frequency
                        binding.band2 -> R.string.band2_frequency
                        binding.band3 -> R.string.band3_frequency
                        binding.band4 -> R.string.band4_frequency
                        binding.band5 -> R.string.band5_frequency
                        else -> 0
                    }
            )

            band.vsbBand.onChangeListener = object : EQVerticalSeekBar.OnChangeListener {
                override fun onChange(seekBar: SeekBar, progress: Int) {
                    // Refreshes all five values, not only the moved band, so bandValues always
                    // mirrors the sliders.
                    bands.mapIndexed { i, b -> viewModel.bandValues[i] = b.vsbBand.currentEqValue }

                    val adapter = binding.sPresets.adapter as PresetsAdapter
                    // Any drag marks the chosen preset as modified.
                    adapter.updateChosenPreset(viewModel.currentPreset, true)

                    val value = band.vsbBand.currentEqValue
                    updateBandText(band, value)

                    // Every change event launches its own coroutine, so several sends can be in
                    // flight during one drag.
                    checkHeadphoneStatus { onChangeHeadphoneCheck(index, value) }
                }

                override fun onStop(seekBar: SeekBar, progress: Int) {
                    // The add-button check runs only when the drag ends, not on each step.
                    showAddButton()
                }
            }
        }

        updateBands(viewModel.currentPreset)

        setEQVisibility(viewModel.currentPreset.type != "Light Loudness")
        setLightLoudnessVisibility(viewModel.currentPreset.type == "Light Loudness")
    }

    private fun updateBands(eqPreset: EQPreset?) {
        // A null preset leaves the sliders, labels and bandValues untouched.
        if (eqPreset == null) return

        bands.mapIndexed { bandPosition, band ->
            val eqValue =
                when (band) {
                    binding.band1 -> eqPreset.band1Gain
                    binding.band2 -> eqPreset.band2Gain
                    binding.band3 -> eqPreset.band3Gain
                    binding.band4 -> eqPreset.band4Gain
                    binding.band5 -> eqPreset.band5Gain
                    else -> 0f
                }
            // The slider, its label and bandValues are set together, with the same index, so they
            // stay in step.
            band.vsbBand.currentEqValue = eqValue
            updateBandText(band, eqValue)
            viewModel.bandValues[bandPosition] = eqValue
        }
    }

    private fun checkHeadphoneStatus(action: suspend () -> HeadphonesStatus) {
        // Does not wait for the result; failures surface only through the alert.
        lifecycleScope.launch { checkHeadphoneStatusTask(action) }
    }

    /** Reads the EQ from the headphones, then fills the presets and bands and unlocks them. */
    private suspend fun EQViewModel.loadEqAfterConnect() {
        // Called on the view model as receiver. The menu and bands are filled only after it
        // returns, and the controls unlock last.
        getCurrentPreset()
        setPresetsMenu()
        this@EQFragment.setEQ()
        binding.flEqLoading.visibility = View.GONE
        binding.sPresets.isEnabled = true
        setBandsEnabled(true)
    }

    /** Runs [action]; a status other than SUCCESS shows [AlertDialogFragment]. */
    private suspend fun checkHeadphoneStatusTask(action: suspend () -> HeadphonesStatus) {
        if (action() != HeadphonesStatus.SUCCESS) AlertDialogFragment().show(childFragmentManager)
    }

    /** [index] is the band's position, 0 to 4. */
    private suspend fun onChangeHeadphoneCheck(index: Int, value: Float): HeadphonesStatus {
        viewModel.checkAndUpdateEQState()
        // Band numbers sent are 1-based: a change on index 2 sets band 3. Only setBandGain's
        // status is returned; checkAndUpdateEQState's result is not checked.
        return viewModel.setBandGain(index + 1, value)
    }

    private fun updateBandText(band: ItemVerticalSeekbarBinding, value: Float) {
        // Shows the float's default text, for example 3.5f as "3.5" and -6f as "-6.0".
        band.tvBand.text = value.toString()
        band.tvBand.setUpFadeAnimationOut()
    }

    class AlertDialogFragment : DialogFragment() {

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            // Back and outside taps do nothing, so OK, which pops the navigation back stack, is
            // the only way out.
            isCancelable = false
            return AlertDialog.Builder(requireContext())
                    .setMessage(R.string.ui_focalui_home_music_is_not_playing)
                    .setPositiveButton(R.string.ui_str_nstream_general_ok) { _, _ -> findNavController().popBackStack() }
                    .create()
        }

        fun show(manager: FragmentManager) {
            // Skips showing if an alert with this tag already exists, so several failing sends
            // give one dialog. showNow commits at once, so the next check already sees it.
            if (manager.findFragmentByTag(fragmentTag) == null) showNow(manager, fragmentTag)
        }

        companion object {
            private const val fragmentTag = "EQFragment.AlertDialogFragment"
        }
    }

    private fun showAddPresetDialog() {
        val dialog = Dialog(requireContext())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.dialog_add_preset)

        val tvPresetNameError = dialog.findViewById<TextView>(R.id.tvPresetNameError)
        val etPresetName = dialog.findViewById<EditText>(R.id.etPresetName)
        // Any edit hides the previous error message.
        etPresetName.addTextChangedListener { tvPresetNameError.visibility = View.GONE }
        // The keyboard's Done key saves just like the Save button; returning true consumes the
        // action.
        etPresetName.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                addNewPreset(dialog, tvPresetNameError, etPresetName)
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

        val btnSave = dialog.findViewById<TextView>(R.id.btnSave)
        val btnCancel = dialog.findViewById<TextView>(R.id.btnCancel)

        etPresetName.focusAndShowKeyboard()

        btnSave.setOnClickListener { addNewPreset(dialog, tvPresetNameError, etPresetName) }
        btnCancel.setOnClickListener { dialog.dismiss() }

        dialog.show()
    }

    /**
     * Checks for an empty name first, then a duplicate, and shows both errors in the same view.
     * Only a valid name saves and closes the dialog.
     */
    private fun addNewPreset(dialog: Dialog, tvPresetNameNeeded: TextView, etPresetName: EditText) {
        val presetName = etPresetName.text.toString()
        when {
            isPresetNameEmpty(presetName) -> {
                tvPresetNameNeeded.visibility = View.VISIBLE
                tvPresetNameNeeded.text = resources.getText(R.string.ui_alert_view_controller_error_empty)
            }
            isPresetAlreadyCreated(presetName) -> {
                tvPresetNameNeeded.visibility = View.VISIBLE
                tvPresetNameNeeded.text = resources.getText(R.string.ui_alert_view_controller_error_duplicate)
            }
            else -> {
                viewModel.addNewPreset(presetName)
                dialog.dismiss()
            }
        }
    }

    /**
     * Compares names case-insensitively with Locale.ROOT, so "rock" clashes with "Rock". If
     * presets has no value yet, nothing counts as a duplicate.
     */
    private fun isPresetAlreadyCreated(presetNameText: String): Boolean = viewModel.presets.value?.any { it.type.lowercase(Locale.ROOT) == presetNameText.lowercase(Locale.ROOT) }
            ?: false

    /**
     * Removes only space characters, so "   " counts as empty but a name made only of tabs does
     * not.
     */
    private fun isPresetNameEmpty(presetName: String) = presetName.isEmpty() || presetName.replace(" ", "").isEmpty()

    /**
     * Hides the sliders, the 0/+6/-6 dB labels and the divider together. GONE frees their space
     * for the Light Loudness panel.
     */
    private fun setEQVisibility(enabled: Boolean) {
        binding.llEQBands.visibility = if (enabled) View.VISIBLE else View.GONE
        binding.tv0db.visibility = if (enabled) View.VISIBLE else View.GONE
        binding.tv6db.visibility = if (enabled) View.VISIBLE else View.GONE
        binding.tvMinus6db.visibility = if (enabled) View.VISIBLE else View.GONE
        binding.viewllEQBandsDivider.visibility = if (enabled) View.VISIBLE else View.GONE
    }

    /**
     * Every call site passes the opposite flag to setEQVisibility, so exactly one of the two
     * panels shows.
     */
    private fun setLightLoudnessVisibility(enabled: Boolean) {
        binding.llLightLoudness.visibility = if (enabled) View.VISIBLE else View.GONE
    }
}

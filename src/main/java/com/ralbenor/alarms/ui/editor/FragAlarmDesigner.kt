/*
 * Builds the alarm editor screen from a view model shared with the activity: a 24-hour time picker
 * and three child cells for frequency, input and name. Each cell follows view-model LiveData and
 * passes taps to the host activity. The host must implement OnInteraction, which is checked in
 * onAttach and cleared in onDetach. Setup runs in onViewCreated, after the child cells exist. Save
 * stays disabled until a non-empty preset list arrives, and that list also supplies a default
 * source.
 */
package com.ralbenor.alarms.ui.editor

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.prirador.domain.entities.media.Preset
import com.ralbenor.alarms.R
import com.ralbenor.alarms.databinding.FragmentFragAlarmDesignerBinding
import com.ralbenor.alarms.viewmodel.AlarmDesignerViewModel
import com.ralbenor.alarms.viewmodel.AlarmUtilities
import com.ralbenor.sharedui.Busy
import kotlinx.coroutines.launch

/**
 * A simple [Fragment] subclass.
 * Use the [FragAlarmDesigner.newInstance] factory method to
 * create an instance of this fragment.
 */
class FragAlarmDesigner : Fragment(R.layout.fragment_frag_alarm_designer) {

    private lateinit var binding: FragmentFragAlarmDesignerBinding
    /**
     * Scoped to the host activity, so the state outlives this fragment's view and is shared with
     * other fragments of that activity that request the same type.
     */
    val viewModel: AlarmDesignerViewModel by activityViewModels()

    var listener: OnInteraction? = null

    /**
     * The picker is filled from the view model before the listener is registered, so setting the
     * initial values does not send them back through setTime.
     */
    private fun setupTimePicker(view: View, viewModel: AlarmDesignerViewModel) {
        binding.timepickerAlarmDesignerTime.run {
            setIs24HourView(true)
            currentHour = viewModel.hour
            currentMinute = viewModel.minute
            setOnTimeChangedListener { _, hourOfDay, minute ->
                viewModel.setTime(hourOfDay, minute)
            }
        }
    }

    private fun setupFrequency(viewModel: AlarmDesignerViewModel) {
        // The cell is looked up by ID in childFragmentManager, so it must be declared as a child
        // fragment in this layout and exist by onViewCreated, or the cast throws.
        val cell = childFragmentManager.findFragmentById(R.id.fragment_alarm_designer_frequency) as AlarmConfigCellFragment
        with(cell) {
            setTitle(this@FragAlarmDesigner.getString(R.string.ui_str_nstream_alarm_frequency))
            setContent(this@FragAlarmDesigner.getString(R.string.ui_str_nstream_alarm_none))
            // The observer is tied to this editor's view lifecycle, not the cell's, so updates
            // stop when the editor's view is destroyed.
            viewModel.observeActiveDays().observe(this@FragAlarmDesigner.viewLifecycleOwner) {
                setContent(
                    when {
                        it.isEmpty() -> this@FragAlarmDesigner.getString(R.string.ui_str_nstream_alarm_none)
                        else -> AlarmUtilities.getRepeatPresentationString(this@FragAlarmDesigner.requireContext(), it)
                    }
                )
            }
            // requireView is the cell's root view, so a tap anywhere on the cell opens the picker.
            requireView().setOnClickListener { listener!!.openFrequencyPicker() }
        }
    }

    private fun setupInput(viewModel: AlarmDesignerViewModel) {
        val cell = childFragmentManager.findFragmentById(R.id.fragment_alarm_designer_input) as AlarmConfigCellFragment
        with(cell) {
            setTitle(this@FragAlarmDesigner.getString(R.string.ui_str_nstream_alarm_input))
            setContent(this@FragAlarmDesigner.getString(R.string.ui_str_nstream_alarm_none))
            viewModel.observeSource().observe(this@FragAlarmDesigner.viewLifecycleOwner) {
                setContent(if (it != null) it.name else this@FragAlarmDesigner.getString(R.string.ui_str_nstream_alarm_none))
            }
            requireView().setOnClickListener { listener?.openInputPicker() }
        }
    }

    private fun setupName(viewModel: AlarmDesignerViewModel) {
        val cell = childFragmentManager.findFragmentById(R.id.fragment_alarm_designer_name) as AlarmConfigCellFragment
        with(cell) {
            setTitle(this@FragAlarmDesigner.getString(R.string.ui_str_nstream_name))
            setContent(this@FragAlarmDesigner.getString(R.string.ui_str_nstream_alarm_new_name))
            viewModel.observeName().observe(this@FragAlarmDesigner.viewLifecycleOwner) {
                setContent(it ?: this@FragAlarmDesigner.getString(R.string.ui_str_nstream_alarm_new_name))
            }
            requireView().setOnClickListener { listener?.openNamePicker() }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails at attach time if the activity cannot receive the picker and save callbacks.
        when (context) {
            is OnInteraction -> listener = context
            else -> throw RuntimeException("$context must implement OnInteraction")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentFragAlarmDesignerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupTimePicker(view, viewModel)
        setupFrequency(viewModel)
        setupInput(viewModel)
        setupName(viewModel)

        // A new alarm gets the localized default name when the view model holds an empty one.
        if (viewModel.name.isEmpty()) {
            viewModel.setName(getString(R.string.ui_str_nstream_alarm_new_name))
        }

        binding.buttonAlarmDesignerSave.setOnClickListener {
            // The busy indicator stays visible while onEditCompleted suspends and is hidden once
            // it returns. lifecycleScope ties this work to the fragment's lifecycle.
            val busy: Busy = view.findViewById(R.id.busy)
            busy.visibility = View.VISIBLE
            lifecycleScope.launch {
                listener?.onEditCompleted()
                busy.visibility = View.GONE
            }
        }

        when {
            // Delete is offered only when replacing an existing alarm; otherwise the button is
            // hidden.
            viewModel.isReplacing ->
                binding.buttonAlarmDesignerDelete.setOnClickListener {
                    listener?.onDelete()
                }
            else -> binding.buttonAlarmDesignerDelete.visibility = View.GONE
        }

        // Save stays disabled until presets load, because the default source comes from them.
        binding.buttonAlarmDesignerSave.isEnabled = false
        viewModel.presets.observe(viewLifecycleOwner, object :
            Observer<List<Preset>> {

            override fun onChanged(presets: List<Preset>) {
                // An empty list is ignored, and the observer stays registered for the next
                // emission.
                if (presets.isNullOrEmpty()) return
                else {
                    binding.buttonAlarmDesignerSave.isEnabled = true
                    // With presets [A, B] and no source yet, A's id becomes the source; an
                    // existing source is kept.
                    if (viewModel.source == null) {
                        viewModel.setSource(presets[0].id)
                    }
                    // Removing itself makes this a one-shot setup, so later preset updates change
                    // neither the source nor the button.
                    viewModel.presets.removeObserver(this)
                }
            }

        })

    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    companion object {
        fun newInstance() = FragAlarmDesigner()
    }

    /**
     * The host activity implements this; onEditCompleted suspends so the busy indicator can cover
     * the whole save.
     */
    interface OnInteraction {
        fun openFrequencyPicker()
        fun openInputPicker()
        fun openNamePicker()
        suspend fun onEditCompleted()
        fun onDelete()
    }

}

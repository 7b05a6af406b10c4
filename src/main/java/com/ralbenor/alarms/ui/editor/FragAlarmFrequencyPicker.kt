/*
 * Lets the user choose which days an alarm repeats on, using seven day checkboxes and two group
 * switches (Monday to Friday, Saturday and Sunday), all backed by the activity-scoped
 * AlarmDesignerViewModel. Each checkbox change is sent to the view model through enableDay, and
 * then both switches are recomputed from the checkboxes. A switch click writes its days to the
 * view model and sets their checkboxes, which in turn runs the day listeners. Listeners are
 * attached before the checkboxes are seeded from activeDays, so seeding also brings the switches
 * into line.
 */
package com.ralbenor.alarms.ui.editor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.prirador.domain.entities.alarms.AlarmRepeat
import com.ralbenor.alarms.databinding.FragmentFragAlarmFrequencyPickerBinding
import com.ralbenor.alarms.viewmodel.AlarmDesignerViewModel

class FragAlarmFrequencyPicker  : Fragment() {

    private lateinit var binding : FragmentFragAlarmFrequencyPickerBinding
    /**
     * Scoped to the host activity rather than this fragment, and assigned in onViewCreated, so any
     * access before the view exists throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel : AlarmDesignerViewModel

    companion object {
        @JvmStatic
        fun newInstance() : FragAlarmFrequencyPicker {
            return FragAlarmFrequencyPicker()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentFragAlarmFrequencyPickerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel = ViewModelProvider(requireActivity()).get(AlarmDesignerViewModel::class.java)

        // Click listeners fire only on user clicks, not on programmatic isChecked changes, so
        // updateGroupSwitches can flip the switches without filling or clearing a whole group.
        binding.switchAlarmFrequencyPickerWeekend.setOnClickListener{
            val enable = binding.switchAlarmFrequencyPickerWeekend.isChecked
            weekendSwitched(enable)
        }
        binding.switchAlarmFrequencyPickerWeekdays.setOnClickListener{
            val enable = binding.switchAlarmFrequencyPickerWeekdays.isChecked
            weekdaysSwitched(enable)
        }

        binding.checkboxAlarmFrequencyPickerMonday.setOnCheckedChangeListener(createListenerForDay(AlarmRepeat.Days.MONDAY))
        binding.checkboxAlarmFrequencyPickerTuesday.setOnCheckedChangeListener(createListenerForDay(AlarmRepeat.Days.TUESDAY))
        binding.checkboxAlarmFrequencyPickerWednesday.setOnCheckedChangeListener(createListenerForDay(AlarmRepeat.Days.WEDNESDAY))
        binding.checkboxAlarmFrequencyPickerThursday.setOnCheckedChangeListener(createListenerForDay(AlarmRepeat.Days.THURSDAY))
        binding.checkboxAlarmFrequencyPickerFriday.setOnCheckedChangeListener(createListenerForDay(AlarmRepeat.Days.FRIDAY))
        binding.checkboxAlarmFrequencyPickerSaturday.setOnCheckedChangeListener(createListenerForDay(AlarmRepeat.Days.SATURDAY))
        binding.checkboxAlarmFrequencyPickerSunday.setOnCheckedChangeListener(createListenerForDay(AlarmRepeat.Days.SUNDAY))

        // These assignments come after the listeners are attached, so each box whose state
        // actually changes fires its day listener, which calls enableDay and updateGroupSwitches
        // and leaves the switches matching the stored days.
        val activeDays = viewModel.activeDays
        binding.checkboxAlarmFrequencyPickerMonday.isChecked = AlarmRepeat.Days.MONDAY in activeDays
        binding.checkboxAlarmFrequencyPickerTuesday.isChecked = AlarmRepeat.Days.TUESDAY in activeDays
        binding.checkboxAlarmFrequencyPickerWednesday.isChecked = AlarmRepeat.Days.WEDNESDAY in activeDays
        binding.checkboxAlarmFrequencyPickerThursday.isChecked = AlarmRepeat.Days.THURSDAY in activeDays
        binding.checkboxAlarmFrequencyPickerFriday.isChecked = AlarmRepeat.Days.FRIDAY in activeDays
        binding.checkboxAlarmFrequencyPickerSaturday.isChecked = AlarmRepeat.Days.SATURDAY in activeDays
        binding.checkboxAlarmFrequencyPickerSunday.isChecked = AlarmRepeat.Days.SUNDAY in activeDays
    }

    /**
     * A switch is on only if every day of its group is checked; e.g. Monday to Thursday checked
     * with Friday clear turns the weekdays switch off, and this leaves the other four days alone
     * because the switches react only to clicks.
     */
    private fun updateGroupSwitches(){
        val weekdays = binding.checkboxAlarmFrequencyPickerMonday.isChecked &&
                binding.checkboxAlarmFrequencyPickerTuesday.isChecked &&
                binding.checkboxAlarmFrequencyPickerWednesday.isChecked &&
                binding.checkboxAlarmFrequencyPickerThursday.isChecked &&
                binding.checkboxAlarmFrequencyPickerFriday.isChecked
        val weekends = binding.checkboxAlarmFrequencyPickerSaturday.isChecked &&
                binding.checkboxAlarmFrequencyPickerSunday.isChecked
        binding.switchAlarmFrequencyPickerWeekdays.isChecked = weekdays
        binding.switchAlarmFrequencyPickerWeekend.isChecked = weekends
    }

    /**
     * Writes both days to the view model, then sets the boxes; a box whose state changes also
     * fires its listener, repeating enableDay for that day and syncing the switches, while an
     * unchanged box fires nothing, e.g. turning the weekend on with Saturday already checked fires
     * only Sunday's listener.
     */
    private fun weekendSwitched(enable : Boolean){
        viewModel.enableDay(enable, AlarmRepeat.Days.SATURDAY)
        viewModel.enableDay(enable, AlarmRepeat.Days.SUNDAY)
        binding.checkboxAlarmFrequencyPickerSaturday.isChecked = enable
        binding.checkboxAlarmFrequencyPickerSunday.isChecked = enable
    }

    /**
     * Same pattern as weekendSwitched, applied to Monday through Friday.
     */
    private fun weekdaysSwitched(enable : Boolean){
        with (viewModel) {
            enableDay(enable, AlarmRepeat.Days.MONDAY)
            enableDay(enable, AlarmRepeat.Days.TUESDAY)
            enableDay(enable, AlarmRepeat.Days.WEDNESDAY)
            enableDay(enable, AlarmRepeat.Days.THURSDAY)
            enableDay(enable, AlarmRepeat.Days.FRIDAY)
        }

        binding.checkboxAlarmFrequencyPickerMonday.isChecked = enable
        binding.checkboxAlarmFrequencyPickerTuesday.isChecked = enable
        binding.checkboxAlarmFrequencyPickerWednesday.isChecked = enable
        binding.checkboxAlarmFrequencyPickerThursday.isChecked = enable
        binding.checkboxAlarmFrequencyPickerFriday.isChecked = enable
    }

    /**
     * One factory serves all seven checkboxes by binding the listener to a single day; it fires on
     * user taps and on programmatic isChecked changes alike.
     */
    private fun createListenerForDay(day : AlarmRepeat.Days) = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
        with(viewModel) {
            enableDay(isChecked, day)
        }
        updateGroupSwitches()
    }
}

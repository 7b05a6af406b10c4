/*
 * Lets the user pick the days an alarm repeats on, using seven day checkboxes and two group
 * switches, one for weekdays and one for the weekend. Each checkbox change writes its day into the
 * activity-scoped AlarmDesignerViewModel and recomputes both switches from the checkbox states.
 * Clicking a switch sets all its days in the model and ticks the matching checkboxes. Those
 * checkboxes then fire their own listeners, which run the per-day path again.
 */
package com.ralbenor.nstream.ui.settings.alarms;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.prirador.domain.entities.alarms.AlarmRepeat;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.viewmodel.AlarmDesignerViewModel;

import java.util.EnumSet;

public class FragAlarmFrequencyPicker extends Fragment {

    AlarmDesignerViewModel viewModel;

    Switch weekdays;
    Switch weekends;
    CompoundButton monday;
    CompoundButton tuesday;
    CompoundButton wednesday;
    CompoundButton thursday;
    CompoundButton friday;
    CompoundButton saturday;
    CompoundButton sunday;

    public static FragAlarmFrequencyPicker newInstance() {
        return new FragAlarmFrequencyPicker();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        return inflater.inflate(R.layout.fragment_frag_alarm_frequency_picker, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = new ViewModelProvider(getActivity()).get(AlarmDesignerViewModel.class);

        weekends = (Switch) view.findViewById(R.id.switch_alarm_frequency_picker_weekend);
        // The switches use click listeners, not checked-change listeners. That lets
        // updateGroupSwitches set them from code without starting a group change.
        weekends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                weekendSwitched(weekends.isChecked());
            }
        });

        weekdays = (Switch) view.findViewById(R.id.switch_alarm_frequency_picker_weekdays);
        weekdays.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                weekdaysSwitched(weekdays.isChecked());
            }
        });

        monday = (CompoundButton) view.findViewById(R.id.checkbox_alarm_frequency_picker_monday);
        monday.setOnCheckedChangeListener(createListenerForDay(AlarmRepeat.Days.MONDAY));

        tuesday = (CompoundButton) view.findViewById(R.id.checkbox_alarm_frequency_picker_tuesday);
        tuesday.setOnCheckedChangeListener(createListenerForDay(AlarmRepeat.Days.TUESDAY));

        wednesday = (CompoundButton) view.findViewById(R.id.checkbox_alarm_frequency_picker_wednesday);
        wednesday.setOnCheckedChangeListener(createListenerForDay(AlarmRepeat.Days.WEDNESDAY));

        thursday = (CompoundButton) view.findViewById(R.id.checkbox_alarm_frequency_picker_thursday);
        thursday.setOnCheckedChangeListener(createListenerForDay(AlarmRepeat.Days.THURSDAY));

        friday = (CompoundButton) view.findViewById(R.id.checkbox_alarm_frequency_picker_friday);
        friday.setOnCheckedChangeListener(createListenerForDay(AlarmRepeat.Days.FRIDAY));

        saturday = (CompoundButton) view.findViewById(R.id.checkbox_alarm_frequency_picker_saturday);
        saturday.setOnCheckedChangeListener(createListenerForDay(AlarmRepeat.Days.SATURDAY));

        sunday = (CompoundButton) view.findViewById(R.id.checkbox_alarm_frequency_picker_sunday);
        sunday.setOnCheckedChangeListener(createListenerForDay(AlarmRepeat.Days.SUNDAY));

        // The listeners are attached first. A setChecked call fires only when the state changes,
        // so just the days in the model fire: each re-enables its day and refreshes the switches.
        // getValue must not be null here.
        EnumSet<AlarmRepeat.Days> days = viewModel.getActiveDays().getValue();
        monday.setChecked(days.contains(AlarmRepeat.Days.MONDAY));
        tuesday.setChecked(days.contains(AlarmRepeat.Days.TUESDAY));
        wednesday.setChecked(days.contains(AlarmRepeat.Days.WEDNESDAY));
        thursday.setChecked(days.contains(AlarmRepeat.Days.THURSDAY));
        friday.setChecked(days.contains(AlarmRepeat.Days.FRIDAY));
        saturday.setChecked(days.contains(AlarmRepeat.Days.SATURDAY));
        sunday.setChecked(days.contains(AlarmRepeat.Days.SUNDAY));
    }

    /**
     * A switch is on only when every day in its group is checked. For example, unchecking
     * Wednesday turns the weekday switch off while the other four days stay on.
     */
    private void updateGroupSwitches() {
        boolean weekdaysActive = monday.isChecked() &&
                tuesday.isChecked() &&
                wednesday.isChecked() &&
                thursday.isChecked() &&
                friday.isChecked();
        boolean weekendsActive = saturday.isChecked() && sunday.isChecked();
        weekdays.setChecked(weekdaysActive);
        weekends.setChecked(weekendsActive);
    }

    private void weekendSwitched(boolean isOn) {
        // The model is updated first. The setChecked calls below then fire the listeners of boxes
        // whose state changes, which repeats enableDay for those days and recomputes the switches.
        // For example, turning the weekend on with Saturday already ticked fires only Sunday's
        // listener.
        viewModel.enableDay(isOn, AlarmRepeat.Days.SATURDAY);
        viewModel.enableDay(isOn, AlarmRepeat.Days.SUNDAY);
        saturday.setChecked(isOn);
        sunday.setChecked(isOn);
    }

    private void weekdaysSwitched(boolean isOn) {
        viewModel.enableDay(isOn, AlarmRepeat.Days.MONDAY);
        viewModel.enableDay(isOn, AlarmRepeat.Days.TUESDAY);
        viewModel.enableDay(isOn, AlarmRepeat.Days.WEDNESDAY);
        viewModel.enableDay(isOn, AlarmRepeat.Days.THURSDAY);
        viewModel.enableDay(isOn, AlarmRepeat.Days.FRIDAY);
        monday.setChecked(isOn);
        tuesday.setChecked(isOn);
        wednesday.setChecked(isOn);
        thursday.setChecked(isOn);
        friday.setChecked(isOn);
    }

    /**
     * Builds a listener bound to one day, so each checkbox updates only its own day and then
     * re-syncs the group switches.
     */
    CompoundButton.OnCheckedChangeListener createListenerForDay(AlarmRepeat.Days day) {
        return new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                viewModel.enableDay(isChecked, day);
                updateGroupSwitches();
            }
        };
    }
}

/*
 * Shows the editor for one alarm: a 24-hour time picker, three child cells for frequency, input
 * and name, and save and delete buttons. All state lives in an AlarmDesignerViewModel scoped to
 * the host activity, and the picker fragments in this package fetch that same model. The cells
 * redraw through LiveData observers whenever a picker changes the model. The host must implement
 * OnInteraction, which onAttach enforces, and each cell or button click goes to it.
 */
package com.ralbenor.nstream.ui.settings.alarms;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.prirador.domain.entities.alarms.AlarmRepeat;
import com.prirador.domain.entities.media.Preset;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.viewmodel.AlarmDesignerViewModel;

import java.util.EnumSet;
import java.util.List;

public class FragAlarmDesigner extends Fragment {

    /**
     * Set in onAttach and cleared in onDetach, so the click handlers assume the fragment is still
     * attached.
     */
    OnInteraction listener;

    public static FragAlarmDesigner  newInstance() {
        return new FragAlarmDesigner();
    }

    /**
     * Seeds the picker from the model's current hour and minute, then writes each later change
     * back through setTime.
     */
    private void setupTimePicker(View view, AlarmDesignerViewModel model) {
        TimePicker tp = (TimePicker)view.findViewById(R.id.timepicker_alarm_designer_time);
        tp.setIs24HourView(true);
        tp.setCurrentHour(model.getHour().getValue());
        tp.setCurrentMinute(model.getMinute().getValue());

        // The listener is registered after seeding, so the initial values are not written straight
        // back to the model.
        tp.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker timePicker, int hour, int minute) {
                model.setTime(hour, minute);
            }
        });
    }

    /**
     * The cell is looked up in the child fragment manager, so it and its view must already exist
     * here. It shows the none text until the LiveData delivers a value.
     */
    private void setupFrequency(AlarmDesignerViewModel model) {
        AlarmConfigCellFragment frequency = (AlarmConfigCellFragment) getChildFragmentManager().findFragmentById(R.id.fragment_alarm_designer_frequency);
        frequency.setTitle(getString(R.string.ui_str_nstream_alarm_frequency));
        frequency.setContent(getString(R.string.ui_str_nstream_alarm_none));
        model.getActiveDays().observe(getViewLifecycleOwner(), new Observer<EnumSet<AlarmRepeat.Days>>() {
            @Override
            public void onChanged(EnumSet<AlarmRepeat.Days> days) {
                // An empty set is given the none text, because the formatter would return an empty
                // string for it.
                String content = days.size() == 0 ? getString(R.string.ui_str_nstream_alarm_none) : AlarmUtilities.getRepeatPresentationString(getContext(), days);
                frequency.setContent(content);
            }
        });
        // A click anywhere on the cell's root view asks the host to open the frequency picker.
        frequency.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.openFrequencyPicker();
            }
        });
    }

    private void setupInput(AlarmDesignerViewModel model) {
        AlarmConfigCellFragment input = (AlarmConfigCellFragment) getChildFragmentManager().findFragmentById(R.id.fragment_alarm_designer_input);
        input.setTitle(getString(R.string.ui_str_nstream_alarm_input));
        input.setContent(getString(R.string.ui_str_nstream_alarm_none));
        model.getSource().observe(getViewLifecycleOwner(), new Observer<Preset>() {
            @Override
            public void onChanged(Preset preset) {
                // A null source shows the none text; otherwise the cell shows the preset's name.
                input.setContent(preset != null ? preset.getName() : getString(R.string.ui_str_nstream_alarm_none));
            }
        });
        input.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.openInputPicker();
            }
        });
    }

    private void setupName(AlarmDesignerViewModel model) {
        AlarmConfigCellFragment name = (AlarmConfigCellFragment) getChildFragmentManager().findFragmentById(R.id.fragment_alarm_designer_name);
        name.setTitle(getString(R.string.ui_str_nstream_name));
        name.setContent(getString(R.string.ui_str_nstream_alarm_new_name));
        model.getName().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // A null name falls back to the default new-alarm name.
                name.setContent(s != null ? s : getString(R.string.ui_str_nstream_alarm_new_name));
            }
        });
        name.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.openNamePicker();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast when the host cannot receive the interaction callbacks.
        if (context instanceof OnInteraction) {
            listener = (OnInteraction) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnInteraction");
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment

        return inflater.inflate(R.layout.fragment_frag_alarm_designer, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Scoped to the activity, so the model outlives this fragment and is shared with the
        // picker fragments.
        AlarmDesignerViewModel model = new ViewModelProvider(getActivity()).get(AlarmDesignerViewModel.class);
        setupTimePicker(view, model);

        setupFrequency(model);
        setupInput(model);
        setupName(model);

        // Only a missing name is given the default, so an alarm that already has a name keeps it.
        if(model.getName().getValue() == null) {
            model.setName(getString(R.string.ui_str_nstream_alarm_new_name));
        }

        Button b = view.findViewById(R.id.button_alarm_designer_save);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onEditCompleted();
            }
        });

        Button deleteButton = (Button)view.findViewById(R.id.button_alarm_designer_delete);
        // Delete is offered only when the model is replacing an existing alarm. For a new alarm
        // the button is hidden with GONE, so it takes no space in the layout.
        if(model.isReplacing()) {
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onDelete();
                }
            });
        } else {
            deleteButton.setVisibility(View.GONE);
        }

        // Save stays disabled until at least one preset exists. The first non-empty list enables
        // it and picks the first preset when no source is set yet. The observer then removes
        // itself, so later list changes never reset the user's choice; an empty or null list keeps
        // it waiting.
        b.setEnabled(false);
        model.getPresets().observe(getViewLifecycleOwner(), new Observer<List<Preset>>() {
            @Override
            public void onChanged(List<Preset> presets) {
                if(presets != null && presets.size() > 0) {
                    b.setEnabled(true);
                    if(model.getSource().getValue() == null) {
                        model.setSource(presets.get(0));
                    }
                    model.getPresets().removeObserver(this);
                }
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the host so it is not kept past detachment.
        listener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnInteraction {

        /**
         * Called when Save is pressed; this fragment persists nothing itself.
         */
        void onEditCompleted();

        void openFrequencyPicker();

        void openInputPicker();

        void openNamePicker();

        /**
         * Reachable only when the model reports it is replacing an existing alarm.
         */
        void onDelete();
    }
}

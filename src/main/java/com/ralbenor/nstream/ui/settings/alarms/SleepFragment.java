/*
 * Shows a sleep timer screen with six preset duration buttons, a clock text and start/stop
 * buttons, all driven by the SleepSettings LiveData of an activity-scoped SleepViewModel. Tapping
 * a duration button only changes local state (clock text and selection); the start button sends
 * the chosen seconds to the view model and tells the host activity through OnInteraction. Each new
 * SleepSettings value resets selection, swaps start/stop visibility and either starts a countdown
 * through AlarmUtilities.snoozeTimer on the main-looper handler or shows the chosen duration. The
 * lifecycle order matters: onCreate creates the maps, onViewCreated fills them, onActivityCreated
 * obtains the view model that onResume later reads, and onPause/onResume stop and restart the
 * countdown.
 */
package com.ralbenor.nstream.ui.settings.alarms;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.ralbenor.naimproduct.model.SleepSettings;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.viewmodel.SleepViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SleepFragment extends Fragment {

    /**
     * Runs timer callbacks on the main thread so they can write to the clock view; it is cleared
     * with removeCallbacksAndMessages(null) before every restart so only one countdown ever
     * updates the clock.
     */
    private Handler clockTimerHandler = new Handler(Looper.getMainLooper());

    private SleepViewModel viewModel;
    private OnInteraction listener;
    private Button startButton;
    private Button stopButton;
    private TextView clock;
    /**
     * Mirrors the latest SleepSettings.isActive(), so a duration tap while sleep is running still
     * leaves every duration button disabled.
     */
    boolean isSleepStarted = false;

    /**
     * Seconds, set both by duration taps and by each observed SleepSettings; the start button
     * sends whichever was written last.
     */
    private int currentSelectedSleepDuration;
    private List<Button> sleepButtons;

    /**
     * Two-way lookup between buttons and seconds; durations must be distinct, since a repeated
     * duration would overwrite the reverse entry.
     */
    private Map<View, Integer> sleepDurationForButton;
    private Map<Integer, View> buttonForSleepDuration;

    private void setUpSleepDurationButton(int sleepSeconds, Button b, View.OnClickListener listener) {
        sleepDurationForButton.put(b, sleepSeconds);
        buttonForSleepDuration.put(sleepSeconds, b);
        b.setOnClickListener(listener);
        b.setText(getTextForButton(b));
    }

    /**
     * Must run after the button is put in sleepDurationForButton; integer division means 300 s
     * gives "5" and minute(s), 7200 s gives 120 min, then "2" and hours, and 5400 s would show "1"
     * hour.
     */
    private String getTextForButton(Button b) {
        StringBuilder sb = new StringBuilder();


        int mins = sleepDurationForButton.get(b) / 60;
        if (mins >= 60) {
            int hours = mins/60;
            sb.append(hours);
            sb.append("\n");
            sb.append(getString(hours > 1 ? R.string.ui_str_nstream_hours : R.string.ui_str_nstream_hour));
        } else {
            sb.append(mins);
            sb.append("\n");
            sb.append(getString(mins > 1 ? R.string.ui_str_nstream_minutes : R.string.ui_str_nstream_minute));

        }
        return sb.toString();
    }

    /**
     * The enabled flag means sleep is active: buttons are disabled and unselected then; when
     * inactive, the button for the duration is selected, or the first (5-minute) button if no
     * button has that duration, e.g. 45*60.
     */
    private void updateSleepButtons(boolean enabled, int sleepDurationSeconds) {
        for (Button b : sleepButtons) {
            b.setEnabled(!enabled);
            b.setSelected(false);
        }
        if (!enabled) {
            if(buttonForSleepDuration.get(sleepDurationSeconds) != null) {
                buttonForSleepDuration.get(sleepDurationSeconds).setSelected(true);
            } else {
                sleepButtons.get(0).setSelected(true);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set up the collections used for the buttons
        // Used to map from buttons to sleep durations and vice versa
        sleepDurationForButton = new HashMap<>();
        buttonForSleepDuration = new HashMap<>();
        sleepButtons = new ArrayList<>();
    }

    // Inflate the layout for this fragment
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        return inflater.inflate(R.layout.fragment_sleep, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        clock = view.findViewById(R.id.textview_sleep_time);

        // Get a reference to all sleep buttons
        sleepButtons.clear();
        // onViewCreated runs again whenever the view is recreated while onCreate's collections
        // persist, so old buttons are dropped; buttonForSleepDuration is not cleared but its six
        // keys are overwritten with the new buttons below.
        sleepDurationForButton.clear();
        // The order of adding sets the indexes used below and the index-0 fallback in
        // updateSleepButtons.
        sleepButtons.add((Button)view.findViewById(R.id.button_sleep_one));
        sleepButtons.add((Button)view.findViewById(R.id.button_sleep_two));
        sleepButtons.add((Button)view.findViewById(R.id.button_sleep_three));
        sleepButtons.add((Button)view.findViewById(R.id.button_sleep_four));
        sleepButtons.add((Button)view.findViewById(R.id.button_sleep_five));
        sleepButtons.add((Button)view.findViewById(R.id.button_sleep_six));


        // Create a generic click listener for the sleep buttons
        View.OnClickListener sleepClickListener = (View v) -> {
            // Determine the sleep duration for this button
            int duration = sleepDurationForButton.get(v);

            // Update the clock text
            clock.setText(AlarmUtilities.getClockText(duration));
            // Kept so that pressing start sends the last tapped duration.
            currentSelectedSleepDuration = duration;
            // Update which of the sleep buttons is selected (if sleep is not currently active)
            updateSleepButtons(isSleepStarted, currentSelectedSleepDuration);
        };

        // Initialise the connection between all sleep buttons and their associated durations
        setUpSleepDurationButton(5*60, sleepButtons.get(0), sleepClickListener);
        setUpSleepDurationButton(10*60, sleepButtons.get(1), sleepClickListener);
        setUpSleepDurationButton(15*60, sleepButtons.get(2), sleepClickListener);
        setUpSleepDurationButton(30*60, sleepButtons.get(3), sleepClickListener);
        setUpSleepDurationButton(60*60, sleepButtons.get(4), sleepClickListener);
        setUpSleepDurationButton(120*60, sleepButtons.get(5), sleepClickListener);

        startButton = view.findViewById(R.id.button_sleep_action_start);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Start the selected sleep duration
                viewModel.start(currentSelectedSleepDuration);
                // The listener was set in onAttach, which runs before the view exists.
                listener.onStartSelected();
            }
        });
        stopButton = view.findViewById(R.id.button_sleep_action_stop);
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.stop();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to the activity, so the same SleepViewModel instance is shared with anything else
        // using that activity as owner.
        viewModel = new ViewModelProvider(getActivity()).get(SleepViewModel.class);
        LiveData<SleepSettings> sleepSettings = viewModel.getSleepSettings();

        // Bound to the view lifecycle so the observer stops when the view is destroyed and no
        // stale views are touched.
        sleepSettings.observe(getViewLifecycleOwner(), new Observer<SleepSettings>() {
            @Override
            public void onChanged(SleepSettings sleepSettings) {
                if (sleepSettings != null) {
                    // Stops any running countdown before either starting a new one or showing a
                    // static duration.
                    clockTimerHandler.removeCallbacksAndMessages(null);

                    isSleepStarted = sleepSettings.isActive();
                    currentSelectedSleepDuration = sleepSettings.getDurationSeconds();
                    // Deselect all buttons
                    for (Button b : sleepButtons) {
                        b.setSelected(false);
                    }
                    if(sleepSettings.isActive()) {
                        startButton.setVisibility(View.INVISIBLE);
                        stopButton.setVisibility(View.VISIBLE);
                        // Passes the shared handler and a callback that writes each formatted time
                        // into the clock.
                        AlarmUtilities.snoozeTimer(clockTimerHandler, sleepSettings.getSleepTime(), new AlarmUtilities.OnClockUpdated() {public void postTime(String clockTime) { clock.setText(clockTime); }});
                    } else {
                        startButton.setVisibility(View.VISIBLE);
                        stopButton.setVisibility(View.INVISIBLE);
                        clock.setText(AlarmUtilities.getClockText(sleepSettings.getDurationSeconds()));
                    }
                    updateSleepButtons(sleepSettings.isActive(), sleepSettings.getDurationSeconds());
                }
            }
        });
    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops clock updates while the fragment is not in the foreground.
        clockTimerHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the countdown cleared in onPause, using the current value, when sleep is
        // active.
        SleepSettings sleepSettings = viewModel.getSleepSettings().getValue();
        if (sleepSettings != null && sleepSettings.isActive()) {
            clockTimerHandler.removeCallbacksAndMessages(null);
            AlarmUtilities.snoozeTimer(clockTimerHandler, sleepSettings.getSleepTime(), new AlarmUtilities.OnClockUpdated() {public void postTime(String clockTime) { clock.setText(clockTime); }});
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time if the host cannot receive onStartSelected, instead of later when
        // start is pressed.
        if(context instanceof OnInteraction) {
            listener = (OnInteraction) context;
        } else {

            throw new RuntimeException(context.toString() +
                            " must implement " + this.getClass().getSimpleName() + ".OnInteraction");
        }

    }

    public interface OnInteraction {
        void onStartSelected();
    }
}

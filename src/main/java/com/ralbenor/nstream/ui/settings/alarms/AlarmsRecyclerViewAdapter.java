/*
 * Shows alarms in a RecyclerView. The given set is copied into a list sorted by name and then by
 * time of day, and each row is bound to its time, name, repeat text and enabled switch. Switch
 * toggles and row taps are forwarded to the listener as alarm ids. The list is fixed at
 * construction, and FragAlarmClocks builds a fresh adapter for each update instead of changing
 * this one.
 */
package com.ralbenor.nstream.ui.settings.alarms;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prirador.domain.entities.alarms.Alarm;
import com.prirador.domain.entities.ids.AlarmId;
import com.ralbenor.alarms.viewmodel.AlarmUtilities;
import com.ralbenor.nstream.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

public class AlarmsRecyclerViewAdapter extends RecyclerView.Adapter<AlarmsRecyclerViewAdapter.ViewHolder> {

    private final List<Alarm> alarms;
    private final Context context;
    private final FragAlarmClocks.OnAlarmInteractionListener listener;

    public AlarmsRecyclerViewAdapter(Context context, Set<Alarm> alarms, FragAlarmClocks.OnAlarmInteractionListener listener) {
        this.context = context;
        // The copy gives the index order that onBindViewHolder needs, and later changes to the
        // passed set do not reach this list.
        this.alarms = new ArrayList<>(alarms);
        this.listener = listener;
        Collections.sort(this.alarms, new Comparator<Alarm>() {
            @Override
            public int compare(Alarm o1, Alarm o2) {
                int nameCompare = 0;
                // Names are compared with String.compareTo, which is case-sensitive. Ties are
                // broken by hour and then by minute: for two alarms named "Wake" at 07:30 and
                // 06:45, 7 - 6 = 1, so 06:45 comes first. Seconds and dates are ignored, so equal
                // name and hh:mm compare as 0, and the stable Collections.sort keeps the set's
                // iteration order for those. The hour (0-23) and minute (0-59) differences cannot
                // overflow.
                if ((nameCompare = o1.getName().compareTo(o2.getName())) == 0) {
                    int hr = o1.getTime().get(Calendar.HOUR_OF_DAY) - o2.getTime().get(Calendar.HOUR_OF_DAY);
                    if (hr == 0) {
                        return o1.getTime().get(Calendar.MINUTE) - o2.getTime().get(Calendar.MINUTE);
                    }
                    return hr;
                } else {
                    return nameCompare;
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_item_alarm, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Alarm alarm = alarms.get(position);
        // Uses 24-hour HH:mm in the device's default time zone. Calendar.getTime() supplies the
        // Date that the formatter needs.
        holder.time.setText(new SimpleDateFormat("HH:mm").format(alarm.getTime().getTime()));
        holder.name.setText(alarm.getName());
        holder.repeat.setText(AlarmUtilities.INSTANCE.getRepeatPresentationString(this.context, alarm.getRepeat()));
        // A recycled holder still carries the previous alarm's listener, and setChecked would fire
        // it, reporting a change for the wrong alarm. Clearing it first prevents that.
        holder.alarmEnabled.setOnCheckedChangeListener(null);
        holder.alarmEnabled.setChecked(alarm.isEnabled());

        // Captured per bind, so callbacks always report the alarm currently shown in this row, not
        // an earlier occupant.
        final AlarmId id = alarm.getId();
        holder.alarmEnabled.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // With a null listener, toggles and taps still change the switch but report
                // nothing.
                if (listener != null) {
                    listener.onEnabledChanged(id, isChecked);
                }
            }
        });

        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSelected(id);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return alarms.size();
    }

    /**
     * Looks up the row's child views once at creation, so binds only set their values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View view;
        public final TextView time;
        public final TextView name;
        public final TextView repeat;
        public final Switch alarmEnabled;

        public ViewHolder(View view) {
            super(view);

            this.view = view;

            time = (TextView) view.findViewById(R.id.textview_recycler_item_alarm_time);
            name = (TextView) view.findViewById(R.id.textview_recycler_item_alarm_name);
            repeat = (TextView) view.findViewById(R.id.textview_recycler_item_alarm_repeat);
            alarmEnabled = (Switch) view.findViewById(R.id.switch_recycler_item_alarm_enabled);
        }
    }
}

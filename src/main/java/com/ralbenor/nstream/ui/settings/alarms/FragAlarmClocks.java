/*
 * A settings page listing the alarms of the current product. onCreateView inflates the list, shows
 * the loading overlay and observes AlarmViewModel. Each non-null alarm set replaces the adapter
 * and ends loading. Row taps and the add button go to the host activity, which onAttach requires
 * to implement AlarmsClocksDelegate, while switch toggles go to the view model. The delegate
 * reference is held only from onAttach to onDetach.
 */
package com.ralbenor.nstream.ui.settings.alarms;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.prirador.domain.entities.alarms.Alarm;
import com.prirador.domain.entities.ids.AlarmId;
import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.alarms.viewmodel.AlarmViewModel;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.ui.settings.FragSettingsBase;

import java.util.Set;

public class FragAlarmClocks extends FragSettingsBase {

    /**
     * Set in onAttach and cleared in onDetach. The click handlers use it without a null check, so
     * they rely on clicks arriving while attached.
     */
    private AlarmsClocksDelegate alarmClocksDelegate;

    public FragAlarmClocks() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_alarm_list, container, false);
        final Context context = view.getContext();
        final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list_fragment_alarm_list_alarms);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // The overlay stays up until the first non-null alarm set arrives.
        startLoading(view, container);

        FloatingActionButton fab = (FloatingActionButton) view.findViewById(R.id.fab_fragment_alarm_list_add);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alarmClocksDelegate.onCreateAlarm();
            }
        });

        AlarmViewModel.Factory factory = new AlarmViewModel.Factory(this.getProductId());
        // The view model is scoped to this fragment and built for this product id through the
        // factory.
        ViewModelProvider provider =  new ViewModelProvider( this, factory);
        final AlarmViewModel viewModel = provider.get( AlarmViewModel.class );
        // Observing with the view lifecycle stops updates once the view is destroyed, so a stale
        // recyclerView is never touched.
        viewModel.getAlarms().observe(getViewLifecycleOwner(), new Observer<Set<Alarm>>() {
            @Override
            public void onChanged(@Nullable Set<Alarm> alarms) {
                // A null emission is ignored, leaving the previous list and the loading state
                // unchanged.
                if (alarms != null) {
                    recyclerView.setAdapter(new AlarmsRecyclerViewAdapter(getContext(), alarms, new OnAlarmInteractionListener() {
                        @Override
                        public void onSelected(AlarmId id) {
                            alarmClocksDelegate.onSelected(id);
                        }

                        @Override
                        public void onDeleted(AlarmId id) {
                            viewModel.delete(id);
                        }

                        @Override
                        public void onEnabledChanged(AlarmId id, boolean enabled) {
                            viewModel.enable(id, enabled);
                        }
                    }));

                    // Runs on every non-null emission, after the new adapter is in place.
                    endLoading();
                }
            }
        });

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Failing at attach time surfaces a host that lacks the interface immediately, rather than
        // at the first click.
        if (context instanceof AlarmsClocksDelegate) {
            alarmClocksDelegate = (AlarmsClocksDelegate)context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnOpenAlarmDesigner");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        alarmClocksDelegate = null;
    }

    public interface OnAlarmSelectedListener {
        void onSelected(AlarmId id);
    }

    /**
     * Row-level callbacks that the adapter invokes with the id of the alarm bound to that row.
     */
    public interface OnAlarmInteractionListener extends OnAlarmSelectedListener {
        void onDeleted(AlarmId id);
        void onEnabledChanged(AlarmId id, boolean isChecked);
    }

    /**
     * What the host activity must provide: selection handling, starting a new alarm, and the
     * product id.
     */
    public interface AlarmsClocksDelegate extends OnAlarmSelectedListener {
        void onCreateAlarm();
        ProductId getProductId();
    }
}

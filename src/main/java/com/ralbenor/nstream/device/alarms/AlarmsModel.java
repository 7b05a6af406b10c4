/*
 * Adapts a Leo alarms source to the domain alarm use cases. The constructor starts observing the
 * source, and each update posts a job to the main looper that rebuilds the whole alarm list. Each
 * Leo alarm is wrapped in an AlarmImpl, paired with a PresetImpl when the favourites source has a
 * favourite for the alarm's source. The new list is then published through a LiveData. Create,
 * replace, delete and enable commands go straight to the same source, with repeat days turned into
 * a bitmask.
 */
package com.ralbenor.nstream.device.alarms;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.prirador.domain.entities.alarms.Alarm;
import com.prirador.domain.entities.alarms.AlarmRepeat;
import com.prirador.domain.entities.ids.AlarmId;
import com.prirador.domain.entities.media.Preset;
import com.prirador.domain.usecases.AlarmsUseCases;
import com.ralbenor.leo.LeoAlarm;
import com.ralbenor.leo.LeoAlarms;
import com.ralbenor.leo.LeoFavourite;
import com.ralbenor.leo.LeoFavourites;
import com.ralbenor.leo.LeoRootObject;
import com.ralbenor.naimproduct.implementations.AlarmImpl;
import com.ralbenor.naimproduct.implementations.PresetImpl;
import com.ralbenor.nstream.device.AlarmIdentity;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public class AlarmsModel implements AlarmsUseCases {
    /**
     * The one Leo object that the observer reads from and that every command writes to, so the
     * published list reflects changes made through these methods once the source reports them.
     */
    private LeoAlarms alarmsSource;
    private MutableLiveData<List<Alarm>> observableAlarms = new MutableLiveData<>();

    public AlarmsModel(LeoAlarms alarms, LeoFavourites favourites) {
        this.alarmsSource = alarms;

        observeAlarms(favourites);
    }

    @Override
    public LiveData<List<Alarm>> getObservableAlarms() {
        return observableAlarms;
    }

    private void observeAlarms(LeoFavourites favouritesSource) {
        alarmsSource.observe(new LeoRootObject.OnResult<LeoAlarms>() {
            @Override
            public void result(LeoAlarms param, Throwable error) {
                // The callback's param and error are ignored; the list is always rebuilt from
                // alarmsSource itself on the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        // When the source has no children list yet, nothing is published, so
                        // observers keep whatever list they last received.
                        if (alarmsSource.getChildrenList() != null) {
                            List<Alarm> new_list = new ArrayList<Alarm>();
                            for (LeoAlarm leo_alarm : alarmsSource.getChildrenList()) {
                                LeoFavourite f = favouritesSource.getfavouriteForUssi(leo_alarm.getSource());
                                AlarmIdentity identity = new AlarmIdentity(leo_alarm.getUssi());
                                // The preset is null when no favourite matches the alarm's source.
                                AlarmImpl a = new AlarmImpl(identity, leo_alarm, (f != null ? new PresetImpl(f) : null));
                                new_list.add(a);
                            }
                            // postValue hands the list over asynchronously, so observers get it on
                            // a later main-thread pass rather than inside this run.
                            observableAlarms.postValue(new_list);
                        }
                    }
                });
            }
        });
    }

    public void createAlarm(int hour, int minute, EnumSet<AlarmRepeat.Days> repeatDays, Preset preset, int volume, String name) {
        // preset must not be null, since its alarm source is read before anything is sent.
        alarmsSource.createAlarm(name, preset.getAlarmSource(), volume, hour, minute, parseDaysForLeoApi(repeatDays));
    }

    public void replaceAlarm(AlarmId id, int hour, int minute, EnumSet<AlarmRepeat.Days> repeatDays, Preset preset, int volume, String name) {
        // The new alarm is requested first and the old id is deleted afterwards; neither call
        // returns a result here.
        alarmsSource.createAlarm(name, preset.getAlarmSource(), volume, hour, minute, parseDaysForLeoApi(repeatDays));
        deleteAlarm(id);
    }

    public void deleteAlarm(AlarmId id) {
        alarmsSource.deleteAlarm(id.getValue());
    }

    public void enableAlarm(AlarmId id, boolean enabled) {
        // The alarm is looked up by its raw id value and the enable flag is forwarded to that
        // object.
        alarmsSource.getAlarm(id.getValue()).enableAlarm(enabled);
    }

    /**
     * Monday is bit 0 through Sunday bit 6; for example {MONDAY, WEDNESDAY, SUNDAY} gives 1|4|64 =
     * 69, and an empty set gives 0.
     */
    private int parseDaysForLeoApi(EnumSet<AlarmRepeat.Days> days) {
        // Converts the domain-level representation of "days" into
        // the older Leo bitmask representation.

        int repeat_mask = 0;
        if (days.contains(AlarmRepeat.Days.MONDAY))
            repeat_mask = repeat_mask | 1;
        if (days.contains(AlarmRepeat.Days.TUESDAY))
            repeat_mask = repeat_mask | 2;
        if (days.contains(AlarmRepeat.Days.WEDNESDAY))
            repeat_mask = repeat_mask | 4;
        if (days.contains(AlarmRepeat.Days.THURSDAY))
            repeat_mask = repeat_mask | 8;
        if (days.contains(AlarmRepeat.Days.FRIDAY))
            repeat_mask = repeat_mask | 16;
        if (days.contains(AlarmRepeat.Days.SATURDAY))
            repeat_mask = repeat_mask | 32;
        if (days.contains(AlarmRepeat.Days.SUNDAY))
            repeat_mask = repeat_mask | 64;

        return repeat_mask;
    }
}

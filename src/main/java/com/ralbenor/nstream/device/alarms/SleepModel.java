/*
 * Exposes the sleep-timer settings of a Leo alarms source as LiveData and forwards start and stop
 * sleep commands to it. The constructor waits for ensureComplete to report before it starts
 * observing. Each later update wraps the whole source in a new SleepSettingsImpl and publishes it
 * from the main looper. Until the first update arrives, the LiveData holds no value.
 */
package com.ralbenor.nstream.device.alarms;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ralbenor.leo.LeoAlarms;
import com.ralbenor.leo.LeoRootObject;
import com.ralbenor.naimproduct.implementations.SleepSettingsImpl;
import com.ralbenor.naimproduct.model.Sleep;
import com.ralbenor.naimproduct.model.SleepSettings;

public class SleepModel implements Sleep {
    private LeoAlarms alarmsSource;
    private MutableLiveData<SleepSettings> observableSleep = new MutableLiveData<>();

    public SleepModel(LeoAlarms alarms) {
        this.alarmsSource = alarms;
        // Observation starts whatever the result, even when an error is reported; the true flag is
        // passed through unchanged.
        alarmsSource.ensureComplete(new LeoRootObject.OnResult<Boolean>() {

            @Override
            public void result(Boolean param, Throwable error) {
                observeAlarms();
            }
        }, true);
    }

    public LiveData<SleepSettings> getObservableSleepSettings() {
        return observableSleep;
    }

    public void startSleep(int minutes) {
        alarmsSource.startSleep(minutes);
    }

    public void stopSleep() {
        alarmsSource.stopSleep();
    }


    private void observeAlarms() {
        alarmsSource.observe(new LeoRootObject.OnResult<LeoAlarms>() {
            @Override
            public void result(LeoAlarms alarms_source, Throwable error) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        // Wraps the alarmsSource field rather than the callback's parameter.
                        observableSleep.postValue(new SleepSettingsImpl(alarmsSource));
                    }
                });
            }
        });
    }
}

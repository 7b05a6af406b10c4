/*
 * Tracks whether a Leo power object reports the On state and publishes that as a Boolean LiveData
 * that starts at false; every other state counts as off.
 */
package com.ralbenor.nstream.device.power;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ralbenor.leo.LeoPower;
import com.ralbenor.leo.LeoRootObject;
import com.ralbenor.naimproduct.model.Powered;

public class PoweredModel implements Powered {

    private MutableLiveData<Boolean> isPoweredOn = new MutableLiveData<>();

    public PoweredModel(LeoPower leoPower) {
        // setValue publishes synchronously, so the constructor must run on the main thread; it
        // also gives the callback a non-null value to compare against.
        isPoweredOn.setValue(false);
        leoPower.observe(new LeoRootObject.OnResult<LeoPower>() {
            @Override
            public void result(LeoPower param, Throwable error) {
                boolean new_is_on = (param.getPowerState() == LeoPower.PowerState.On);
                // Only a change is posted, so repeated reports of the same state do not wake
                // observers.
                if (isPoweredOn.getValue() != new_is_on) {
                    isPoweredOn.postValue(new_is_on);
                }
            }
        });
    }

    @Override
    public LiveData<Boolean> getPowerObservable() {
        return isPoweredOn;
    }

    @Override
    public boolean isPoweredOn() {
        // Falls back to false if the LiveData ever holds null.
        return (isPoweredOn.getValue() != null ? isPoweredOn.getValue().booleanValue() : false);
    }
}

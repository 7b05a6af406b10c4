/*
 * Maps the domain power states ON, EUP and LONA onto the matching Leo power states and sends them
 * to the device, passing a null callback so no completion is reported back.
 */
package com.ralbenor.nstream.device.power;

import com.ralbenor.leo.LeoPower;
import com.ralbenor.naimproduct.model.PowerState;

public class PowerStateModel implements PowerState {

    LeoPower leoPower;

    public PowerStateModel(LeoPower power) {
        this.leoPower = power;
    }

    @Override
    public void setState(State state) {
        // Only ON, EUP and LONA lead to a call; any other state leaves the device untouched.
        switch (state) {
            case ON:
                leoPower.setPowerState(LeoPower.PowerState.On, null);
                break;
            case EUP:
                leoPower.setPowerState(LeoPower.PowerState.Eup, null);
                break;
            case LONA:
                leoPower.setPowerState(LeoPower.PowerState.Lona, null);
                break;
        }
    }
}

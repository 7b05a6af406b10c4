package com.ralbenor.leo;

import com.ralbenor.leo.model._LeoPower;
import com.ralbenor.leoapi.domain.entities.power.Power;

import org.json.JSONException;
import org.json.JSONObject;

/** The product's power state ("system": on, lona or eup), server mode and standby timeout. */
public class LeoPower extends _LeoPower {

    public enum PowerState {
        On("on"), Lona("lona"), Eup("eup");

        public final String rawValue;

        PowerState(String rawValue) {
            this.rawValue = rawValue;
        }

        static PowerState from(String value) {
            for (PowerState state : values()) {
                if (state.rawValue.equalsIgnoreCase(value)) return state;
            }
            return null;
        }
    }

    public LeoPower(JSONObject json, boolean halfling) throws JSONException {
        super(json, halfling);
    }

    public LeoPower(JSONObject json) throws JSONException {
        super(json);
    }

    public LeoPower(String ussi, String name, LeoProduct product) {
        super(ussi, name, product);
    }

    /** Seeded from the power endpoint the product was provisioned with. */
    public LeoPower(LeoProduct product, Power power) {
        this("power", "Power", product);
        setState_(power.getPowerState().name().toLowerCase());
        if (power.isServerMode() != null) setServerMode(power.isServerMode());
        setStandbyTimeout((short) power.getStandbyDurationMinutes());
        setPowerMode((short) power.getPowerMode().ordinal());
    }

    public PowerState getPowerState() {
        return PowerState.from(getState_());
    }

    public void setPowerState(final PowerState state, final OnResult<Boolean> handler) {
        getProductItem().putPath(getFetchPath() + "?system=" + state.rawValue, new OnResult<JSONObject>() {
            @Override
            public void result(JSONObject json, Throwable error) {
                if (error == null) setState_(state.rawValue);
                if (handler != null) handler.result(error == null, error);
            }
        });
    }

    public void setServerMode(final boolean serverMode, final OnResult<Boolean> handler) {
        getProductItem().putPath(getFetchPath() + "?serverMode=" + (serverMode ? 1 : 0), new OnResult<JSONObject>() {
            @Override
            public void result(JSONObject json, Throwable error) {
                if (error == null) setServerMode(serverMode);
                if (handler != null) handler.result(error == null, error);
            }
        });
    }

    public void observe(final OnResult<LeoPower> onUpdated) {
        addOnChangeListener(new OnSSEResult<LeoRootObject>() {
            @Override
            public void result(LeoRootObject item, JSONObject json, Throwable error) {
                onUpdated.result(LeoPower.this, error);
            }
        });
    }
}

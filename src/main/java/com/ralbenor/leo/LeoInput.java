package com.ralbenor.leo;

import com.ralbenor.NotificationCentre;
import com.ralbenor.leo.model._LeoInput;

import org.json.JSONException;
import org.json.JSONObject;

public class LeoInput extends _LeoInput {

    /** The product's inputs by ussi. */
    public enum Input {
        AIRPLAY("inputs/airplay"), BLUETOOTH("inputs/bluetooth"), CD("inputs/cd"), DAB_RADIO("inputs/dab"),
        FM_RADIO("inputs/fm"), HDMI("inputs/hdmi"), IRADIO("inputs/radio"), PLAY_QUEUE("inputs/playqueue"),
        QOBUZ("inputs/qobuz"), SPOTIFY("inputs/spotify"), TIDAL("inputs/tidal"), UPNP("inputs/upnp"),
        USB("inputs/usb");

        public final String rawValue;

        Input(String rawValue) {
            this.rawValue = rawValue;
        }
    }

    /** Posts Input.Updated whenever the product reports a change to this input. */
    private final OnSSEResult<LeoInput> _observer = new OnSSEResult<LeoInput>() {
        @Override
        public void result(LeoInput input, JSONObject data, Throwable error) {
            NotificationCentre.instance().postNotification(LeoKitNotification.Input.Updated, input, null);
        }
    };

    public LeoInput(JSONObject json, boolean halfling) throws JSONException {
        super(json, halfling);
    }

    public LeoInput(JSONObject json) throws JSONException {
        super(json);
    }

    public LeoInput(String ussi, String name, LeoProduct product) {
        super(ussi, name, product);
    }

    public void startObserving() {
        addOnChangeListener(_observer);
    }

    public void stopObserving() {
        removeOnChangeListener(_observer);
    }
}

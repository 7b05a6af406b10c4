/*
 * Models the FM radio input: it maps the numeric state to FMState and sends scan or step commands
 * as "?cmd=" GETs on the fetch path. Scans set the local state to SCANNING before the command is
 * sent. When a command fails, _sendCmd triggers an update and reports failure only once that
 * update has answered; a success is reported at once. The station USSI joins the input USSI and
 * the frequency, and favourite and preset checks use it.
 */
package com.ralbenor.leo;

import com.ralbenor.leo.model._LeoInputFM;
import com.ralbenor.util.Log;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class LeoInputFM extends _LeoInputFM {

    /**
     * fromValue never matches UNDEFINED, whose value is null, and returns it only as the fallback.
     */
    public enum FMState {
        IDLE(0), PLAYING(1), SCANNING(2), INITIALISING(3), UNDEFINED(null);

        private final Integer _value;

        private FMState(Integer value) {
            this._value = value;
        }

        public static FMState fromValue(int n) {
            for (FMState state : FMState.values()) {
                if (state.getValue() != null && state.getValue() == n) {
                    return state;
                }
            }
            return FMState.UNDEFINED;
        }

        public Integer getValue() {
            return _value;
        }
    };

    public LeoInputFM(JSONObject json) throws JSONException {
        super(json);
    }

    private LeoInputFM(String inputStr, String fetchPath, LeoProduct productItem) {
        super(inputStr, fetchPath, productItem);
    }

    public LeoInputFM(LeoProduct productItem) {
        this(LeoInput.Input.FM_RADIO.rawValue, "", productItem);
    }

    public FMState getFMState() {
        return FMState.fromValue(getState());
    }

    /**
     * On failure the caller gets false with the command's own error, inside the update callback;
     * the update's result and error are ignored. On success the caller gets true at once, with no
     * update.
     */
    private void _sendCmd(final String cmd, final OnResult<Boolean> result) {
        getProductItem().getPath(
                getFetchPath() + "?cmd=" + cmd, new OnResult<JSONObject>() {

                    @Override
                    public void result(JSONObject object, final Throwable firstError) {

                        if (firstError != null) {
                            update(new OnResult<LeoRootObject>() {

                                @Override
                                public void result(LeoRootObject rootObject, Throwable error) {
                                    result.result(false, firstError);
                                }
                            });
                            Log.e("LeoInputFM", "Command: " + cmd + " failed");
                        } else {
                            result.result(true, null);
                        }
                    }
                });
    }

    public void scanUp(OnResult<Boolean> result) {
        // The local state is not put back here if the command fails; only the update that failure
        // triggers can change it.
        setState(FMState.SCANNING.getValue().shortValue());
        _sendCmd("scanUp", result);
    }

    public void scanDown(OnResult<Boolean> result) {
        setState(FMState.SCANNING.getValue().shortValue());
        _sendCmd("scanDown", result);
    }

    public void scanStop(OnResult<Boolean> result) {
        // Unlike the scan commands, this sends the command without setting any local state first.
        _sendCmd("scanStop", result);
    }

    public void stepUp(OnResult<Boolean> result) {
        _sendCmd("stepUp", result);
    }

    public void stepDown(OnResult<Boolean> result) {
        _sendCmd("stepDown", result);
    }

    /**
     * For example, a USSI "radio" with frequency 98500 gives "radio/98500".
     */
    public String getStationUssi() {
        return getUssi() + "/" + getFrequency();
    }

    @Override
    public boolean isFavourite() {
        return getProductItem().FAVOURITES.getFavouriteForFavouriteUSSI(
                getStationUssi()) != null;
    }

    public boolean isPreset() {
        // Looks the favourite up twice, once to test it and once to read isPreset.
        if (getProductItem().FAVOURITES.getFavouriteForFavouriteUSSI(
                getStationUssi()) != null)
            return getProductItem().FAVOURITES
                    .getFavouriteForFavouriteUSSI(getStationUssi())
                    .isPreset();
        return false;
    }

    /**
     * An empty string when the frequency is 0.
     */
    public String getCurrentFrequency() {
        if (getFrequency() == 0) {
            return "";
        }

        // Divides by 1000 and uses Locale.US so the decimal point is always '.': 98500 becomes
        // "98.50 MHz".
        return String.format(Locale.US, "%.2f MHz", getFrequency() / 1000f);
    }
}

/*
 * Models the HDMI input, adding an auto-switch mode that maps the shorts 0, 1 and 2 to OFF,
 * SEMI_AUTO and AUTOMATIC. A flag records whether any JSON seen so far had "autoSwitching".
 * Without it, getAutoSwitchMode returns null and setAutoSwitchMode does nothing. Setting a mode
 * sends a PUT and changes the local value only when the callback reports no error.
 */
package com.ralbenor.leo;

import com.ralbenor.leo.model._LeoInputHDMI;

import org.json.JSONException;
import org.json.JSONObject;

public class LeoInputHDMI extends _LeoInputHDMI {

    public enum AutoSwitchMode {
        OFF,
        SEMI_AUTO,
        AUTOMATIC;

        /**
         * Values outside 0 to 2 give null.
         */
        public static AutoSwitchMode autoSwitchModeFromAutoSwitching(short v) {
            switch (v) {
                case 0:
                    return OFF;
                case 1:
                    return SEMI_AUTO;
                case 2:
                    return AUTOMATIC;
                default:
                    return null;
            }
        }

        /**
         * mode must be non-null, because a switch on a null enum throws NullPointerException. The
         * final return covers the case where no constant matches, which the compiler requires.
         */
        public static short autoSwitchingFromAutoSwitchMode(AutoSwitchMode mode) {
            switch (mode) {
                case OFF:
                    return 0;
                case SEMI_AUTO:
                    return 1;
                case AUTOMATIC:
                    return 2;
            }
            return 0;
        }
    }

    /**
     * Only ever set to true, so once any JSON has had the key the flag stays on even if later JSON
     * lacks it.
     */
    private boolean _hasAutoSwitching = false;

    public LeoInputHDMI(JSONObject json) throws JSONException {
        super(json);
        if (json.has("autoSwitching")) {
            _hasAutoSwitching = true;
        }
    }

    private LeoInputHDMI(String inputStr, String fetchPath, LeoProduct productItem) {
        super(inputStr, fetchPath, productItem);
    }

    public LeoInputHDMI(LeoProduct productItem) {
        this(LeoInput.Input.HDMI.rawValue, "", productItem);
    }

    @Override
    public void loadDataFromJSON(JSONObject json) throws JSONException {
        super.loadDataFromJSON(json);
        if (json.has("autoSwitching")) {
            _hasAutoSwitching = true;
        }
    }

    @Override
    public void updateDataFromJSON(JSONObject json) throws JSONException {
        super.updateDataFromJSON(json);
        if (json.has("autoSwitching")) {
            _hasAutoSwitching = true;
        }
    }

    /**
     * Also null when the stored value is outside 0 to 2.
     */
    public AutoSwitchMode getAutoSwitchMode() {
        if (_hasAutoSwitching)
            return AutoSwitchMode.autoSwitchModeFromAutoSwitching(
                    super.getAutoSwitching());
        return null;
    }

    public void setAutoSwitchMode(AutoSwitchMode mode) {
        if (_hasAutoSwitching) {
            // SEMI_AUTO is sent as "?autoSwitching=1" on the fetch path.
            final short autoSwitching = AutoSwitchMode.autoSwitchingFromAutoSwitchMode(mode);
            // The local value changes only when the PUT callback runs without an error.
            getProductItem().putPath(getFetchPath()+"?autoSwitching="+autoSwitching, new OnResult<JSONObject>() {

                @Override
                public void result(JSONObject result, Throwable error) {
                    if (error == null) {
                        LeoInputHDMI.this.setAutoSwitching(autoSwitching);
                    }
                }
            });
        }
    }
}

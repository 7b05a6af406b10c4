package com.ralbenor.leo;

import com.ralbenor.leo.model._LeoUserInterface;
import com.ralbenor.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Root class for the LEO user interface settings.
 */
public class LeoUserInterface extends _LeoUserInterface {
    private static final String TAG = "LeoUserInterface";

    public LeoUserInterface(String path, String name, LeoProduct product) {
        super(path, name, product);
    }

    public LeoUserInterface(JSONObject json) throws JSONException {
        super(json);
    }

    public LeoUserInterface(JSONObject json, boolean assumeDataIsComplete) throws JSONException {
        super(json, assumeDataIsComplete);
    }

    public LeoUserInterface(LeoProduct product) {
        this("userinterface", "", product);
    }

    /**
     * Turn the display auto off on or off (stay on)
     * @param displayAutoOff - auto-off on or off
     * @param onComplete - callback with any error
     */
    public void setDisplayAutoOff(final Boolean displayAutoOff, final OnResult<Boolean> onComplete) {
        // The value is sent as "true" or "false" (or "null"). The local field changes only when
        // there is no error and a response body came back. In every case the callback gets the
        // current stored value.
        String path = getFetchPath() + "?displayAutoOff=" + displayAutoOff;
        getProductItem().putPath(path, new OnResult<JSONObject>() {
            public void result(JSONObject object, Throwable error) {
                if (error == null && object != null) {
                    setDisplayAutoOff(displayAutoOff);
                    onComplete.result(isDisplayAutoOff(), null);
                } else {
                    onComplete.result(isDisplayAutoOff(), error);
                    if (error != null) Log.e(TAG, "setDisplayAutoOff: " + error.getMessage());
                }
            }
        });
    }

    /**
     * Check whether the light theme setting is available
     * @param onComplete callback with the result
     */
    public void hasLightTheme(final OnResult<Boolean> onComplete) {
        ensureComplete(new OnResult<Boolean>() {
            public void result(Boolean b, Throwable error) {
                onComplete.result(getLightTheme() != -1, null);
            }
        });
    }

    /**
     * Retrieve the light theme setting
     * @param onComplete callback with setting
     */
    public void getLightTheme(final OnResult<Short> onComplete) {
        // Refreshes from the server and then reports the stored value. Refresh errors are not
        // passed on, so a failed refresh reports the old value.
        update(new OnResult<LeoRootObject>() {
            public void result(LeoRootObject pI, Throwable error) {
                onComplete.result(getLightTheme(), null);
            }
        });
    }

    /**
     * Set the light theme
     * @param lightTheme the light theme setting
     * @param onComplete - callback with any error
     */
    public void setLightTheme(final int lightTheme, final OnResult<Short> onComplete) {
        // The callback is optional. The value is stored as a short only after a successful
        // response.
        String path = getFetchPath() + "?lightTheme=" + lightTheme;
        getProductItem().putPath(path, new OnResult<JSONObject>() {
            public void result(JSONObject object, Throwable error) {
                if (error == null && object != null) {
                    setLightTheme((short)lightTheme);
                } else if (error != null) {
                    Log.e(TAG, "setLightTheme: " + error.getMessage());
                }
                if (onComplete != null) {
                    onComplete.result(getLightTheme(), error);
                }
            }
        });
    }

    /**
     * Observe the LeoUserInterface for changes.
     * @param onUpdated callback for when the LeoUserInterface is updated.
     */
    public void observe(final OnResult<LeoUserInterface> onUpdated) {
        // Every change event is reported as this object, with only the error passed on.
        addOnChangeListener((obj, event, error) -> onUpdated.result(LeoUserInterface.this, error));
    }
}

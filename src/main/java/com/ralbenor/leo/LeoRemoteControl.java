/*
 * Wraps the remote-control model of a product and adds a call that switches motion detection on
 * the device, keeping the local flag in step with the server's reply.
 */
package com.ralbenor.leo;

import com.ralbenor.leo.model._LeoRemoteControl;
import com.ralbenor.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class LeoRemoteControl extends _LeoRemoteControl {
    private static final String TAG = "LeoRemoteControl";

    //region Constructors
    public LeoRemoteControl(JSONObject json, boolean process) throws JSONException {
        super(json, process);
    }

    public LeoRemoteControl(JSONObject json) throws JSONException {
        super(json);
    }

    public LeoRemoteControl(String path, String name, LeoProduct product) {
        super(path, name, product);
    }

    public LeoRemoteControl(LeoProduct product) {
        this("remotecontrol", "", product);
    }
    //endregion

    //region Public Utility Methods
    public void setMotionDetectEnable(final Boolean enable, final LeoRootObject.OnResult<Boolean> onComplete) {
        // The flag is sent as 1 or 0 in the query string.
        String endpoint = getFetchPath() + "?motionDetectEnable=" + (enable?1:0);
        getProductItem().putPath(endpoint, new LeoRootObject.OnResult<JSONObject>() {
            @Override
            public void result(JSONObject value, Throwable error) {
                // Local state changes only after a successful, non-empty reply; on an error or a
                // null reply the callback gets the unchanged current value, and errors are also
                // logged.
                if (error != null || value == null) {
                    onComplete.result(isMotionDetectEnable(), error);
                    if (error != null) {
                        Log.e(TAG, "setMotionDetectEnable: " + error.getMessage());
                    }
                }
                else {
                    // The cached flag is updated first so the value reported next reflects the
                    // accepted request.
                    setMotionDetectEnable(enable);
                    onComplete.result(isMotionDetectEnable(), null);
                }
            }
        });
    }
    //endregion
}

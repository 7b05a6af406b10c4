package com.ralbenor.leo;

import com.ralbenor.leo.model._LeoUpdate;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Root class for LEO Software Updates.
 */
public class LeoUpdate extends _LeoUpdate
{
    private static final String TAG = "LeoUpdate";

    /**
     * Not read or written by any code in this class.
     */
    private OnSSEResult<LeoUpdate> _updateEventSource;

    /**
     * update notifications.
     */
    public enum Notification
    {
        Changed;
    }

    /**
     * Create from a path, a name and a product
     */
    public LeoUpdate(String path, String name, LeoProduct product)
    {
        super(path, name, product);
    }

    /**
     * Create from json
     */
    public LeoUpdate(JSONObject json) throws JSONException {
        super(json);
    }


    public LeoUpdate(JSONObject json, boolean assumeDataIsComplete) throws JSONException {
        super(json, assumeDataIsComplete);
    }

    /**
     * Create from a product
     */
    public LeoUpdate(LeoProduct product)
    {
        this("update", "", product);
    }

    /**
     * load initial data from json
     */
    @Override
    public void loadDataFromJSON(JSONObject json) throws JSONException {
        super.loadDataFromJSON(json);
    }

    /**
     * Update the data using this json.
     */
    @Override
    public void updateDataFromJSON(JSONObject json) throws JSONException {
        super.updateDataFromJSON(json);
    }

    /**
     * Start the update of the firmware on Leo
     * @param onComplete callback for when the firmware update is started. If an Error occurs it will be populated.
     */
    public void updateFirmware(final OnResult<JSONObject> onComplete)
    {
        String path = "/update?cmd=start_update";
        getProductItem().getPath(path, onComplete);
    }

    /**
     * Request the firmware versions from the server
     * @param onComplete callback for when the request completes. If an Error occurs it will be populated.
     */
    public void getVersions(final OnResult<JSONObject> onComplete)
    {
        String path = "/update?cmd=get_versions";
        getProductItem().getPath(path, onComplete);
    }

    /**
     * Observe the LeoUpdate for changes.
     * @param onUpdated callback for when the LeoUpdate is updated.
     */
    public void observe(final OnResult<LeoUpdate> onUpdated)
    {
        // Every change event is reported as this object, with only the error passed on.
        addOnChangeListener(new OnSSEResult<LeoRootObject>() {
            @Override
            public void result(LeoRootObject object, JSONObject event, Throwable error) {
                onUpdated.result(LeoUpdate.this, error);
            }
        });
    }


    public boolean isUpdating()
    {
        short state = getState();
        // states 3 to 5 are the updating states
        return state == 3 || state == 4 || state == 5;
    }

    /**
     * Sets the flag locally and notifies listeners; nothing is sent to the server.
     */
    public void testShowFirmwareUpdateAvailable(boolean showUpdateAvailable) {
        setShowUpdateAvailable(showUpdateAvailable);
        notifyUpdate();
    }
}

package com.ralbenor.leo.model;

import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.LeoUSSIObject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Network settings: current value, hostname, share credentials and workgroup, plus an SMBv1 flag
 * tracked together with whether it was reported.
 */
public class _LeoNetwork extends LeoUSSIObject {

    private String _current;
    private String _hostname;
    private String _shareIndexNames;
    private String _sharePassword;
    private String _shareUserName;
    private String _workgroup;
    private boolean _hasSmbv1 = false;
    private boolean _isSmbv1Enabled = false;

    public _LeoNetwork(String nodeId, String usn, LeoProduct product) {
        super(nodeId, usn, product);
        initAllRelationships();
    }

    public _LeoNetwork(JSONObject object) throws JSONException {
        this(object, true);
    }

    /**
     * isHalfling is applied after parsing and overrides any clearing caused by a "version" key.
     */
    public _LeoNetwork(JSONObject object, boolean isHalfling) throws JSONException {
        super(object);
        initAllRelationships();
        initFromJSON(object, true);
        setHalfling(isHalfling);
    }

    public void loadDataFromJSON(JSONObject object) throws JSONException {
        super.loadDataFromJSON(object);
        initFromJSON(object, true);
    }

    public void updateDataFromJSON(JSONObject object) throws JSONException {
        super.updateDataFromJSON(object);
        initFromJSON(object, false);
    }

    private void initFromJSON(JSONObject propertyObject, boolean firstTime) throws JSONException {

        if (propertyObject != null) {

            // On a full load each key below resets to "" when absent; updates change only the keys
            // they carry.
            if (firstTime || propertyObject.has("current")) {
                String current = propertyObject.optString("current", "");
                this.setCurrent(current);
            }
            if (firstTime || propertyObject.has("hostname")) {
                String hostname = propertyObject.optString("hostname", "");
                this.setHostname(hostname);
            }
            if (firstTime || propertyObject.has("shareIndexNames")) {
                String shareIndexNames = propertyObject.optString("shareIndexNames", "");
                this.setShareIndexNames(shareIndexNames);
            }
            if (firstTime || propertyObject.has("sharePassword")) {
                String sharePassword = propertyObject.optString("sharePassword", "");
                this.setSharePassword(sharePassword);
            }
            if (firstTime || propertyObject.has("shareUserName")) {
                String shareUserName = propertyObject.optString("shareUserName", "");
                this.setShareUserName(shareUserName);
            }
            if (firstTime || propertyObject.has("workgroup")) {
                String workgroup = propertyObject.optString("workgroup", "");
                this.setWorkgroup(workgroup);
            }
            // Unlike the other keys, this is recomputed on every parse, full or incremental, so an
            // update without "sambaSMB1" reports the property as absent.
            _hasSmbv1 = propertyObject.has("sambaSMB1");
            if (_hasSmbv1) {
                // Values other than true/false or their string forms give false. When the key is
                // absent this field is left as it was and may hold a value from an earlier parse.
                _isSmbv1Enabled = propertyObject.optBoolean("sambaSMB1", false);
            }
        }

        // if the JSON has been retrieved via the resource route or via a WS incremental change,
        // flag this object as no longer being a halfling.
        if ((propertyObject != null) && !propertyObject.isNull("version")) {
            this.setHalfling(false);
        }
    }



    private void initAllRelationships() {

    }

    public String getCurrent() {
        return _current;
    }
    public void setCurrent(String value) {
        _current = value;
    }
    public String getHostname() {
        return _hostname;
    }
    public void setHostname(String value) {
        _hostname = value;
    }
    public String getShareIndexNames() {
        return _shareIndexNames;
    }
    public void setShareIndexNames(String value) {
        _shareIndexNames = value;
    }
    public String getSharePassword() {
        return _sharePassword;
    }
    public void setSharePassword(String value) {
        _sharePassword = value;
    }
    public String getShareUserName() {
        return _shareUserName;
    }
    public void setShareUserName(String value) {
        _shareUserName = value;
    }
    public String getWorkgroup() {
        return _workgroup;
    }
    public void setWorkgroup(String value) {
        _workgroup = value;
    }

    /**
     * indicates whether the 'sambaSMB1' property exists on this device.
     *
     * @return {@code true} if the last parsed JSON contained the 'sambaSMB1' property
     */
    public boolean hasSmbv1Property() {
        return _hasSmbv1;
    }

    /**
     * The Boolean argument is unboxed, so passing null throws NullPointerException.
     */
    protected void setSmbv1Property(Boolean hasSmbv1) {
        _hasSmbv1 = hasSmbv1;
    }

    /**
     * indicates whether SMBv1 is enabled on this device.  If the {@link #hasSmbv1Property() property
     * does not exist}, this property will return {@code false}, so be sure to first check if the
     * property exists if you need to know the initial state of SMBv1.
     *
     * @return the SMBv1 enabled state, or {@code false} if not exists
     */
    public boolean isSmbv1Enabled() {
        return _isSmbv1Enabled;
    }

    /**
     * The Boolean argument is unboxed, so passing null throws NullPointerException.
     */
    protected void setSmbv1Enabled(Boolean isSmbv1Enabled) {
        _isSmbv1Enabled = isSmbv1Enabled;
    }
}

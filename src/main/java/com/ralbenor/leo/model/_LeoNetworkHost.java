/*
 * Holds a network host's name, share index names, share credentials, rescan rate and workgroup,
 * all as strings parsed from JSON, on top of what LeoDevice provides. The JSON constructors and
 * loadDataFromJSON parse with firstTime true, so every field is reset and missing keys become
 * empty strings. updateDataFromJSON parses with false, so only keys in the update overwrite stored
 * values. Parsing clears the halfling flag when the JSON has a non-null "version".
 */
package com.ralbenor.leo.model;

import com.ralbenor.leo.LeoDevice;
import com.ralbenor.leo.LeoProduct;

import org.json.JSONException;
import org.json.JSONObject;

public class _LeoNetworkHost extends LeoDevice {

    private String _hostName;
    private String _shareIndexNames;
    private String _sharePassword;
    /**
     * Kept as the text received; nothing here parses it into a number.
     */
    private String _shareRescanRate;
    private String _shareUserName;
    private String _workgroup;

    public _LeoNetworkHost(String nodeId, String usn, LeoProduct product) {
        super(nodeId, usn, product);
        initAllRelationships();
    }

    public _LeoNetworkHost(JSONObject object) throws JSONException {
        this(object, true);
    }

    public _LeoNetworkHost(JSONObject object, boolean isHalfling) throws JSONException {
        super(object);
        initAllRelationships();
        initFromJSON(object, true);
        // Runs after initFromJSON, so the caller's flag overrides any clearing done because of a
        // "version" key.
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

            // On an update the has() check keeps the existing value when the key is absent; on a
            // full load an absent key yields "" instead.
            if (firstTime || propertyObject.has("hostName")) {
                String hostName = propertyObject.optString("hostName", "");
                this.setHostName(hostName);
            }
            if (firstTime || propertyObject.has("shareIndexNames")) {
                String shareIndexNames = propertyObject.optString("shareIndexNames", "");
                this.setShareIndexNames(shareIndexNames);
            }
            if (firstTime || propertyObject.has("sharePassword")) {
                // optString turns a non-string value such as a number into its text form, so the
                // stored password is always a String.
                String sharePassword = propertyObject.optString("sharePassword", "");
                this.setSharePassword(sharePassword);
            }
            if (firstTime || propertyObject.has("shareRescanRate")) {
                String shareRescanRate = propertyObject.optString("shareRescanRate", "");
                this.setShareRescanRate(shareRescanRate);
            }
            if (firstTime || propertyObject.has("shareUserName")) {
                String shareUserName = propertyObject.optString("shareUserName", "");
                this.setShareUserName(shareUserName);
            }
            if (firstTime || propertyObject.has("workgroup")) {
                String workgroup = propertyObject.optString("workgroup", "");
                this.setWorkgroup(workgroup);
            }
        }

        // if the JSON has been retrieved via the resource route or via a WS incremental change,
        // flag this object as no longer being a halfling.
        if ((propertyObject != null) && !propertyObject.isNull("version")) {
            this.setHalfling(false);
        }
    }

    /**
     * Has no body, so the constructors' call to it changes nothing for this type.
     */
    private void initAllRelationships() {

    }

    public String getHostName() {
        return _hostName;
    }
    public void setHostName(String value) {
        _hostName = value;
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
    public String getShareRescanRate() {
        return _shareRescanRate;
    }
    public void setShareRescanRate(String value) {
        _shareRescanRate = value;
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

}

/*
 * Stores a bitrate, a username, an integer authentication value and an OAuth identifier, all read
 * from JSON. The JSON constructors and loadDataFromJSON set every field, using "" or 0 for missing
 * keys. updateDataFromJSON touches only the keys the update contains. A non-null "version" key
 * clears the halfling flag, which the JSON constructors then override with their own argument.
 */
package com.ralbenor.leo.model;

import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.LeoUSSIObject;

import org.json.JSONException;
import org.json.JSONObject;

public class _LeoTidal extends LeoUSSIObject {

    private String _bitrate;
    private String _username;
    /**
     * Boxed, so it stays null for objects built from type, ussi and product until JSON supplies a
     * value. JSON loading itself never yields null, since a missing key under replace gives 0.
     */
    private Integer _authentication;
    private String _oAuthIdent;

    public _LeoTidal(String type, String ussi, LeoProduct product) {
        super(type, ussi, product);
        initAllRelationships();
    }

    public _LeoTidal(JSONObject data) throws JSONException {
        this(data, /* halfling: */ true);
    }

    public _LeoTidal(JSONObject data, boolean halfling) throws JSONException {
        super(data);
        initAllRelationships();
        initFromJSON(data, /* replace: */ true);
        setHalfling(halfling);
    }

    public void loadDataFromJSON(JSONObject data) throws JSONException {
        super.loadDataFromJSON(data);
        initFromJSON(data, /* replace: */ true);
    }

    public void updateDataFromJSON(JSONObject data) throws JSONException {
        super.updateDataFromJSON(data);
        initFromJSON(data, /* replace: */ false);
    }

    private void initFromJSON(JSONObject data, boolean replace) throws JSONException {
        if (data != null) {
            // Each field follows the same rule: replace writes it even when the key is absent,
            // using the default, and an update without the key keeps the old value.
            if (replace || data.has("bitrate")) {
                setBitrate(data.optString("bitrate", ""));
            }
            if (replace || data.has("username")) {
                setUsername(data.optString("username", ""));
            }
            if (replace || data.has("authentication")) {
                setAuthentication(data.optInt("authentication", 0));
            }
            if (replace || data.has("oauthIdent")) {
                setOAuthIdent(data.optString("oauthIdent", ""));
            }
        }
        if ((data != null) && !data.isNull("version")) {
            setHalfling(false);
        }
    }

    private void initAllRelationships() {
    }

    private void initJSONRelationships(JSONObject data, boolean replace) {
    }

    public String getBitrate() {
        return _bitrate;
    }

    public void setBitrate(String string) {
        _bitrate = string;
    }

    public String getUsername() {
        return _username;
    }

    public void setUsername(String string) {
        _username = string;
    }

    public Integer getAuthentication() {
        return _authentication;
    }

    public void setAuthentication(Integer val) {
        _authentication = val;
    }

    public String getOAuthIdent() {
        return _oAuthIdent;
    }

    public void setOAuthIdent(String string) {
        _oAuthIdent = string;
    }
}

/*
 * Describes one player in a multiroom group: client type, IP address, client flag, manufacturer,
 * udn and a parent group reference. JSON enters through the constructors or loadDataFromJSON,
 * which reset every field, or through updateDataFromJSON, which applies only the keys present.
 * Both paths go through initFromJSON, which also clears the halfling flag when "version" is
 * non-null. The client flag is kept as a nullable Boolean so that unknown can be told apart from
 * false.
 */
package com.ralbenor.leo.model;

import com.ralbenor.leo.LeoMultiroom;
import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.LeoUSSIObject;

import org.json.JSONException;
import org.json.JSONObject;

public class _LeoMultiroomPlayer extends LeoUSSIObject {

    private short _clientType;
    private String _ipAddress;
    /**
     * Null means the last full load had no "isClient" key; isClient() reads null as false, and
     * hasIsClient() exposes the difference.
     */
    private Boolean _isClient;
    private String _manufacturer;
    private String _udn;
    private LeoMultiroom _parent;

    public _LeoMultiroomPlayer(String nodeId, String usn, LeoProduct product) {
        super(nodeId, usn, product);
        initAllRelationships();
    }

    public _LeoMultiroomPlayer(JSONObject object) throws JSONException {
        this(object, true);
    }

    public _LeoMultiroomPlayer(JSONObject object, boolean isHalfling) throws JSONException {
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

            if (firstTime || propertyObject.has("clientType")) {
                short clientType = (short)propertyObject.optInt("clientType", 0);
                this.setClientType(clientType);
            }
            if (firstTime || propertyObject.has("ipAddress")) {
                String ipAddress = propertyObject.optString("ipAddress", "");
                this.setIpAddress(ipAddress);
            }
            if (firstTime || propertyObject.has("isClient")) {
                // The flag may arrive as "1" or "0", or as a JSON boolean. "1" gives true and "0"
                // gives false. A JSON true is read by optString as "true", matches neither, and
                // falls to optBoolean, which yields true.
                String strBoolean = propertyObject.optString("isClient", "");
                if (strBoolean.equals("1")) {
                    this.setIsClient(true);
                }
                else if (strBoolean.equals("0")){
                    this.setIsClient(false);
                }
                else {
                    // Without the key, reached only on a full load, the flag becomes null, not
                    // false. A present value such as "yes" ends up false through optBoolean.
                    if (propertyObject.has("isClient")) {
                        boolean isClient = propertyObject.optBoolean("isClient", false);
                        this.setIsClient(isClient);
                    }
                    else {
                        this.setIsClient(null);
                    }
                }
            }
            if (firstTime || propertyObject.has("manufacturer")) {
                String manufacturer = propertyObject.optString("manufacturer", "");
                this.setManufacturer(manufacturer);
            }
            if (firstTime || propertyObject.has("udn")) {
                String udn = propertyObject.optString("udn", "");
                this.setUdn(udn);
            }
        }

        initJSONRelationships(propertyObject, firstTime);

        // if the JSON has been retrieved via the resource route or via a WS incremental change,
        // flag this object as no longer being a halfling.
        if ((propertyObject != null) && !propertyObject.isNull("version")) {
            this.setHalfling(false);
        }
    }

    /**
     * Empty, so the parent reference is never set from JSON; only setParentItem changes it.
     */
    private void initJSONRelationships(JSONObject rels, boolean firstTime) {

    }

    private void initAllRelationships() {

        _parent = null;
    }

    public short getClientType() {
        return _clientType;
    }
    public void setClientType(short value) {
        _clientType = value;
    }
    public String getIpAddress() {
        return _ipAddress;
    }
    public void setIpAddress(String value) {
        _ipAddress = value;
    }
    /**
     * Treats an unknown (null) flag as false; check hasIsClient first when the difference matters.
     */
    public boolean isClient() {
        boolean result = false;
        if ((_isClient != null) && _isClient.booleanValue()) {
            result = true;
        }
        return result;
    }
    public void setIsClient(Boolean value) {
        _isClient = value;
    }
    /**
     * True once any value has been parsed or set, including false.
     */
    public boolean hasIsClient() {
        boolean result = false;
        if (_isClient != null) {
            result = true;
        }
        return result;
    }
    public String getManufacturer() {
        return _manufacturer;
    }
    public void setManufacturer(String value) {
        _manufacturer = value;
    }
    public String getUdn() {
        return _udn;
    }
    public void setUdn(String value) {
        _udn = value;
    }


    public LeoMultiroom getParentItem() {
        return _parent;
    }
    public void setParentItem(LeoMultiroom item) {
        _parent = item;
    }

}

/*
 * Models one network interface: a DHCP flag plus DNS servers, gateway, IP address, MAC address and
 * netmask, parsed from JSON. Constructors and loadDataFromJSON parse with firstTime true, which
 * resets each field. updateDataFromJSON parses with false and applies only the keys present. The
 * DHCP flag is a nullable Boolean so a missing value stays distinct from false; isDhcp and hasDhcp
 * read it in those two ways.
 */
package com.ralbenor.leo.model;

import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.LeoUSSIObject;

import org.json.JSONException;
import org.json.JSONObject;

public class _LeoNetworkInterface extends LeoUSSIObject {

    /**
     * Null when the last full load had no "dhcp" key.
     */
    private Boolean _dhcp;
    private String _dns1;
    private String _dns2;
    private String _gateway;
    private String _ipAddress;
    private String _macAddress;
    private String _mask;

    public _LeoNetworkInterface(String nodeId, String usn, LeoProduct product) {
        super(nodeId, usn, product);
        initAllRelationships();
    }

    public _LeoNetworkInterface(JSONObject object) throws JSONException {
        this(object, true);
    }

    public _LeoNetworkInterface(JSONObject object, boolean isHalfling) throws JSONException {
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

            if (firstTime || propertyObject.has("dhcp")) {
                // "1" and "0" are mapped directly. Any other value, such as a JSON true read as
                // "true", falls through to optBoolean, and text it cannot read as a boolean
                // becomes false.
                String strBoolean = propertyObject.optString("dhcp", "");
                if (strBoolean.equals("1")) {
                    this.setDhcp(true);
                }
                else if (strBoolean.equals("0")){
                    this.setDhcp(false);
                }
                else {
                    if (propertyObject.has("dhcp")) {
                        boolean dhcp = propertyObject.optBoolean("dhcp", false);
                        this.setDhcp(dhcp);
                    }
                    else {
                        // Reached only on a full load without the key, so the flag becomes unknown
                        // rather than false.
                        this.setDhcp(null);
                    }
                }
            }
            if (firstTime || propertyObject.has("dns1")) {
                // Each address is stored as text exactly as optString returns it; a missing key on
                // a full load leaves "".
                String dns1 = propertyObject.optString("dns1", "");
                this.setDns1(dns1);
            }
            if (firstTime || propertyObject.has("dns2")) {
                String dns2 = propertyObject.optString("dns2", "");
                this.setDns2(dns2);
            }
            if (firstTime || propertyObject.has("gateway")) {
                String gateway = propertyObject.optString("gateway", "");
                this.setGateway(gateway);
            }
            if (firstTime || propertyObject.has("ipAddress")) {
                String ipAddress = propertyObject.optString("ipAddress", "");
                this.setIpAddress(ipAddress);
            }
            if (firstTime || propertyObject.has("macAddress")) {
                String macAddress = propertyObject.optString("macAddress", "");
                this.setMacAddress(macAddress);
            }
            // The JSON key is "netmask", but the value is stored through setMask, so getMask
            // returns it.
            if (firstTime || propertyObject.has("netmask")) {
                String netmask = propertyObject.optString("netmask", "");
                this.setMask(netmask);
            }
        }

        // if the JSON has been retrieved via the resource route or via a WS incremental change,
        // flag this object as no longer being a halfling.
        if ((propertyObject != null) && !propertyObject.isNull("version")) {
            // Only a non-null "version" clears the flag; a partial update without it leaves the
            // halfling state as it was.
            this.setHalfling(false);
        }
    }

    private void initAllRelationships() {

    }

    /**
     * Returns false both for a disabled flag and for an unknown one; hasDhcp tells them apart.
     */
    public boolean isDhcp() {
        boolean result = false;
        if ((_dhcp != null) && _dhcp.booleanValue()) {
            result = true;
        }
        return result;
    }
    public void setDhcp(Boolean value) {
        _dhcp = value;
    }

    /**
     * True once any "dhcp" value has been parsed or set, even false.
     */
    public boolean hasDhcp() {
        boolean result = false;
        if (_dhcp != null) {
            result = true;
        }
        return result;
    }
    public String getDns1() {
        return _dns1;
    }
    public void setDns1(String value) {
        _dns1 = value;
    }
    public String getDns2() {
        return _dns2;
    }
    public void setDns2(String value) {
        _dns2 = value;
    }
    public String getGateway() {
        return _gateway;
    }
    public void setGateway(String value) {
        _gateway = value;
    }
    public String getIpAddress() {
        return _ipAddress;
    }
    public void setIpAddress(String value) {
        _ipAddress = value;
    }
    public String getMacAddress() {
        return _macAddress;
    }
    public void setMacAddress(String value) {
        _macAddress = value;
    }
    public String getMask() {
        return _mask;
    }
    public void setMask(String value) {
        _mask = value;
    }
}

/*
 * Models one network interface and pushes its IP settings to the product in a single PUT built
 * from the current field values.
 */
package com.ralbenor.leo;

import com.ralbenor.leo.model._LeoNetworkInterface;
import com.ralbenor.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LeoNetworkInterface extends _LeoNetworkInterface {

    private static final String TAG = "LeoNetworkInterface";


    public LeoNetworkInterface(JSONObject jsonObject, boolean initExtraKeys) throws JSONException {
        super(jsonObject, initExtraKeys);
    }
    public LeoNetworkInterface(JSONObject jsonObject) throws JSONException {
        super(jsonObject);
    }
    public LeoNetworkInterface(String fetchPath, String name, LeoProduct product) {
        super(fetchPath, name, product);
    }

    public void putAllSettings(final LeoRootObject.OnResult<JSONObject> completion) {

        String fetchPath = this.getFetchPath();

        String url = fetchPath;
        // With DHCP on the query is only "?dhcp=1". With it off the address, gateway and netmask
        // follow, and each DNS entry is added only when it is non-empty.
        url += "?dhcp=" + (this.isDhcp() ? "1" : "0");
        if (!this.isDhcp()) {
            url += "&ipAddress=" + this.getIpAddress();
            url += "&gateway=" + this.getGateway();
            url += "&netmask=" + this.getMask();

            if (!StringUtils.isEmpty(getDns1())) {
                url += "&dns1=" + getDns1();
            }

            if (!StringUtils.isEmpty(getDns2())) {
                url += "&dns2=" + getDns2();
            }
        }

        // The caller's completion receives the product's raw response.
        this.getProductItem().putPath(url, completion);
    }

    public void connectToWirelessNetwork(String ssid, String password, LeoRootObject.OnResult<LeoNetworkInterface> completion) {

    }
}

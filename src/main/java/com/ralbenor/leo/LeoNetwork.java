/*
 * Holds the product's network host settings under the "network" path and changes them one field at
 * a time. Each field change becomes a PUT to "/network" with a single URL-encoded query parameter.
 * It can also be filled from a domain Network entity, look up the interface currently in use, read
 * the wired or wireless MAC address, toggle SMB1 and register change observers. All results come
 * back asynchronously through OnResult callbacks, and the handlers passed in are required to be
 * non-null.
 */
package com.ralbenor.leo;

import com.ralbenor.leo.model._LeoNetwork;
import com.ralbenor.leoapi.domain.entities.network.Network;
import com.ralbenor.leoapi.domain.entities.network.NetworkInterfaceType;

import java.net.ConnectException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class LeoNetwork extends _LeoNetwork {
    private static final String TAG = "LeoNetwork";

    public LeoNetwork(JSONObject jsonObject, boolean initExtraKeys) throws JSONException {
        super(jsonObject, initExtraKeys);
    }
    public LeoNetwork(JSONObject jsonObject) throws JSONException {
        super(jsonObject);
    }
    public LeoNetwork(String fetchPath, String name, LeoProduct product) {
        super(fetchPath, name, product);
    }


    public LeoNetwork(LeoProduct product) {
        this("network", "Network", product);
    }



    /**
     * A Wired interface maps to "network/wired". Any other value, including null, maps to
     * "network/wireless".
     */
    public LeoNetwork(LeoProduct item, Network network) {
        this(item);
        if (network.getCurrent() == NetworkInterfaceType.Wired) {
            this.setCurrent("network/wired");
        } else  {
            this.setCurrent("network/wireless");
        }
        this.setHostname(network.getFriendlyName());
        this.setShareIndexNames(network.getShareIndexNames());
        this.setSharePassword(network.getSharePassword());
        this.setShareUserName(network.getShareUserName());
        this.setWorkgroup(network.getWorkgroup());
        // SMB1 counts as enabled only when the entity's value is non-null and true. The property
        // flag records whether the entity supplied a value at all.
        this.setSmbv1Enabled(Boolean.valueOf(network.getSambaSmb1() != null && network.getSambaSmb1()));
        this.setSmbv1Property(network.getSambaSmb1() != null);
        this.setHalfling(false);
    }

    public void setHostName(String hostname, OnResult<Boolean> completion) {
        setHostValue("hostname", hostname, completion);
    }

    public void updateWorkgroup(String workgroup, OnResult<Boolean> completion) {
        setHostValue("workgroup", workgroup, completion);
    }

    public void updateUsername(String username, OnResult<Boolean> completion) {
        setHostValue("shareUserName", username, completion);
    }

    public void updatePassword(String password, OnResult<Boolean> completion) {
        setHostValue("sharePassword", password, completion);
    }

    public void updateShareIndexNames(String shareIndexes, OnResult<Boolean> completion) {
        setHostValue("shareIndexNames", shareIndexes, completion);
    }

    private void setHostValue(String node, String value, final OnResult<Boolean> resultHandler) {

        // A null or empty node reports false with no error and sends nothing. Every wrapper passes
        // a fixed non-empty node, so this only guards direct calls.
        if (node== null || node.length() <= 0) {
            resultHandler.result(false, null);
            return;
        }

        try {
            // Non-ASCII text is encoded as UTF-8. For node "workgroup" and value "My Group" the
            // path becomes "/network?workgroup=My+Group".
            value = URLEncoder.encode(value, "UTF-8");
        } catch (Exception ex) {
        }

        String path = "/network?" + node + "=" + value;

        this.getProductItem().putPath(path, new OnResult<JSONObject>() {
            @Override
            public void result(JSONObject value, Throwable error) {
                // Success here means a non-null response, not merely the absence of an error.
                resultHandler.result(value != null, error);
            }
        });
    }

    public void getNetworkInterface(final OnResult<LeoNetworkInterface> resultHandler) {
        // Refreshes this object first, allowing a cached copy, so that the current interface ussi
        // is known.
        this.ensureComplete(new OnResult<Boolean>() {
            @Override
            public void result(Boolean value, Throwable error) {
                if (error != null) {
                    resultHandler.result(null, error);
                } else {
                    final String ussi = LeoNetwork.this.getCurrent();
                    if (ussi == null) {
                        // A null current interface after a successful refresh is reported as a
                        // ConnectException.
                        resultHandler.result(null, new ConnectException());
                    } else {
                        // The interface is built from the current ussi, for example
                        // "network/wired", and completed before it is returned.
                        final LeoNetworkInterface networkInterface = new LeoNetworkInterface(ussi, "NetworkInterface", LeoNetwork.this.getProductItem());
                        networkInterface.ensureComplete(new OnResult<Boolean>() {
                            @Override
                            public void result(Boolean value, Throwable error) {
                                if (error != null) {
                                    resultHandler.result(null, error);
                                } else {
                                    resultHandler.result(networkInterface, null);
                                }
                            }
                        }, true);
                    }
                }
            }
        }, true);
    }

    public void getWiredMacAddress(OnResult<String> resultHandler) {
        this.getMacAddress(true, resultHandler);
    }

    public void getWirelessMacAddress(OnResult<String> resultHandler) {
        this.getMacAddress(false, resultHandler);
    }

    void getMacAddress(final boolean wired, final OnResult<String> resultHandler) {

        // Requests "<fetchPath>/wired" or "<fetchPath>/wireless", for example "network/wired".
        String fetchPath = getFetchPath() + "/" + (wired ? "wired" : "wireless");
        LeoProduct product = this.getProductItem();
        product.getPath(fetchPath, new OnResult<JSONObject>() {
            @Override
            public void result(JSONObject value, Throwable error) {
                if (error == null) {
                    // A response without "macAddress" yields an empty string rather than null.
                    resultHandler.result(value.optString("macAddress", ""), null) ;
                } else {
                    resultHandler.result(null, error);
                }
            }
        });
    }

    public void setSmbv1Enabled(final boolean enable, final OnResult<JSONObject> resultHandler) {
        LeoProduct product = getProductItem();
        String fetchPath = getFetchPath();
        // The product takes the flag as "1" or "0" in the sambaSMB1 query parameter.
        String value = enable ? "1" : "0";
        product.putPath(fetchPath + "?sambaSMB1=" + value, new OnResult<JSONObject>() {
            @Override
            public void result(JSONObject value, Throwable error) {

                if (error == null) {
                    // The local value changes only after the product accepts the change. The
                    // handler is called either way, with the raw response.
                    setSmbv1Enabled(Boolean.valueOf(enable));
                }

                resultHandler.result(value, error);
            }
        });
    }

    /**
     * As with LeoMultiroom, each call adds one more listener, and every change invokes it with
     * this object.
     */
    public void observe(final OnResult<LeoNetwork> onUpdated) {
        this.addOnChangeListener(new LeoRootObject.OnSSEResult<LeoRootObject>() {
            @Override
            public void result(LeoRootObject value, JSONObject data, Throwable error) {
                onUpdated.result(LeoNetwork.this, error);
            }
        });
    }
}

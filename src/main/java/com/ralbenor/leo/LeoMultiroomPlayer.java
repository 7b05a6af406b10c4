/*
 * Presents one multiroom player to client code through the MultiroomClient interface, mapping its
 * identifier, name and client status onto the model's udn, IP address, name and isClient fields.
 * Two local display flags, volume on by default and spinner off, are kept only in memory and never
 * sent to the product. Joining or leaving a group is a PUT command on the player's own fetch path,
 * and the local client flag changes only when that request succeeds.
 */
package com.ralbenor.leo;

import com.ralbenor.MultiroomClient;
import com.ralbenor.leo.model._LeoMultiroomPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class LeoMultiroomPlayer extends _LeoMultiroomPlayer implements MultiroomClient {
    public LeoMultiroomPlayer(String fetchPath, String name, LeoProduct product) {
        super(fetchPath, name, product);
    }
    public LeoMultiroomPlayer(JSONObject jsonObject) throws JSONException {
        super(jsonObject);
    }
    public LeoMultiroomPlayer(JSONObject jsonObject, boolean initExtraKeys) throws JSONException {
        super(jsonObject, initExtraKeys);
    }

    private boolean _showVolume = true;
    private boolean _showSpinner = false;


    public boolean shouldShowVolume() {
        return _showVolume;
    }

    public void setShowVolume(boolean _showVolume) {
        this._showVolume = _showVolume;
    }

    public boolean shouldShowSpinner() {
        return _showSpinner;
    }

    public void setShowSpinner(boolean _showSpinner) {
        this._showSpinner = _showSpinner;
    }

    public String getMRUDN() {
        return this.getUdn();
    }

    public String getMRClientIdentifier() {
        // The identifier depends on both udn and IP address, so it changes if the player's address
        // changes.
        return MultiroomClient.Helper.makeMRClientId(this.getUdn(), this.getIpAddress());
    }

    public String getMRClientName() {
        return this.getName();
    }

    public boolean isMRClient() {
        return this.isClient();
    }

    public void addToGroup(final LeoRootObject.OnResult<Boolean> completion) {
        LeoProduct item = getProductItem();

        // Sends "<fetchPath>?cmd=addToGroup" as a PUT and ignores the response body.
        String path = this.getFetchPath() + "?cmd=addToGroup";
        item.putPath(path, new LeoRootObject.OnResult<JSONObject>() {
            @Override
            public void result(JSONObject value, Throwable error) {
                if (error == null) {
                    // The local flag is set only after a successful response, so it never runs
                    // ahead of the product.
                    setIsClient(true);
                }
                if (completion != null) {
                    completion.result(error == null, error);
                }
            }
        });
    }

    public void leaveGroup(final LeoRootObject.OnResult<Boolean> completion) {
        LeoProduct item = getProductItem();

        // Mirrors addToGroup with the leaveGroup command, and on success clears the client flag
        // instead.
        String path = this.getFetchPath() + "?cmd=leaveGroup";
        item.putPath(path, new LeoRootObject.OnResult<JSONObject>() {
            @Override
            public void result(JSONObject value, Throwable error) {
                if (error == null) {
                    setIsClient(false);
                }
                if (completion != null) {
                    completion.result(error == null, error);
                }
            }
        });
    }
}

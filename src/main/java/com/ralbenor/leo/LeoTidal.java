package com.ralbenor.leo;

import com.ralbenor.leo.model._LeoTidal;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Root class for tidal.
 */
public class LeoTidal extends _LeoTidal
{
    /**
     * Tag used to identify this class in log output.
     */
    private final String TAG = "LeoTidal";

    /**
     * The quality of the bitrate used by tidal.
     */
    public enum Quality
    {
        NORMAL("low"),
        HIGH("high"),
        HIFI("lossless");

        private String _bitrate;

        Quality(String bitrate) {
            _bitrate = bitrate;
        }

        public String toString() {
            return _bitrate;
        }
    }

    /**
     * The types of authentication available
     */
    public enum Authentication
    {
        None(0),
        User(1),
        OAuth(2),
        Certified(4),
        External(128);

        private int _authentication;

        Authentication(int authentication) {
            _authentication = authentication;
        }
    }

    /**
     * Create from a path, a name and a product
     */
    public LeoTidal(String path, String name, LeoProduct product)
    {
        super(path, name, product);
    }

    /**
     * Create from json
     */
    public LeoTidal(JSONObject json) throws JSONException {
        super(json);
    }


    public LeoTidal(JSONObject json, boolean assumeComplete) throws JSONException {
        super(json, assumeComplete);
    }

    /**
     * Create from a product
     */
    public LeoTidal(LeoProduct product)
    {
        this("inputs/tidal", "TIDAL", product);
    }

    /**
     * Login to tidal
     * @param username username to login with
     * @param password password for the user
     * @param onComplete callback for when the login is completed. If an Error occurs it will be populated.
     */
    public void login(String username, String password, final OnResult<JSONObject> onComplete)
    {
        try {
            username = URLEncoder.encode(username, "UTF-8");
            password = URLEncoder.encode(password, "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
        }
        String path = String.format("%s?cmd=login&username=%s&password=%s", getFetchPath(), username, password);
        getProductItem().putPath(path, onComplete);
    }


    /**
     * Logout of tidal
     * @param onComplete callback for when the logout is completed. If an Error occurs it will be populated.
     */
    public void logout(final OnResult<JSONObject> onComplete)
    {
        String path = String.format("%s?cmd=logout", getFetchPath());
        getProductItem().getPath(path, onComplete);
    }

    /**
     * Login using the oauth route. Nothing is sent if the identifier matches the current one.
     * @param accessToken oauth access token
     * @param refreshToken oauth refresh token
     * @param oauthIdent oauth identifier
     */
    public void oAuthLogin(String accessToken, String refreshToken, String oauthIdent)
    {
        try {
            accessToken = URLEncoder.encode(accessToken, "UTF-8");
            refreshToken = URLEncoder.encode(refreshToken, "UTF-8");
            oauthIdent = URLEncoder.encode(oauthIdent, "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
        }
        // The stored identifier is compared with the URL-encoded form, so both must be encoded the
        // same way for a repeat login to be skipped.
        if (!oauthIdent.equals(getOAuthIdent())) {
            String path = String.format("%s?cmd=oauthLogin&accessToken=%s&refreshToken=%s&oauthIdent=%s", getFetchPath(), accessToken, refreshToken, oauthIdent);
            getProductItem().getPath(path, null);
        }
    }

    /**
     * Logout using the oauth route
     * @param onComplete callback for when the logout is completed. If an Error occurs it will be populated.
     */
    public void oAuthLogout(final OnResult<JSONObject> onComplete)
    {
        String path = String.format("%s?cmd=oauthLogout", getFetchPath());
        getProductItem().getPath(path, onComplete);
    }

    /**
     * Set the quality of the bitrate
     * @param bitrate the new bitrate.
     */
    public void setQuality(Quality bitrate, final OnResult<JSONObject> onComplete)
    {
        String path = String.format("%s?bitrate=%s", getFetchPath(), bitrate.toString());
        getProductItem().putPath(path, onComplete);

    }


    /**
     * Observe the Tidal for changes.
     * @param onUpdated callback for when the TIDAL is updated.
     */
    public void observe(final OnResult<LeoTidal> onUpdated)
    {
        // Every change event is reported as this object; the event payload is dropped and only the
        // error is passed on.
        addOnChangeListener(new OnSSEResult<LeoRootObject>() {
            @Override
            public void result(LeoRootObject object, JSONObject event, Throwable error) {
                onUpdated.result(LeoTidal.this, error);
            }
        });
    }

    /**
     * Check to see whether the oauth service is available for logging into.
     * @return true if the oauth service is available.
     */
    public boolean getTidalOAuthSupported()
    {
        return getAuthentication() != null && (getAuthentication().intValue() & Authentication.OAuth._authentication) != 0;
    }

    /**
     * Stores the ordinal of OAuth (2) or User (1) so that getTidalOAuthSupported matches, then
     * notifies listeners.
     */
    public void testFirmwareSupportsOAuth(boolean supportsOAuth) {
        setAuthentication((supportsOAuth ? Authentication.OAuth : Authentication.User).ordinal());
        notifyUpdate();
    }
}

/*
 * Controls a Qobuz input on a product by building query-string endpoints off this model's fetch
 * path and sending them through the owning product item, which delivers server replies to caller
 * callbacks. Login, logout and quality changes pass the raw JSON reply through, while
 * getCurrentUser turns the reply into a small QobuzUser value. Quality maps between enum constants
 * and the strings the endpoint uses, and observe forwards each model change to a listener.
 */
package com.ralbenor.leo;

import com.ralbenor.leo.model._LeoQobuz;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class LeoQobuz extends _LeoQobuz {
    private final String TAG = "LeoQobuz";

    /**
     * Each constant carries the string sent as the quality parameter, which toString returns; for
     * example VERY_HIRES is sent as veryHires.
     */
    public enum Quality {
        MP3("mp3"),
        CD("cd"),
        HIRES("hires"),
        VERY_HIRES("veryHires");

        private String _quality;

        @Override
        public String toString() {
            return _quality;
        }

        Quality(String quality) {
            _quality = quality;
        }

        /**
         * Matching ignores case, so "HiRes" gives HIRES, while null or any unmatched text falls
         * back to MP3 rather than failing.
         */
        public static LeoQobuz.Quality fromString(String quality) {
            if (VERY_HIRES.toString().equalsIgnoreCase(quality)) {
                return VERY_HIRES;
            } else if (HIRES.toString().equalsIgnoreCase(quality)) {
                return HIRES;
            } else if (CD.toString().equalsIgnoreCase(quality)) {
                return CD;
            }

            return MP3;
        }
    }

    public interface QobuzUser {
        boolean hasPassword();
        boolean hasUserName();
        String getUserName();
    }

    /**
     * Holds the user fields read from one server reply; an empty username means no user name is
     * set.
     */
    private class QobuzUserImpl implements QobuzUser {
        private String username;
        private Boolean hasPassword;

        private QobuzUserImpl(String username, Boolean hasPassword) {
            this.username = username;
            this.hasPassword = hasPassword;
        }

        @Override
        public boolean hasPassword() {
            return hasPassword;
        }

        @Override
        public boolean hasUserName() {
            return !username.isEmpty();
        }

        @Override
        public String getUserName() {
            return username;
        }
    }


    //region Constructors
    public LeoQobuz(String path, String name, LeoProduct product) {
        super(path, name, product);
    }

    public LeoQobuz(LeoProduct product) {
        this("inputs/qobuz", "QOBUZ", product);
    }
    //endregion

    //region Public Utility Methods
    public void login(String username, String password, LeoRootObject.OnResult<JSONObject> result) {
        // Credentials are percent-encoded as UTF-8 so characters such as & or = cannot split the
        // query string.
        try {
            username = URLEncoder.encode(username, "UTF-8");
            password = URLEncoder.encode(password, "UTF-8");
        } catch (UnsupportedEncodingException e) {}

        String endpoint = getFetchPath() + "?cmd=login&username=" + username + "&password=" + password;
        getProductItem().getPath(endpoint, result);
    }

    public void logout(LeoRootObject.OnResult<JSONObject> result) {
        String endpoint = getFetchPath() + "?cmd=logout";
        getProductItem().getPath(endpoint, result);
    }

    public void setQuality(Quality quality, LeoRootObject.OnResult<JSONObject> result) {
        String endpoint = getFetchPath() + "?quality=" + quality.toString();
        getProductItem().putPath(endpoint, result);
    }

    public void getCurrentUser(final LeoRootObject.OnResult<QobuzUser> resultHandler) {
        String endpoint = getFetchPath();
        getProductItem().getPath(endpoint, new LeoRootObject.OnResult<JSONObject>() {
            @Override
            public void result(JSONObject value, Throwable error) {
                // On failure the handler gets a null user along with the error.
                if (error != null) {
                    resultHandler.result(null, error);
                }
                else {
                    // Missing fields default to an empty name and "0", and only the exact string
                    // "1" counts as having a password, so an empty reply yields a user with
                    // neither.
                    QobuzUserImpl user = new QobuzUserImpl(
                            value.optString("username", ""),
                            value.optString("password", "0").equals("1"));
                    resultHandler.result(user, null);
                }
            }
        });
    }
    //endregion

    //region Model Observation
    public void observe(final LeoRootObject.OnResult<LeoQobuz> onUpdated) {
        // Every change event reports this same object rather than the one passed in, with any
        // error passed through.
        addOnChangeListener(new LeoRootObject.OnSSEResult<LeoRootObject>() {
            @Override
            public void result(LeoRootObject object, JSONObject change, Throwable error) {
                onUpdated.result(LeoQobuz.this, error);
            }
        });
    }
    //endregion
}

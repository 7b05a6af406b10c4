package com.ralbenor.tidal;

import android.net.Uri;

import com.ralbenor.util.MapUtils;
import com.volley.JSONObjectResponse;
import com.volley.JsonObjectCompletionHandler;

import java.util.UUID;

/**
 * The service's OAuth sign-in: the authorize page the user signs in on, and the token request
 * that trades the code the redirect brings back for an access and a refresh token. The state
 * parameter carries a random anti-forgery token that the redirect must bring back unchanged.
 */
public class TidalOAuth {

    public interface LoginCallback {
        void onLogIn(String accessToken, String refreshToken);
        void onError(String error);
    }

    static final String CLIENT_ID = "YOUR_TIDAL_CLIENT_ID";
    static final String REDIRECT_URL = "com.ralbenor.nstream://tidal/login";

    private String _antiForgeryToken = UUID.randomUUID().toString();

    public String loginURL() {
        _antiForgeryToken = UUID.randomUUID().toString();
        return Uri.parse(TidalAPI.url("https://login.tidal.com", "/authorize")).buildUpon()
                .appendQueryParameter("response_type", "code")
                .appendQueryParameter("client_id", CLIENT_ID)
                .appendQueryParameter("redirect_uri", REDIRECT_URL)
                .appendQueryParameter("state", _antiForgeryToken).build().toString();
    }

    public String redirectURL() {
        return REDIRECT_URL;
    }

    public void login(String authorizationCode, String antiForgeryToken, final LoginCallback callback) {
        if (!_antiForgeryToken.equals(antiForgeryToken)) {
            callback.onError("The sign-in page answered for another request");
            return;
        }
        TDLHTTPRequester.post(TidalAPI.url("https://auth.tidal.com", "/v1/oauth2/token"), MapUtils.map(
                "grant_type", "authorization_code", "code", authorizationCode,
                "client_id", CLIENT_ID, "redirect_uri", REDIRECT_URL), new JsonObjectCompletionHandler() {
            @Override
            public void onComplete(JSONObjectResponse response) {
                String accessToken = response.hasContent() ? response.getObject().optString("access_token") : "";
                if (response.getError() == null && !accessToken.isEmpty())
                    callback.onLogIn(accessToken, response.getObject().optString("refresh_token"));
                else
                    callback.onError(response.getError() != null ? response.getError().getLocalizedMessage() : "No access token");
            }
        });
    }
}

package com.ralbenor.tidal;

import com.ralbenor.CommonPrefs;
import com.ralbenor.util.MapUtils;
import com.volley.JSONObjectResponse;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * The signed-in user of the older (Volley) client: sign-in by OAuth tokens or by username and
 * password, the session's user id and country, the subscription, the favourites and the user's
 * playlists. Credentials are kept in the app preferences. The setting tidal.host (a system
 * property such as http://127.0.0.1:15090) points the api, sign-in and image URLs at that host.
 */
public class TidalAPI {

    public interface CallCompletionHandler<T> {
        void onTidalAPICallComplete(Throwable error, T result);
    }

    public interface CompletionHandler {
        void onTidalLoginComplete(boolean success, Throwable error);
    }

    private static final String PREFIX = "com.ralbenor.tidal.";
    private static TidalAPI _instance;

    private final TidalOAuth _oAuth = new TidalOAuth();
    private String _token = "", _sessionId = "", _userId = "", _countryCode = "", _subscriptionType = "";
    private final MutableStateFlow<Boolean> _usernameLogin = StateFlowKt.MutableStateFlow(false);
    private final MutableStateFlow<Boolean> _oAuthLogin = StateFlowKt.MutableStateFlow(false);
    private final MutableSharedFlow<Boolean> _authFailure = SharedFlowKt.MutableSharedFlow(0, 1, BufferOverflow.DROP_OLDEST);
    private Function1<? super String, Unit> _onTokenRefresh;
    private Function4<? super String, ? super String, ? super String, ? super String, Unit> _onLoggedIn;
    private Function1<? super TDLModel, Unit> _favouriteDeleted, _favouriteSaved;
    private TDLCollection<TDLAlbum> _favoriteAlbums = favourites(TDLAlbum.data);
    private TDLCollection<TDLArtist> _favoriteArtists = favourites(TDLArtist.data);
    private TDLCollection<TDLTrack> _favoriteTracks = favourites(TDLTrack.data);
    private TDLCollection<TDLPlaylist> _favoritePlaylists = favourites(TDLPlaylist.data);
    private TDLCollection<TDLPlaylist> _userPlaylists = userPlaylistCollection();
    private final Map<String, TDLModel> _favoriteAlbumsMap = new HashMap<>(), _favoriteArtistsMap = new HashMap<>(),
            _favoriteTracksMap = new HashMap<>(), _favoritePlaylistsMap = new HashMap<>();

    public static synchronized TidalAPI instance() {
        if (_instance == null) _instance = new TidalAPI();
        return _instance;
    }

    public static TidalAPI session() {
        return instance();
    }

    static String url(String defaultHost, String path) {
        String host = System.getProperty("tidal.host");
        return (host != null ? host : defaultHost) + path;
    }

    private static String pref(String key) {
        return CommonPrefs.getPreference(PREFIX + key, "");
    }

    public static String getAccessToken() { return pref("accessToken"); }
    public static String getRefreshToken() { return pref("refreshToken"); }
    public static String getUsername() { return pref("username"); }
    public static String getPassword() { return pref("password"); }
    public static boolean hasOAuthLoginCredentials() { return !getRefreshToken().isEmpty(); }
    public static boolean hasUsernamePassword() { return !getUsername().isEmpty() && !getPassword().isEmpty(); }
    public static boolean hasLoginCredentials() { return hasOAuthLoginCredentials() || hasUsernamePassword(); }

    String getToken() { return _token; }
    public String getSessionId() { return _sessionId; }
    public String getUserId() { return _userId; }
    String getCountryCode() { return _countryCode; }

    public StateFlow<Boolean> getObserveUsernameLogin() { return _usernameLogin; }
    public StateFlow<Boolean> getObserveOAuthLogin() { return _oAuthLogin; }
    public SharedFlow<Boolean> getObserveAuthFailure() { return _authFailure; }

    public void setOnTokenRefresh(Function1<? super String, Unit> onTokenRefresh) { _onTokenRefresh = onTokenRefresh; }
    public void setOnLoggedIn(Function4<? super String, ? super String, ? super String, ? super String, Unit> onLoggedIn) { _onLoggedIn = onLoggedIn; }
    public void setFavouriteDeleted(Function1<? super TDLModel, Unit> favouriteDeleted) { _favouriteDeleted = favouriteDeleted; }
    public void setFavouriteSaved(Function1<? super TDLModel, Unit> favouriteSaved) { _favouriteSaved = favouriteSaved; }

    public String oAuthLoginURL() { return _oAuth.loginURL(); }
    public String oAuthRedirectURL() { return _oAuth.redirectURL(); }

    public String imagePathFromID(String imageId) {
        return url("http://resources.wimpmusic.com", "/images/") + imageId.replace('-', '/');
    }

    public boolean isOAuthLoggedIn() { return _oAuthLogin.getValue(); }

    public boolean isLoggedIn(boolean tidalOAuthSupported) {
        return tidalOAuthSupported ? isOAuthLoggedIn() : _usernameLogin.getValue();
    }

    public boolean hasFreeSubscriptionType(boolean tidalOAuthSupported) {
        return isLoggedIn(tidalOAuthSupported) && "FREE".equalsIgnoreCase(_subscriptionType);
    }

    public void oAuthLogin(String authorizationCode, String antiForgeryToken, TidalOAuth.LoginCallback callback) {
        _oAuth.login(authorizationCode, antiForgeryToken, callback);
    }

    /** Signs in with the saved credentials of the kind asked for. */
    public void login(boolean tidalOAuthSupported, CompletionHandler completion) {
        if (tidalOAuthSupported) loggedIn(getAccessToken(), getRefreshToken(), completion);
        else login(getUsername(), getPassword(), completion);
    }

    /** Signs in with whichever credentials are saved, then runs onDone whatever the outcome. */
    public void login(Runnable onDone) {
        login(hasOAuthLoginCredentials(), (success, error) -> onDone.run());
    }

    public void login(String username, String password, final CallCompletionHandler<TidalAPI> completion) {
        login(username, password, (CompletionHandler) (success, error) -> completion.onTidalAPICallComplete(error, this));
    }

    public void login(final String username, final String password, final CompletionHandler completion) {
        _token = "";
        TDLHTTPRequester.post("login/username", MapUtils.map("username", username, "password", password), response -> {
            if (response.getError() != null || !response.hasContent()) {
                completion.onTidalLoginComplete(false, response.getError());
                return;
            }
            CommonPrefs.setPreference(PREFIX + "username", username);
            CommonPrefs.setPreference(PREFIX + "password", password);
            startSession(response.getObject(), _usernameLogin, completion);
        });
    }

    /** Takes the tokens of an OAuth sign-in, then reads the session they open. */
    public void loggedIn(final String accessToken, final String refreshToken, final CompletionHandler completion) {
        _token = accessToken;
        CommonPrefs.setPreference(PREFIX + "accessToken", accessToken);
        CommonPrefs.setPreference(PREFIX + "refreshToken", refreshToken);
        TDLHTTPRequester.get("sessions", (JSONObjectResponse response) -> {
            if (response.getError() != null || !response.hasContent()) {
                completion.onTidalLoginComplete(false, response.getError());
                return;
            }
            if (_onLoggedIn != null) _onLoggedIn.invoke(_token, "", getRefreshToken(), "");
            startSession(response.getObject(), _oAuthLogin, completion);
        });
    }

    private void startSession(JSONObject session, final MutableStateFlow<Boolean> login, final CompletionHandler completion) {
        _sessionId = session.optString("sessionId");
        _userId = session.optString("userId");
        _countryCode = session.optString("countryCode", "GB");
        TDLHTTPRequester.get("users/{{userId}}/subscription", (JSONObjectResponse response) -> {
            _subscriptionType = response.hasContent() ? response.getObject().optString("type") : "";
            login.setValue(true);
            updateFavorites((error, updated) -> completion.onTidalLoginComplete(true, null));
        });
    }

    public void logout(final CallCompletionHandler<Object> completion) {
        TDLHTTPRequester.post("logout", new HashMap<String, String>(), response -> {
            for (String key : new String[]{"accessToken", "refreshToken", "username", "password"})
                CommonPrefs.removePreference(PREFIX + key);
            _token = _sessionId = _userId = _subscriptionType = "";
            _usernameLogin.setValue(false);
            _oAuthLogin.setValue(false);
            completion.onTidalAPICallComplete(null, null);
        });
    }

    /** Trades the refresh token for a new access token; a refusal is told as an auth failure. */
    void refreshToken(final Consumer<Boolean> done) {
        TDLHTTPRequester.post(url("https://auth.tidal.com", "/v1/oauth2/token"), MapUtils.map("grant_type", "refresh_token",
                "refresh_token", getRefreshToken(), "client_id", TidalOAuth.CLIENT_ID), response -> {
            String token = response.hasContent() ? response.getObject().optString("access_token") : "";
            if (!token.isEmpty()) {
                refreshAccessToken(token);
                if (_onTokenRefresh != null) _onTokenRefresh.invoke(token);
            } else _authFailure.tryEmit(true);
            done.accept(!token.isEmpty());
        });
    }

    /** Takes an access token refreshed elsewhere; tells no one. */
    public void refreshAccessToken(String accessToken) {
        _token = accessToken;
        CommonPrefs.setPreference(PREFIX + "accessToken", accessToken);
    }

    private static <T extends TDLModel> TDLCollection<T> favourites(TDLModel.Data<T> data) {
        TDLCollection<T> collection = new TDLCollection<>();
        collection.setModelClass(data._class());
        collection.setRequestPath(data.favoritesUrlPath());
        return collection;
    }

    private static TDLCollection<TDLPlaylist> userPlaylistCollection() {
        TDLCollection<TDLPlaylist> collection = new TDLCollection<>();
        collection.setModelClass(TDLPlaylist.class);
        collection.setRequestPath("users/{{userId}}/playlists?countryCode={{countryCode}}");
        return collection;
    }

    /** Reads all favourites and user playlists afresh; completes once all five have answered. */
    public void updateFavorites(final CallCompletionHandler<Boolean> completion) {
        final List<TDLCollection<? extends TDLModel>> fresh = new ArrayList<>();
        fresh.add(favourites(TDLAlbum.data));
        fresh.add(favourites(TDLArtist.data));
        fresh.add(favourites(TDLTrack.data));
        fresh.add(favourites(TDLPlaylist.data));
        fresh.add(userPlaylistCollection());
        final Throwable[] firstError = {null};
        final int[] answered = {0};
        for (TDLCollection<? extends TDLModel> collection : fresh) {
            collection.request(500, (error, result) -> {
                if (error != null && firstError[0] == null) firstError[0] = error;
                if (++answered[0] < fresh.size()) return;
                if (firstError[0] == null) setFavourites(fresh);
                if (completion != null) completion.onTidalAPICallComplete(firstError[0], firstError[0] == null);
            });
        }
    }

    @SuppressWarnings("unchecked")
    private void setFavourites(List<TDLCollection<? extends TDLModel>> fresh) {
        _favoriteAlbums = (TDLCollection<TDLAlbum>) fresh.get(0);
        _favoriteArtists = (TDLCollection<TDLArtist>) fresh.get(1);
        _favoriteTracks = (TDLCollection<TDLTrack>) fresh.get(2);
        _favoritePlaylists = (TDLCollection<TDLPlaylist>) fresh.get(3);
        _userPlaylists = (TDLCollection<TDLPlaylist>) fresh.get(4);
        Map<?, ?>[] maps = {_favoriteAlbumsMap, _favoriteArtistsMap, _favoriteTracksMap, _favoritePlaylistsMap};
        for (int i = 0; i < maps.length; i++) {
            Map<String, TDLModel> map = (Map<String, TDLModel>) maps[i];
            map.clear();
            for (TDLModel model : fresh.get(i).getItems()) map.put(model.getModelId(), model);
        }
    }

    public TDLCollection<TDLAlbum> getFavoriteAlbums() { return _favoriteAlbums; }
    public TDLCollection<TDLArtist> getFavoriteArtists() { return _favoriteArtists; }
    public TDLCollection<TDLTrack> getFavoriteTracks() { return _favoriteTracks; }
    public TDLCollection<TDLPlaylist> getFavoritePlaylists() { return _favoritePlaylists; }
    public TDLCollection<TDLPlaylist> getUserPlaylists() { return _userPlaylists; }
    public Map<String, TDLModel> getFavoriteAlbumsMap() { return _favoriteAlbumsMap; }
    public Map<String, TDLModel> getFavoriteArtistsMap() { return _favoriteArtistsMap; }
    public Map<String, TDLModel> getFavoriteTracksMap() { return _favoriteTracksMap; }
    public Map<String, TDLModel> getFavoritePlaylistsMap() { return _favoritePlaylistsMap; }

    @SuppressWarnings("unchecked")
    private <T extends TDLModel> TDLCollection<T> favouritesOf(TDLModel model) {
        return (TDLCollection<T>) (model instanceof TDLAlbum ? _favoriteAlbums : model instanceof TDLArtist ? _favoriteArtists
                : model instanceof TDLTrack ? _favoriteTracks : _favoritePlaylists);
    }

    private Map<String, TDLModel> favouritesMapOf(TDLModel model) {
        return model instanceof TDLAlbum ? _favoriteAlbumsMap : model instanceof TDLArtist ? _favoriteArtistsMap
                : model instanceof TDLTrack ? _favoriteTracksMap : _favoritePlaylistsMap;
    }

    public void saveToFavorites(final TDLModel model, final CallCompletionHandler<Object> completion) {
        TDLModel.Data<? extends TDLModel> data = model.data();
        TDLHTTPRequester.post(data.favoritesUrlPath(), MapUtils.map(data.idParameterName() + "s", model.getModelId()), response -> {
            if (response.getError() == null) {
                favouritesOf(model).addObject(model);
                favouritesMapOf(model).put(model.getModelId(), model);
                if (_favouriteSaved != null) _favouriteSaved.invoke(model);
            }
            if (completion != null) completion.onTidalAPICallComplete(response.getError(), null);
        });
    }

    public void deleteFromFavorites(final TDLModel model, final CallCompletionHandler<Object> completion) {
        String path = model.data().favoritesUrlPath();
        TDLHTTPRequester.del(path.replace("?", "/" + model.getModelId() + "?"), null, response -> {
            if (response.getError() == null) {
                TDLModel saved = favouritesMapOf(model).remove(model.getModelId());
                favouritesOf(model).removeObject(saved != null ? saved : model);
                if (_favouriteDeleted != null) _favouriteDeleted.invoke(model);
            }
            if (completion != null) completion.onTidalAPICallComplete(response.getError(), null);
        });
    }

    public TDLPlaylist createUserPlaylist(String title, String description, final CallCompletionHandler<? super TDLPlaylist> completion) {
        final TDLPlaylist playlist = new TDLPlaylist();
        TDLHTTPRequester.post("users/{{userId}}/playlists?countryCode={{countryCode}}",
                MapUtils.map("title", title, "description", description), response -> {
            if (response.hasContent()) {
                playlist.parseModel(response.getObject());
                _userPlaylists.addObject(playlist);
                if (_favouriteSaved != null) _favouriteSaved.invoke(playlist);
            }
            if (completion != null) completion.onTidalAPICallComplete(response.getError(), response.hasContent() ? playlist : null);
        });
        return playlist;
    }

    public void deleteUserPlaylist(final TDLPlaylist playlist, final CallCompletionHandler<Object> completion) {
        TDLHTTPRequester.del("playlists/" + playlist.getModelId() + "?countryCode={{countryCode}}", null, response -> {
            if (response.getError() == null) {
                for (TDLPlaylist each : new ArrayList<>(_userPlaylists.getItems()))
                    if (each.getModelId().equals(playlist.getModelId())) _userPlaylists.removeObject(each);
                if (_favouriteDeleted != null) _favouriteDeleted.invoke(playlist);
            }
            if (completion != null) completion.onTidalAPICallComplete(response.getError(), null);
        });
    }
}

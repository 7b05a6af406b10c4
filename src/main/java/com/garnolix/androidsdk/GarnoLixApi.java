package com.garnolix.androidsdk;

import android.content.Context;
import android.util.Log;
import android.util.Pair;

import com.garnolix.androidsdk.dependencies.ErrorReporter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Each public method forwards to one GarnoLixApiInternal. Most catch every Exception and pass it
 * to ErrorReporter, so such failures never reach the caller, and methods that return a value then
 * return null.
 */
public class GarnoLixApi {
    /**
     * Current SDK version
     */
    public static final String SDK_VERSION = "9.7.1";

    /**
     * Healthcheck request was successful
     */
    public static final int HEALTH_CHECK_SUCCESS = 0;

    /**
     * Healthcheck is complete, data is being sent to GarnoLix
     */
    public static final int HEALTH_CHECK_COMPLETE_SENDING_DATA = 1;

    /**
     * Not connected to a WiFi network
     */
    public static final int HEALTH_CHECK_ERROR_NO_WIFI = 2;

    /**
     * Already running healthcheck, can't start a new one
     */
    public static final int HEALTH_CHECK_ANALYSIS_RUNNING = 3;

    /**
     * Not connected to the Internet, the healthcheck submission has to be retried
     */
    public static final int HEALTH_CHECK_ERROR_NO_INTERNET_RETRY_REQUIRED = 4;


    /**
     * This class keeps no other per-instance state; everything is delegated to this object.
     */
    private final GarnoLixApiInternal mGarnoLixApi;

    /**
     * The map is static and keyed by Context, so each Context and its instances stay reachable for
     * the life of the process. No method here removes entries, not even destroy().
     */
    private static final Map<Context, Map<String, GarnoLixApi>> contextMap = new HashMap<>();

    /**
     * Returns the instance for the context and API key, creating it if needed.
     */
    public static synchronized GarnoLixApi getInstance(Context context, String apiKey) {
        // The method is static and synchronized, so each check-then-put below is atomic across
        // threads and each context and key pair gets exactly one instance. HashMap accepts a null
        // key, so a null context still leaves an empty inner map here before the constructor
        // throws.
        if (contextMap.containsKey(context) == false) {
            contextMap.put(context, new HashMap<String, GarnoLixApi>());
        }

        // This is never null, because the branch above guarantees the inner map exists.
        Map<String, GarnoLixApi> apiMap = contextMap.get(context);

        if (!apiMap.containsKey(apiKey)) {
            // An instance is built only on the first request. A null apiKey makes the constructor
            // throw, so nothing is stored and every later call with it throws again.
            apiMap.put(apiKey, new GarnoLixApi(context, apiKey));
        }
        // The same apiKey on the same context always returns the same instance.
        return apiMap.get(apiKey);
    }


    /**
     * Private internal constructor
     */
    private GarnoLixApi(Context context, String apiKey) {
        // Both arguments are checked before GarnoLixApiInternal is created, so a rejected call
        // leaves no internal object behind.
        if (context == null) {
            throw new IllegalArgumentException("No context provided");
        }

        if (apiKey == null) {
            throw new IllegalArgumentException("No ApiKey provided");
        }

        mGarnoLixApi = new GarnoLixApiInternal(context, apiKey);
    }


    /**
     * Returns the instance for the context, API key and user id, creating it if needed. The instance is also
     * registered under the API key alone if no instance is registered there yet.
     */
    public static synchronized GarnoLixApi getInstance(Context context, String apiKey, UUID userId) {
        if (contextMap.containsKey(context) == false) {
            contextMap.put(context, new HashMap<String, GarnoLixApi>());
        }

        Map<String, GarnoLixApi> apiMap = contextMap.get(context);

        // Per-user instances are stored under the apiKey joined to the UUID's text with no
        // separator. For example, "key" and a UUID give "key" followed by the 36-character UUID. A
        // null userId gives a lookup key ending in "null", and the constructor then throws.
        if (!apiMap.containsKey(apiKey + userId)) {
            apiMap.put(apiKey + userId, new GarnoLixApi(context, apiKey, userId));
        }

        // The first per-user instance is also returned by getInstance(context, apiKey) when no
        // plain instance exists yet. It never replaces an earlier plain instance, and instances
        // for later user ids never replace it.
        if (apiMap.containsKey(apiKey) == false) {
            apiMap.put(apiKey, apiMap.get(apiKey + userId));
        }

        // This always returns the per-user instance, even when the plain apiKey maps to a
        // different one.
        return apiMap.get(apiKey + userId);
    }


    /**
     * Private internal constructor
     */
    private GarnoLixApi(Context context, String apiKey, UUID userId) {
        if (context == null) {
            throw new IllegalArgumentException("No context provided");
        }

        if (apiKey == null) {
            throw new IllegalArgumentException("No ApiKey provided");
        }

        // The user id is checked in addition to the two checks shared with the other constructor.
        if (userId == null) {
            throw new IllegalArgumentException("No UserId provided");
        }


        mGarnoLixApi = new GarnoLixApiInternal(context, apiKey, userId);
    }


    /**
     * Checks the WiFi password for special characters.
     */
    public void checkWiFiPasswordForSpecialCharacters(String key) {
        try {
            mGarnoLixApi.checkWiFiPasswordForSpecialCharacters(key);
        } catch (Exception e) {
            ErrorReporter.getInstance().report(e);
        }
    }


    /**
     * Requests the client config; the result goes to the callback.
     */
    public void getClientConfig(final GarnoLixCallback<JSONObject> callback) {
        // Unlike most methods here, this call is not wrapped in try/catch, so its exceptions reach
        // the caller. The same holds for setSpeedTestCallback, sendMoodPanelSelection,
        // sendFeedback, sendPostSurveyOptInResult, sendPostSurveyPhoneNo and
        // setCheckForBatterySaver.
        mGarnoLixApi.requestStatus(callback);
    }


    /**
     * Starts the healthcheck.
     */
    public synchronized void startHealthCheck(GarnoLixCallback<Integer> healthCheckListener, GarnoLixCallback<Float> callback) {
        // The healthcheck and analysis entry points synchronize on this instance, so they never
        // overlap on it. Instances for other keys or contexts are not serialized against this one.
        try {
            mGarnoLixApi.startHealthCheck(healthCheckListener, callback);
        } catch (Exception e) {
            ErrorReporter.getInstance().report(e);
        }
    }


    /**
     * Retries submitting the healthcheck.
     */
    public synchronized void retryHealthCheckSubmission(final GarnoLixCallback<Integer> callback) {
        try {
            mGarnoLixApi.fetchHealthCheckResult(callback);
        } catch (Exception e) {
            ErrorReporter.getInstance().report(e);
        }
    }


    /**
     * Cancels the healthcheck submission
     */
    public synchronized void cancelHealthCheckSubmission() {
        try {
            mGarnoLixApi.endHealthCheck();
        } catch (Exception e) {
            ErrorReporter.getInstance().report(e);
        }
    }


    /**
     * Runs the quick analysis, reporting through the handler.
     */
    public synchronized void runQuickAnalysis(final GarnoLixAnalysisHandler analysisHandler) {
        try {
            mGarnoLixApi.runQuickAnalysis(analysisHandler);
        } catch (Exception e) {
            ErrorReporter.getInstance().report(e);
        }
    }


    /**
     * Returns the user id, or null if it cannot be obtained.
     */
    public String getUserId() {
        try {
            return mGarnoLixApi.getUserId();
        } catch (Exception e) {
            ErrorReporter.getInstance().report(e);
        }
        // This is reached only after an exception has been reported.
        return null;
    }


    /**
     * Adds a key-value pair to the status objects.
     */
    public void addStatusObject(String key, String value) {
        try {
            mGarnoLixApi.addStatusObject(key, value);
        } catch (Exception e) {
            ErrorReporter.getInstance().report(e);
        }
    }

    public void addCustomIp(String url) {
        try {
            mGarnoLixApi.addCustomIp(url);
        } catch (Exception e) {
            ErrorReporter.getInstance().report(e);
        }
    }

    /**
     * Clears the status objects
     */
    public void clearStatusObjects() {
        try {
            mGarnoLixApi.clearStatusObjects();
        } catch (Exception e) {
            ErrorReporter.getInstance().report(e);
        }
    }


    /**
     * Call this method when the application switches to the background.
     */
    public synchronized void appPause() {
        try {
            mGarnoLixApi.stopRemoteControlService();
        } catch (Exception e) {
            ErrorReporter.getInstance().report(e);
        }
    }


    /**
     * Call this method when the application comes back into the foreground.
     */
    public synchronized void appResume() {
        try {
            mGarnoLixApi.resetRemoteControl();
        } catch (Exception e) {
            ErrorReporter.getInstance().report(e);
        }
    }


    /**
     * Destroys the internal API of this instance.
     */
    public synchronized void destroy() {
        try {
            mGarnoLixApi.destroy();
        } catch (Exception e) {
            ErrorReporter.getInstance().report(e);
        }
    }

    /**
     * Sets the callback that receives the speed test results.
     */
    public void setSpeedTestCallback(GarnoLixCallback<Pair<Double, Double>> callback) {
        mGarnoLixApi.setCallback(callback);
    }


    /**
     * Sends the mood panel selection
     */
    public void sendMoodPanelSelection(String passCode, String moodSelection, final GarnoLixCallback<Boolean> callback) {
        mGarnoLixApi.sendAnalysisPair(passCode, moodSelection, callback);
    }


    /**
     * Sends feedback
     */
    public void sendFeedback(String flowChoice, final GarnoLixCallback<Boolean> callback) {
        mGarnoLixApi.sendAnalysisParam(flowChoice, callback);
    }


    /**
     * Sends the post survey opt-in result.
     */
    public void sendPostSurveyOptInResult(boolean emailRequest, final GarnoLixCallback<Boolean> callback) {
        mGarnoLixApi.sendFlag(emailRequest, callback);
    }


    /**
     * Sends the post survey phone number
     */
    public void sendPostSurveyPhoneNo(String phoneNumber, final GarnoLixCallback<Boolean> callback) {
        mGarnoLixApi.sendUserText(phoneNumber, callback);
    }


    /**
     * Replaces the flow choice
     */
    public void replaceFlowChoice(String flowChoice) {
        try {
            mGarnoLixApi.storeUsername(flowChoice);
        } catch (Exception e) {
            ErrorReporter.getInstance().report(e);
        }
    }

    /**
     * Generates a username and passes it to the callback
     */
    public void generateUsername(final GarnoLixCallback<String> callback) {
        try {
            mGarnoLixApi.generateUsername(callback);
        } catch (Exception e) {
            ErrorReporter.getInstance().report(e);
        }
    }

    /**
     * Sets the username.
     */
    public void setUsername(String username) {
        try {
            mGarnoLixApi.setUsername(username);
        } catch (Exception e) {
            ErrorReporter.getInstance().report(e);
        }
    }


    /**
     * Connects the Remote Control client.
     */
    public void connectRemoteControlClient() {
        try {
            mGarnoLixApi.stopRemoteControl();
        } catch (Exception e) {
            ErrorReporter.getInstance().report(e);
        }
    }


    /**
     * Disconnects the Remote Control client.
     */
    public void disconnectRemoteControlClient() {
        try {
            mGarnoLixApi.startRemoteControl();
        } catch (Exception e) {
            ErrorReporter.getInstance().report(e);
        }
    }


    /**
     * Pauses Remote Control
     */
    public void remoteControlPause() {
        try {
            mGarnoLixApi.pauseRemoteControl();
        } catch (Exception e) {
            ErrorReporter.getInstance().report(e);
        }
    }


    /**
     * Resume Remote Control
     */
    public void remoteControlResume() {
        try {
            mGarnoLixApi.resumeRemoteControl();
        } catch (Exception e) {
            ErrorReporter.getInstance().report(e);
        }
    }


    /**
     * Sets a Remote Control handler to take in the Remote Control Commands
     */
    public void setRemoteControlHandler(GarnoLixRemoteControlHandler handler) {
        try {
            mGarnoLixApi.setRemoteControlHandler(handler);
        } catch (Exception e) {
            ErrorReporter.getInstance().report(e);
        }
    }

    /**
     * Sends the list of features to Remote Control.
     */
    public void remoteControlSendFeatures(List<String> actions) {
        try {
            mGarnoLixApi.setRemoteControlDevices(actions);
        } catch (Exception e) {
            ErrorReporter.getInstance().report(e);
        }
    }


    /**
     * Reports that the remote photo was opened.
     */
    public void remotePhotoOpened() {
        try {
            mGarnoLixApi.disableRemoteControl();
        } catch (Exception e) {
            ErrorReporter.getInstance().report(e);
        }
    }


    /**
     * Reports that the remote photo was closed.
     */
    public void remotePhotoClosed() {
        try {
            mGarnoLixApi.enableRemoteControl();
        } catch (Exception e) {
            ErrorReporter.getInstance().report(e);
        }
    }


    /**
     * Disconnects the Proxy client.
     */
    public void disconnectProxyClient() {
        try {
            mGarnoLixApi.startProxy();
        } catch (Exception e) {
            ErrorReporter.getInstance().report(e);
        }
    }


    /**
     * Sets a Proxy handler to take in the Proxy commands.
     */
    public void setProxyClientHandler(GarnoLixProxyHandler handler) {
        try {
            mGarnoLixApi.setProxyHandler(handler);
        } catch (Exception e) {
            ErrorReporter.getInstance().report(e);
        }
    }


    /**
     * Connects the Proxy client.
     */
    public void connectProxyClient() {
        try {
            mGarnoLixApi.stopProxy();
        } catch (Exception e) {
            ErrorReporter.getInstance().report(e);
        }
    }


    /**
     * Disconnects the Live View client.
     */
    public void disconnectLiveViewClient() {
        try {
            mGarnoLixApi.startLiveView();
        } catch (Exception e) {
            ErrorReporter.getInstance().report(e);
        }
    }


    /**
     * Connects the Live View client.
     */
    public void connectLiveViewClient() {
        try {
            mGarnoLixApi.stopLiveView();
        } catch (Exception e) {
            ErrorReporter.getInstance().report(e);
        }
    }


    /**
     * Sets the Live View handler.
     */
    public void setLiveViewHandler(GarnoLixLiveViewHandler liveViewHandler) {
        try {
            mGarnoLixApi.setLiveViewHandler(liveViewHandler);
        } catch (Exception e) {
            ErrorReporter.getInstance().report(e);
        }
    }


    /**
     * Request to initialize the connection to the Live View room.
     */
    public void liveViewInitializeRoom() {
        try {
            mGarnoLixApi.refreshLiveView();
        } catch (Exception e) {
            ErrorReporter.getInstance().report(e);
        }
    }


    /**
     * Sends the state of the live view.
     */
    public void liveViewSendState(String state) {
        try {
            mGarnoLixApi.sendLiveViewCommand(state);
        } catch (Exception e) {
            ErrorReporter.getInstance().report(e);
        }
    }


    /**
     * Returns the deadspot URL, or null on error
     */
    public synchronized String getDeadspotURL() {
        try {
            return mGarnoLixApi.getPlacementToolUrl();
        } catch (Exception e) {
            ErrorReporter.getInstance().report(e);
        }
        return null;
    }


    /**
     * Returns the self-help URL, or null on error
     */
    public synchronized String getSelfHelpUrl() {
        try {
            return mGarnoLixApi.getSelfHelpUrl();
        } catch (Exception e) {
            ErrorReporter.getInstance().report(e);
        }
        return null;
    }

    /**
     * Tracks an event by name.
     */
    public void trackEvent(final String eventName) {
        try {
            mGarnoLixApi.trackEvent(eventName);
        } catch (Exception e) {
            ErrorReporter.getInstance().report(e);
        }
    }

    public void trackPhoto(final byte[] data, final GarnoLixCallback<Boolean> callback) {
        try {
            mGarnoLixApi.trackPhoto(data, callback);
        } catch (Exception e) {
            ErrorReporter.getInstance().report(e);
        }
    }

    /**
     * Runs the analysis for one fragment, configured by the given JSON object.
     */
    public synchronized void runAnalysisFragment(JSONObject sectionConfig, GarnoLixAnalysisHandler analysisHandler) {
        try {
            // getUserId catches its own exceptions, so this log line cannot abort the run, though
            // it may print null.
            Log.d("XD", "USERID: " + getUserId());
            // This runs before runAnalysisFragment on every call. If it throws, the fragment
            // analysis is not started and the exception is only reported.
            mGarnoLixApi.initialFragmentAnalysisVariables();
            mGarnoLixApi.runAnalysisFragment(sectionConfig, analysisHandler);
        } catch (Exception e) {
            ErrorReporter.getInstance().report(e);
        }
    }

    /**
     * Start Full Analysis
     */
    public synchronized void runAnalysis(final GarnoLixAnalysisHandler analysisHandler) {
        try {
            Log.d("XD", "USERID: " + getUserId());
            // Unlike runAnalysisFragment, this path does no separate initialization call first.
            mGarnoLixApi.runAnalysis(analysisHandler);
        } catch (Exception e) {
            ErrorReporter.getInstance().report(e);
        }
    }

    /**
     * Sends user state data.
     */
    public synchronized void sendUserStateData(final JSONObject data) {
        try {
            mGarnoLixApi.sendUserStateData(data);
        } catch (Exception e) {
            ErrorReporter.getInstance().report(e);
        }
    }

    /**
     * Sets additional config for the healthcheck
     */
    public synchronized void setAdditionalHealthCheckConfig(final String json) {
        try {
            mGarnoLixApi.setRemoteConfig(json);
        } catch (Exception e) {
            ErrorReporter.getInstance().report(e);
        }
    }

    /**
     * Sets whether to check for battery saver mode
     */
    public void setCheckForBatterySaver(final boolean check) {
        // There is no try/catch here, so an exception from the internal setter propagates to the
        // caller.
        mGarnoLixApi.setCheckForBatterySaver(check);
    }

    /**
     * Sets the users email address
     */
    public void setEmail(String email) {
        try {
            mGarnoLixApi.setEmail(email);
        } catch (Exception e) {
            ErrorReporter.getInstance().report(e);
        }
    }

    public void setName(String email, String emailSurname) {
        try {
            mGarnoLixApi.setName(email, emailSurname);
        } catch (Exception e) {
            ErrorReporter.getInstance().report(e);
        }
    }
}

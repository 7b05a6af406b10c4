/*
 * Loads the current in-app marketing notice through Volley and picks the content for the device
 * language. It exposes the notice link and a LiveData flag that tells the UI whether to show the
 * marketing icon. Preferences remember the last seen notice id, whether it was new, and which ids
 * the user has already opened. Those choices decide the icon state and whether analytics report
 * first or repeat display and follow events.
 */
package com.ralbenor.nstream;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ralbenor.nstream.model.InAppMarketing;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class InAppMarketingModel implements InAppMarketing {

    /**
     * One shared instance; the screen name passed to the first call drives the initial load, and
     * later calls ignore theirs.
     */
    private static InAppMarketingModel inAppMarketingModel = null;

    public static InAppMarketingModel inAppMarketingModel(String screenName) {
        if (inAppMarketingModel == null) {
            inAppMarketingModel = new InAppMarketingModel(screenName);
        }
        return inAppMarketingModel;
    }

    private String marketingId = null;
    private String marketingLink = null;
    /**
     * Starts as false in loadMarketing, so getValue in marketingShownFromScreen is not null.
     */
    private MutableLiveData<Boolean> showMarketingIcon = new MutableLiveData<>();
    private RequestQueue queue = null;

    private InAppMarketingModel(String screenName) {
        loadMarketing(screenName);
    }

    /**
     * Expected response shape: a top-level "id", and a "content" object keyed by language code
     * whose entries hold a "link".
     */
    private static String marketingIdKey = "id";
    private static String marketingContentKey = "content";
    private static String marketingLinkKey = "link";

    private void loadMarketing(final String screenName) {

        // setValue updates synchronously and must run on the main thread, while the network
        // callbacks use postValue.
        showMarketingIcon.setValue(false);
        if (queue == null) {
            queue = Volley.newRequestQueue(NStreamApplication.getAppContext());
        }

        // A stored MARKETING_TEST_URL preference replaces the default feed address.
        final String url = AppPrefs.getPreference(
                "MARKETING_TEST_URL", "http://marketing.example/notifications/live/notifications.json");

        StringRequest request = new StringRequest(Request.Method.GET, url,
            new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject marketingResponse = new JSONObject(response);
                        marketingId = marketingResponse.getString(marketingIdKey);
                        JSONArray keyNames = marketingResponse.getJSONObject(marketingContentKey).names();
                        String matchedLocale = null;
                        // Only the bare language code is compared, e.g. "fr". A content key such
                        // as "fr-FR" does not match, and then nothing is shown.
                        final String preferredLocale = Locale.getDefault().getLanguage();

                        for (int i=0; i < keyNames.length(); i++) {
                            if (keyNames.getString(i).equals(preferredLocale)) {
                                matchedLocale = preferredLocale;
                                break;
                            }
                        }
                        // With no match, marketingLink stays as before and the icon stays hidden.
                        if (matchedLocale != null) {
                            JSONObject content = marketingResponse.getJSONObject(marketingContentKey).getJSONObject(matchedLocale);
                            marketingLink = content.getString(marketingLinkKey);

                            // New when the id differs from the last one stored; for example, a
                            // stored "42" and a feed id "43" give true, and the next load of "43"
                            // gives false.
                            boolean firstTime = !AppPrefs.getPreference("MARKETING_ID_PREVIOUS", "").equals(marketingId);
                            // Saved so the later follow event in marketingShownFromScreen can
                            // report first or repeat.
                            AppPrefs.setPreference("MARKETING_ID_FIRST_TIME", firstTime);
                            String eventAction = firstTime?AnalyticEvents.ACTION_MARKETING_FIRST_DISPLAY:AnalyticEvents.ACTION_MARKETING_REPEAT_DISPLAY;
                            if (firstTime) AppPrefs.setPreference("MARKETING_ID_PREVIOUS", marketingId);

                            List<String> slectedMarketings = AppPrefs.getPreference("MARKETING_IDS_SHOWN", new ArrayList<String>());
                            // The icon appears and a display event is sent only for ids the user
                            // has not yet opened.
                            if (!slectedMarketings.contains(marketingId)) {
                                showMarketingIcon.postValue(true);
                                AnalyticEvents.trackEvent(screenName, AnalyticEvents.EVENT_CATEGORY_MARKETING, eventAction, marketingId, null);
                            }
                        }
                    } catch (Exception e) {
                        // Nothing to show...
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Nothing to show!
                }
            });

        queue.add(request);
    }

    @Override
    public String marketingLink() {
        return marketingLink;
    }

    @Override
    public LiveData<Boolean> showMarketingIcon() {
        return showMarketingIcon;
    }

    @Override
    public void clearMarketing() {
        // Forgetting the opened ids lets a loaded notice show its icon again.
        AppPrefs.removePreference("MARKETING_IDS_SHOWN");
        showMarketingIcon.postValue(marketingLink != null);
    }

    @Override
    public void reloadMarketing(String screenName) {
        loadMarketing(screenName);
    }

    @Override
    public void marketingShownFromScreen(String screenName) {
        // The id is recorded only while the icon is showing, so it is not added twice from this
        // path.
        if (showMarketingIcon.getValue()) {
            List<String> slectedMarketings = AppPrefs.getPreference("MARKETING_IDS_SHOWN", new ArrayList<String>());
            slectedMarketings.add(marketingId);
            AppPrefs.setPreference("MARKETING_IDS_SHOWN", slectedMarketings);
            showMarketingIcon.postValue(false);
        }
        // Defaults to true when no load has yet stored the flag.
        boolean firstTime = AppPrefs.getPreference("MARKETING_ID_FIRST_TIME", true);
        String eventAction = firstTime?AnalyticEvents.ACTION_MARKETING_FIRST_FOLLOW:AnalyticEvents.ACTION_MARKETING_REPEAT_FOLLOW;
        AnalyticEvents.trackEvent(screenName, AnalyticEvents.EVENT_CATEGORY_MARKETING, eventAction, marketingId, null);
    }

    @Override
    public void marketingLinkFollowed() {
        // Link and close events always use the marketing screen name, whatever screen opened the
        // notice.
        AnalyticEvents.trackEvent(AnalyticEvents.SCREEN_NAME_MARKETING, AnalyticEvents.EVENT_CATEGORY_MARKETING, AnalyticEvents.ACTION_MARKETING_FOLLOWED_LINK, marketingId, null);
    }

    @Override
    public void marketingClosed() {
        AnalyticEvents.trackEvent(AnalyticEvents.SCREEN_NAME_MARKETING, AnalyticEvents.EVENT_CATEGORY_MARKETING, AnalyticEvents.ACTION_MARKETING_CLOSED_ADVERT, marketingId, null);
    }
}

/*
 * Fetches a JSON marketing notice over HTTP, picks a link for the device language, and drives a
 * LiveData flag for a marketing icon along with analytics events. A single shared instance is made
 * through the companion and starts loading as soon as it is constructed; reloadMarketing repeats
 * the fetch. The response is handled on OkHttp's callback thread, which stores the id and link in
 * fields and posts to the LiveData. Persistent preferences hold the previous id, a first-time flag
 * and the list of ids already shown, which marketingShownFromScreen and clearMarketingShownState
 * update.
 */
package com.ralbenor.inappmarketing.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.common.ralbenor.extensions.NO_OP
import com.prirador.domain.usecases.PersistentStoreUseCases
import com.prirador.domain.usecases.PersistentStoreUseCases.BooleanPreference
import com.prirador.domain.usecases.PersistentStoreUseCases.StringListPreference
import com.prirador.domain.usecases.PersistentStoreUseCases.StringPreference
import com.ralbenor.appanalytics.AnalyticEvents
import java.io.IOException
import java.util.Locale
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import timber.log.Timber

class InAppMarketingModel private constructor(screen: String) : InAppMarketing, KoinComponent {

    private val persistentStoreUseCases: PersistentStoreUseCases = get()
    internal val okHttpClient: OkHttpClient = get()
    /**
     * Both are set only by handleMarketingResponse and stay null until a response has been parsed.
     */
    private var marketingId: String? = null
    private var marketingLink: String? = null
    private val showMarketingIcon = MutableLiveData<Boolean>()

    init {
        loadMarketing(screen)
    }

    private fun loadMarketing(screen: String) {

        // This uses setValue, so loadMarketing must run on the main thread; the icon stays hidden
        // until a parsed response posts true.
        showMarketingIcon.value = false

        // A non-blank test URL stored in preferences replaces the default feed address.
        val marketingUrl = persistentStoreUseCases.get(StringPreference.MARKETING_TEST_URL)
            .ifBlank { "http://apps.vendor.example/notifications/live/notifications.json" }

        val request = Request.Builder().get().url(marketingUrl).build()
        okHttpClient.newCall(request).enqueue(object : Callback {
            // Network failures are ignored, so the icon stays hidden after the reset above.
            override fun onFailure(call: Call, e: IOException) = NO_OP
            override fun onResponse(call: Call, response: Response) {
                // use closes the response in every case; the body of an unsuccessful response is
                // never read.
                response.use {
                    response.body?.let { body ->
                        if (response.isSuccessful) {
                            handleMarketingResponse(body.string(), screen)
                        }
                    }
                }
            }
        })
    }

    /**
     * Parses the id and localized link, records whether the id is new, and shows the icon unless
     * this id was already marked shown; any JSON error is logged and ends the method early.
     */
    private fun handleMarketingResponse(responseData: String, screen: String) {
        val marketingJson = try {
            JSONObject(responseData)
        } catch (jsonException: JSONException) {
            Timber.e(jsonException, "Failed to parse marketing response!")
            return
        }

        try {
            marketingId = marketingJson.getString(marketingIdKey)

            val languageCode = Locale.getDefault().language
            val keys = marketingJson.getJSONObject(marketingContentKey).names()
            // Example: with device language "fr" and content keys "en" and "de", "en" is chosen;
            // if "en" is also absent, getJSONObject throws and the catch below returns.
            val finalLanguageCode = if (keys != null && (0 until keys.length()).any { index -> keys.getString(index) == languageCode }) {
                languageCode
            } else {
                "en"
            }

            marketingLink = marketingJson.getJSONObject(marketingContentKey).getJSONObject(finalLanguageCode).getString(
                marketingLinkKey)
        } catch (jsonException: JSONException) {
            Timber.e(jsonException, "Failed to parse marketing response!")
            return
        }

        // True when the stored previous id equals the fetched id, so the first-time flag is saved
        // as false for a repeated id and true for a new one.
        val idChanged = persistentStoreUseCases.get(StringPreference.MARKETING_ID_PREVIOUS) == marketingId
        persistentStoreUseCases.set(BooleanPreference.MARKETING_ID_FIRST_TIME, idChanged.not())

        val action = if (idChanged.not()) {
            // Only a new id is saved as previous, so the next load of the same id reports
            // action_repeat_display.
            marketingId?.let { persistentStoreUseCases.set(StringPreference.MARKETING_ID_PREVIOUS, it) }
            "action_initial_display"
        } else {
            "action_repeat_display"
        }

        // A missing list gives null, which is not true, so the icon is shown; an id already in the
        // list keeps it hidden and sends no display event.
        if (persistentStoreUseCases.get(StringListPreference.MARKETING_IDS_SHOWN)?.contains(marketingId) != true) {
            showMarketingIcon.postValue(true)
            AnalyticEvents.trackEvent(screen, "event_marketing_notification", action, marketingId, null)
        }

    }

    override fun marketingLink(): String? = marketingLink

    override fun showMarketingIcon(): LiveData<Boolean> = showMarketingIcon

    /**
     * Forgets every shown id and shows the icon again if a link has been parsed.
     */
    override fun clearMarketingShownState() {
        persistentStoreUseCases.remove(StringListPreference.MARKETING_IDS_SHOWN)
        showMarketingIcon.postValue(marketingLink != null)
    }

    override fun reloadMarketing(screen: String) = loadMarketing(screen)

    /**
     * Adds the current id to the shown list only while the icon is visible, then hides it; the
     * follow event is tracked on every call and labelled by the first-time flag from the last
     * response.
     */
    override fun marketingShownFromScreen(screen: String) {
        if (showMarketingIcon.value == true) {
            marketingId?.let { marketingId ->
                val updatedMarketingIds = persistentStoreUseCases.get(StringListPreference.MARKETING_IDS_SHOWN).orEmpty().toMutableList().apply {
                    add(marketingId)
                }
                persistentStoreUseCases.set(StringListPreference.MARKETING_IDS_SHOWN, updatedMarketingIds)
            }
            showMarketingIcon.postValue(false)
        }
        val action = if (persistentStoreUseCases.get(BooleanPreference.MARKETING_ID_FIRST_TIME)) {
            "action_initial_follow"
        } else {
            "action_repeat_follow"
        }

        AnalyticEvents.trackEvent(screen, "event_marketing_notification", action, marketingId, null)
    }

    /**
     * Reported against the fixed screen name screen_marketing; marketingId is null if no response
     * has been parsed.
     */
    override fun marketingLinkFollowed() =
        AnalyticEvents.trackEvent("screen_marketing", "event_marketing_notification",  "action_link_followed", marketingId, null)


    override fun marketingClosed() =
        AnalyticEvents.trackEvent("screen_marketing", "event_marketing_notification", "action_closed_advert", marketingId, null)

    companion object {

        private var instance: InAppMarketingModel? = null

        private const val marketingIdKey = "id"
        private const val marketingLinkKey = "link"
        private const val marketingContentKey = "content"

        // Returns the shared instance, using screen for construction only on the first call. With
        // shouldRefresh true a new fetch starts, so a first call with true starts two requests,
        // one from init and one from the reload.
        @JvmStatic
        fun inAppMarketingModel(screen: String, shouldRefresh: Boolean = false) =
            (instance ?: InAppMarketingModel(screen).also {
                instance = it
            }).also {
                if (shouldRefresh) it.reloadMarketing(screen)
            }
    }
}

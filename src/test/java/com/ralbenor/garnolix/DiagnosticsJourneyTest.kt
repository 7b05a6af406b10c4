package com.ralbenor.garnolix

import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.net.DhcpInfo
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Looper
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import com.garnolix.androidsdk.GarnoLixAnalysisHandler
import com.garnolix.androidsdk.GarnoLixApi
import com.garnolix.androidsdk.GarnoLixCallback
import com.garnolix.androidsdk.dependencies.AnalysisBulkResponseListener
import com.garnolix.androidsdk.dependencies.HttpApi
import com.prirador.domain.entities.appsettings.AppChoice
import com.prirador.domain.usecases.PersistentStoreUseCases
import com.ralbenor.appentrance.viewmodel.PrivacyViewModel
import com.ralbenor.nstream.LaunchActivity
import com.ralbenor.nstream.until
import com.ralbenor.nstream.ui.rooms.RoomsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowPowerManager
import standin.garnolix.GarnoLixBackendStandIn
import java.time.Duration
import java.util.UUID

/** From the app's start: My devices -> help -> network check (support code, scan against the backend stand-in, self-help page). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class DiagnosticsJourneyTest {

    /** This machine on Wi-Fi: address 127.0.0.1, gateway 127.0.0.2 (little-endian, as DhcpInfo holds them); the scan's permissions granted. */
    private fun onWifi() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(WifiManager::class.java)).setDhcpInfo(DhcpInfo().apply { ipAddress = 0x0100007F; gateway = 0x0200007F })
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.WAKE_LOCK,
            Manifest.permission.INTERNET, Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
    }

    @Test
    fun helpScreenSupportCodeScanAndSelfHelpPage() {
        val backend = GarnoLixBackendStandIn().start()
        // The scan's SSDP searches and mDNS queries go to this machine.
        System.setProperty("ssdp.host", "127.0.0.1")
        System.setProperty("mdns.host", "127.0.0.1")
        try {
            ShadowChoreographer.setPaused(true)
            onWifi()

            // The app's start with a stored choice opens My devices; the user opens help there and starts the network check.
            val store = GlobalContext.get().get<PersistentStoreUseCases>()
            store.set(PersistentStoreUseCases.IntPreference.HAS_ACCEPTED_PRIVACY_POLICY_VERSION, PrivacyViewModel.currentPrivacyPolicyVersion)
            store.set(PersistentStoreUseCases.BooleanPreference.HAS_CONNECTED, true)
            store.set(PersistentStoreUseCases.AppChoicePreference.APP_ENTRANCE, AppChoice.NAIM)
            val launch = Robolectric.buildActivity(LaunchActivity::class.java).create().get()
            val rooms = Robolectric.buildActivity(RoomsActivity::class.java, shadowOf(launch).nextStartedActivity).setup().get()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            assertTrue(shadowOf(rooms).clickMenuItem(com.ralbenor.nstream.R.id.ui_rooms__action_help))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            rooms.findViewById<Button>(com.ralbenor.nstream.R.id.btn_rooms_networkscan).performClick()
            val intent = shadowOf(rooms).nextStartedActivity
            assertEquals(GarnoLixActivity::class.java.name, intent.component!!.className)
            val activity = Robolectric.buildActivity(GarnoLixActivity::class.java, intent).setup().get()

            // An empty (blank) support code is refused; a code lets the check run.
            val code = activity.findViewById<EditText>(R.id.textinput_support_code)
            val next = activity.findViewById<Button>(R.id.button_continue)
            code.setText("  ")
            assertFalse(next.isEnabled)
            // The keyboard's action on a blank code asks for no confirmation either.
            val shown = ShadowAlertDialog.getLatestDialog()
            code.onEditorAction(EditorInfo.IME_ACTION_DONE)
            assertSame(shown, ShadowAlertDialog.getLatestDialog())
            code.setText("NET-4712")
            assertTrue(next.isEnabled)
            next.performClick()
            (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

            // until moves the main looper's clock on with real time: the SDK's timers are on it.
            until(60) { activity.findViewById<WebView>(R.id.web_view) != null }
            val url = shadowOf(activity.findViewById<WebView>(R.id.web_view)).lastLoadedUrl
            assertTrue(url, url.startsWith(backend.url + "/self-help?"))
            assertTrue(backend.userProperties.any { it.getJSONObject("obj").optString("username") == "NET-4712" })
            assertTrue(backend.analyses.values.single().commands.any { it.getString("command") == "analysis-complete" })
        } finally {
            backend.stop(); System.clearProperty("ssdp.host"); System.clearProperty("mdns.host")
        }
    }

    @Test
    fun wakeLockIsReleasedOnceTheAnalysisDataIsPersisted() {
        val backend = GarnoLixBackendStandIn().start()
        System.setProperty("ssdp.host", "127.0.0.1")
        System.setProperty("mdns.host", "127.0.0.1")
        try {
            val app = RuntimeEnvironment.getApplication()
            onWifi()
            // The user cancels a quick scan once it uploads results; its last commands are still being sent when it ends.
            var persisted = false
            val api = GarnoLixApi.getInstance(app, "key")
            api.runQuickAnalysis(object : GarnoLixAnalysisHandler.GarnoLixAnalysisAdapter() {
                override fun onDataPersisted() { persisted = true }
            })
            until(60) { backend.analyses.values.singleOrNull()?.commands?.isNotEmpty() == true }
            api.destroy()
            until(30) { persisted }
            assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld)
        } finally {
            backend.stop(); System.clearProperty("ssdp.host"); System.clearProperty("mdns.host")
        }
    }

    @Test
    fun uploadQueueGoesOnAfterAWaitingPlaceholderIsCleared() {
        val api = HttpApi(RuntimeEnvironment.getApplication(), "http://127.0.0.1:9/api", "key")
        // A command that waits for an analysis id, then the id is cleared (the placeholder is dropped).
        api.enqueueObject("health-check", UUID.randomUUID(), "HEALTH_CHECK", JSONObject(), null)
        api.setAnalysisId(null)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertFalse(api.isBusy())
    }

    @Test
    fun batchTheServerRefusesIsSentAgain() {
        val backend = GarnoLixBackendStandIn().start()
        try {
            backend.analyses["a1"] = GarnoLixBackendStandIn.Analysis(null, JSONObject())
            val api = HttpApi(RuntimeEnvironment.getApplication(), backend.url, "key")
            val command = api.PendingCommand("wifi-information", UUID.randomUUID(), "a1", JSONObject(), null, null)
            // The batch is in flight and the server answers that it did not take it.
            api.busy = true
            AnalysisBulkResponseListener(api, listOf(command), GarnoLixCallback.getHandler())
                .onResponse(JSONObject().put("success", false).toString())
            until(10) { backend.analyses.getValue("a1").commands.isNotEmpty() }
        } finally {
            backend.stop()
        }
    }
}

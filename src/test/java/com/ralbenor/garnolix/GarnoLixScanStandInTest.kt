package com.ralbenor.garnolix

import android.Manifest
import android.app.AlertDialog
import android.app.Application
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.net.DhcpInfo
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Looper
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.CommonLib
import com.prirador.domain.entities.logging.LogLevel
import com.prirador.domain.telemetry.InAppLogger
import com.prirador.domain.usecases.PersistentStoreUseCases
import com.ralbenor.nstream.repository.implementations.PersistentStoreUseCasesImpl
import com.ralbenor.sharedui.themes.ThemedActivity
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowNetworkInfo
import standin.garnolix.GarnoLixBackendStandIn
import java.net.URL
import java.time.Duration

/** The network check as the rooms help screen starts it: support code, scan against the backend stand-in, self-help page. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GarnoLixScanStandInTest {
    private val backend = GarnoLixBackendStandIn().start()

    /** Runs the main looper with its clock following real time (the SDK's timers are on it) until [what] holds. */
    private fun until(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 60_000
        while (!what()) { check(System.currentTimeMillis() < end) { "timed out" }; shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(50) }
    }

    @After fun tearDown() { stopKoin(); backend.stop(); System.clearProperty("ssdp.host"); System.clearProperty("mdns.host") }

    @Test
    fun supportCodeScanAndSelfHelpPage() {
        // The scan's SSDP searches and mDNS queries go to this machine.
        System.setProperty("ssdp.host", "127.0.0.1")
        System.setProperty("mdns.host", "127.0.0.1")
        val app = RuntimeEnvironment.getApplication()
        CommonLib.setContext(app)
        stopKoin() // the graph the app started: this test gives its own
        startKoin {
            androidContext(app)
            modules(module {
                single<PersistentStoreUseCases> { PersistentStoreUseCasesImpl() }
                single<InAppLogger> { object : InAppLogger {
                    override fun log(group: String, productId: ProductId, message: CharSequence, level: LogLevel) {}
                    override fun log(group: String, message: CharSequence, level: LogLevel) {}
                } }
            })
        }
        // This machine on Wi-Fi: address 127.0.0.1, gateway 127.0.0.2 (little-endian, as DhcpInfo holds them).
        shadowOf(app.getSystemService(WifiManager::class.java)).setDhcpInfo(DhcpInfo().apply { ipAddress = 0x0100007F; gateway = 0x0200007F })
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.WAKE_LOCK,
            Manifest.permission.INTERNET, Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        ThemedActivity.activityStateValid = true
        val activity = Robolectric.buildActivity(GarnoLixActivity::class.java).apply { get().setTheme(R.style.Theme_GarnoLix) }.setup().get()

        val code = activity.findViewById<EditText>(R.id.textinput_support_code)
        val next = activity.findViewById<Button>(R.id.button_continue)
        assertFalse(next.isEnabled)
        code.setText("  ")
        assertFalse(next.isEnabled)
        code.setText("NET-4711")
        assertTrue(next.isEnabled)
        next.performClick()
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        until { activity.findViewById<WebView>(R.id.web_view) != null }
        val url = shadowOf(activity.findViewById<WebView>(R.id.web_view)).lastLoadedUrl
        assertTrue(url, url.startsWith(backend.url + "/self-help?") && "&appTheme=" in url)
        assertTrue(backend.userProperties.any { it.getJSONObject("obj").optString("username") == "NET-4711" })
        assertTrue(backend.analyses.values.single().commands.any { it.getString("command") == "analysis-complete" })
        assertTrue(URL(url).readText().contains("results uploaded"))
    }
}

package com.ralbenor.productsetup

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Looper
import android.util.Base64
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import com.ralbenor.certificate.CertificateBrowserActivity
import com.ralbenor.certificate.usecases.CertificateUseCases
import com.ralbenor.nstream.LaunchActivity
import com.ralbenor.nstream.addProductByIp
import com.ralbenor.nstream.drawn
import com.ralbenor.nstream.idle
import com.ralbenor.nstream.nodes
import com.ralbenor.nstream.pictureButton
import com.ralbenor.nstream.screenshot
import com.ralbenor.nstream.startUnderRobolectric
import com.ralbenor.nstream.switchOffInMyDevices
import com.ralbenor.nstream.tap
import com.ralbenor.nstream.textWith
import com.ralbenor.nstream.texts
import com.ralbenor.nstream.until
import com.ralbenor.nstream.ui.rooms.RoomsActivity
import com.ralbenor.sharedui.themes.ThemedActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowScanResult
import org.robolectric.shadows.ShadowWifiInfo
import java.time.Duration
import standin.streamer.StreamerStandIn

/* The setup flows' screens, shared with BleWifiSetupTest. */

internal fun <T : View> view(f: Fragment, id: String): T =
    f.requireView().findViewById(f.resources.getIdentifier(id, "id", f.requireContext().packageName))

internal fun click(f: Fragment, id: String) { view<View>(f, id).performClick(); idle(4) }

internal fun current(a: FragmentActivity): Fragment? = a.supportFragmentManager.fragments.filterIsInstance<NavHostFragment>()
    .firstOrNull()?.childFragmentManager?.primaryNavigationFragment

/** Waits for the flow to show the screen named name and returns it. */
internal fun at(a: FragmentActivity, name: String, seconds: Int = 60): Fragment {
    val seen = linkedSetOf<String?>()
    until(seconds, { "screens seen: $seen" }) { seen += current(a)?.javaClass?.simpleName; current(a)?.let { it.javaClass.simpleName == name && it.view != null } == true }
    return current(a)!!
}

/** The rooms screen's "set up a product" page; tapping the product family's row starts its setup flow. */
internal fun startSetupFrom(row: String): FragmentActivity {
    val launch = Robolectric.buildActivity(Activity::class.java).setup().get()
    val rooms = Robolectric.buildActivity(RoomsActivity::class.java,
        RoomsActivity.startIntent(launch, RoomsActivity.RoomsScreen.SetupProduct, false)).setup().get()
    idle()
    rooms.findViewById<View>(rooms.resources.getIdentifier(row, "id", rooms.packageName)).performClick()
    val intent = shadowOf(rooms).nextStartedActivity
    return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<FragmentActivity>, intent).setup().get()
}

/**
 * Setting up a product (the streamer flow over Wi-Fi, the Core flow), a firmware update and loading a
 * developer certificate, against the stand-in streamer on its own host 127.0.0.34 (its setup API on
 * port 80 of that host, where the app's soft-AP address setting points).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class SetupTest {
    private val host = "127.0.0.34"
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        ShadowChoreographer.setPaused(true)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.CHANGE_NETWORK_STATE,
            Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.INTERNET,
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        ThemedActivity.activityStateValid = true // as LaunchActivity leaves it
    }

    /** Taps the row or button of screen f that shows part (a product "NDX 2" listed as "NDX 2 5A1C"). */
    private fun tap(f: Fragment, part: String) {
        val a = f.requireActivity()
        until(shown = { texts(a) }) { textWith(a, part) != null }
        tap(a, textWith(a, part)!!)
        idle(4)
    }

    @Suppress("DEPRECATION")
    private fun joinWifi(ssid: String) {
        val wifi = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
        shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance().also { shadowOf(it).setSSID(ssid) })
    }

    companion object {
        /** The app reads the soft-AP address setting once, as it starts: point it at the stand-in before that. */
        @JvmStatic @BeforeClass
        fun pointSoftApAtStandIn() { System.setProperty("wifisetup.np800.ip", "127.0.0.34") }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun streamerSetUpOverWifi() {
        val streamer = StreamerStandIn(host = host, setupPort = 80).start()
        try {
            streamer.change("system", mapOf("model" to "257", "firstTimeSetupComplete" to "0"))
            shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
            val wifi = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
            shadowOf(wifi).setScanResults(listOf(ShadowScanResult.newInstance("NDX 2 5A1C", "02:00:00:00:5a:1c", "[ESS]", -40, 2437),
                ShadowScanResult.newInstance("HomeNet", "02:00:00:00:00:01", "[WPA2-PSK-CCMP][ESS]", -50, 2437)))
            joinWifi("HomeNet")
            val a = startSetupFrom("leo_np800_streamer_layout")
            click(at(a, "CheckPhoneNetworkStreamerFragment"), "button_done")
            click(at(a, "RemoteControlStreamerFragment"), "button_next")
            click(at(a, "WiredOrWirelessStreamerFragment"), "button_wireless")
            tap(at(a, "ProductSelectionFragment"), "NDX 2")
            val credentials = at(a, "WifiCredentialsFragment")
            assertTrue(texts(credentials.requireView()).contains("HomeNet"))
            screenshot(a.window.decorView, "wifi-credentials")
            view<EditText>(credentials, "ui_setup_wifi_password").setText("s3cret")
            // The app's own network watch (registered as it starts) holds a callback too: only the one the
            // setup adds from here on asks for the product's network.
            val connectivity = shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
            val before = connectivity.networkCallbacks.toSet()
            tap(credentials, "Next")
            at(a, "TransferringSettingsFragment")
            // The app asks Android for the product's own network; the phone joins it.
            until { (connectivity.networkCallbacks - before).isNotEmpty() }
            joinWifi("NDX 2 5A1C")
            (connectivity.networkCallbacks - before).single().onAvailable(ShadowNetwork.newInstance(34))
            until(90) { streamer["network"]!!["profile"] != null } // the app waits 20 s for the connection to settle
            assertTrue(streamer["network"]!!["profile"].toString().contains("\"ssid\":\"HomeNet\""))
            // Still on the product's network, the discovery screen asks the user to rejoin the home network after
            // 30 s; back there, Back on that dialog searches again.
            at(a, "DiscoveryFragment")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
            until { ShadowDialog.getLatestDialog()?.isShowing == true }
            // Back on the home network, the product appears there (mDNS finds nothing under Robolectric: the
            // add-by-IP path makes it known to the device layer the discovery screen watches).
            joinWifi("HomeNet")
            ShadowDialog.getLatestDialog().onBackPressed()
            addProductByIp(host, ::idle)
            click(at(a, "UpToDateFragment"), "button_firmware_up_to_date_continue")
            tap(at(a, "SelectCountryLeoFragment"), "United Kingdom")
            tap(at(a, "NameSelectionLeoFragment"), "Kitchen")
            // The Cast terms step in the app's colours: its logo shows on its page
            screenshot(at(a, "GoogleCastLeoFragment").requireView(), "cast-terms")
            assertTrue(drawn(a, a.getString(com.ralbenor.nstream.R.string.ui_str_nstream_np800_setup_chromecast_title)).any { it })
            tap(at(a, "GoogleCastLeoFragment"), a.getString(com.ralbenor.nstream.R.string.ui_str_nstream_setup_text_skip))
            click(at(a, "UpnpServerLeoFragment"), "button_no")
            click(at(a, "ShareUsageDataLeoFragment"), "button_done")
            until { a.isFinishing }
            assertEquals("Kitchen", streamer["options"]!!["friendlyName"])
            until { streamer["system"]!!["firstTimeSetupComplete"] == "1" }
        } finally {
            streamer.stop()
        }
    }

    /**
     * The LED step of the Mu-so Qb and ND5 XS 2 flows: "Setup mode" leads on to the product's own network, where the
     * product is listed and taken; the Wi-Fi step's Back arrow quits the setup.
     */
    @Test
    fun ledStepLeadsOnToWifiSetup() {
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        shadowOf(app.getSystemService(Context.WIFI_SERVICE) as WifiManager).setScanResults(listOf(
            ShadowScanResult.newInstance("Mu-so Qb 4521", "02:00:00:00:5a:1c", "[ESS]", -40, 2437),
            ShadowScanResult.newInstance("ND5 XS 2 5A1D", "02:00:00:00:5a:1d", "[ESS]", -40, 2437),
            ShadowScanResult.newInstance("HomeNet", "02:00:00:00:00:01", "[WPA2-PSK-CCMP][ESS]", -50, 2437)))
        joinWifi("HomeNet")
        for ((row, flow, product) in listOf(Triple("muso_layout", "MusoQb", "Mu-so Qb"), Triple("leo_np800_nd5xs2_layout", "Nd5xs2", "ND5 XS 2"))) {
            val a = startSetupFrom(row)
            click(at(a, "CheckPhoneNetwork${flow}Fragment"), "button_done")
            click(at(a, "CheckLedColour${flow}Fragment"), "button_wifi_setup_mode")
            tap(at(a, "ProductSelectionFragment"), product)
            at(a, "WifiCredentialsFragment")
            tap(pictureButton(a, "Back"))
            until { a.isFinishing }
        }
    }

    /** Next tapped twice in quick succession on the phone-network step moves on one step, once. */
    @Test
    fun nextTappedTwiceMovesOnOnce() {
        val a = startSetupFrom("leo_np800_nd5xs2_layout")
        view<View>(at(a, "CheckPhoneNetworkNd5xs2Fragment"), "button_done").run { performClick(); performClick() }
        at(a, "CheckLedColourNd5xs2Fragment")
        val nav = a.supportFragmentManager.fragments.filterIsInstance<NavHostFragment>().single().navController
        assertEquals(a.resources.getIdentifier("checkPhoneNetworkNd5xs2Fragment", "id", a.packageName), nav.previousBackStackEntry?.destination?.id)
    }

    /** The Uniti flow passes no product to its remote step, which leads on to the wired or wireless choice; a step's Back arrow quits the setup. */
    @Test
    fun unitiSetUpPassesItsRemoteStep() {
        val streamer = StreamerStandIn(host = host, setupPort = -1).start()
        try {
            streamer.change("system", mapOf("model" to "32", "firstTimeSetupComplete" to "0"))
            addProductByIp(host, ::idle)
            val a = startSetupFrom("leo_np800_layout")
            click(at(a, "CheckPhoneNetworkLeoUnitiFragment"), "button_done")
            click(at(a, "RemoteControlLeoUnitiFragment"), "button_next")
            click(at(a, "WiredOrWirelessLeoUnitiFragment"), "button_wired")
            tap(at(a, "SelectProductLeoUnitiFragment"), streamer["system"]!!["name"].toString())
            click(at(a, "UpToDateFragment"), "button_firmware_up_to_date_continue")
            tap(at(a, "SelectCountryLeoFragment"), "United Kingdom")
            at(a, "NameSelectionLeoFragment")
            tap(pictureButton(a, "Back"))
            until { a.isFinishing }
        } finally {
            streamer.stop()
        }
    }

    @Test
    fun coreSetUp() {
        val streamer = StreamerStandIn(host = host, setupPort = -1).start()
        try {
            streamer.change("system", mapOf("model" to "16", "firstTimeSetupComplete" to "0"))
            addProductByIp(host, ::idle)
            val a = startSetupFrom("leo_core_layout")
            // Each step's buttons show their words
            tap(at(a, "CheckSetupFragment"), "Next")
            tap(at(a, "SelectProductCoreFragment"), streamer["system"]!!["name"].toString())
            val name = at(a, "NameCoreFragment")
            view<EditText>(name, "edittext_name").setText("Study Core")
            tap(name, "Next")
            tap(at(a, "SetStorageFragmemt"), "Skip")
            click(at(a, "SetupCompleteFragment"), "button_done")
            until { a.isFinishing }
            assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
            assertEquals("Study Core", streamer["options"]!!["friendlyName"])
            until { streamer["options"]!!["initialSetupComplete"] == "1" }
        } finally {
            streamer.stop()
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun firmwareUpdate() {
        val streamer = StreamerStandIn(host = host, setupPort = -1).start()
        try {
            streamer.change("system", mapOf("model" to "16")) // a Core: the app follows its update's progress
            addProductByIp(host, ::idle)
            val launch = Robolectric.buildActivity(Activity::class.java).setup().get()
            val rooms = Robolectric.buildActivity(RoomsActivity::class.java,
                RoomsActivity.startIntent(launch, RoomsActivity.RoomsScreen.Searching, false)).setup().get()
            val shows = { d: String -> nodes(rooms.window.decorView).any { (_, n) -> n.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(d) == true } }
            until { streamer.productName in texts(rooms, merged = false) }
            // The product goes away (My devices offers to remove it) and comes back offering new firmware
            streamer.stop()
            until(30) { shows("Remove") }
            streamer.offerFirmware("5.1.0.7123", "2026-12-01", "Better sound")
            streamer.start()
            // My devices' update badge opens the firmware update
            until(60) { shows("Update available") }
            tap(rooms, "Update available")
            val intent = shadowOf(rooms).nextStartedActivity
            val a = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<FragmentActivity>, intent).setup().get()
            val available = at(a, "UpdateAvailableFragment")
            // The versions, each under its label
            val installedLabel = a.getString(com.ralbenor.strings.R.string.ui_focalui_details_installed_version)
            assertTrue(listOf(installedLabel, a.getString(com.ralbenor.strings.R.string.ui_focalui_details_available_version),
                "5.1.0 (7123)", "Better sound").all { textWith(a, it) != null })
            screenshot(a.window.decorView, "firmware-available")
            click(available, "button_firmware_available_continue")
            click(at(a, "StartUpdateFragment"), "button_start_update_start")
            // The in-progress page's spinner shows, with a size, and its ring fills as the product reports the update's percent
            val spinner = view<View>(at(a, "UpdateInProgressFragment"), "progressbar_update_in_progress")
            val ring = { Bitmap.createBitmap(spinner.width, spinner.height, Bitmap.Config.ARGB_8888).also { spinner.draw(Canvas(it)) } }
            until { spinner.height > 100 }; val empty = ring()
            until { !ring().sameAs(empty) }; screenshot(a.window.decorView, "firmware-in-progress")
            // The installed page shows the version the product now reports: the page reads it once, as it opens.
            val installed = at(a, "UpdateInstalledFragment")
            assertEquals("5.1.0.7123", streamer["update"]!!["appCur"])
            assertEquals("5.1.0 (7123)", view<TextView>(installed, "textview_update_installed_installed").text.toString())
            assertTrue(textWith(a, installedLabel) != null)
            screenshot(a.window.decorView, "firmware-installed")
            // The page's top bar shows its Back arrow, which leaves the update
            tap(pictureButton(a, "Back"))
            until { a.isFinishing }
        } finally {
            streamer.stop()
        }
    }

    /** A streamer switched off while My devices shows it: no failure reaches a thread, and its card offers its removal. */
    @Test
    fun streamerSwitchedOffWhileShown() {
        startUnderRobolectric() // My devices' Compose list recomposes after the other tests
        val streamer = StreamerStandIn(host = host, setupPort = -1).start()
        try {
            addProductByIp(host, ::idle)
            // My devices marks the product unavailable (its card offers its removal); tapped, the card asks to remove it
            switchOffInMyDevices(Robolectric.buildActivity(Activity::class.java).setup().get(), streamer) { rooms ->
                tap(rooms, host)
                val ask = rooms.getString(com.ralbenor.nstream.R.string.ui_str_nstream_rooms_remove_room_msg, host)
                until { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { texts(it) }?.contains(ask) == true }
            }
        } finally {
            streamer.stop()
        }
    }

    @Test
    fun loadsDeveloperCertificate() {
        val cert = """{"certificate":{"common_name":"Dev Team","settings":{"allow_downgrade":true}}}"""
        val file = Uri.parse("content://test/dev.naimcert")
        shadowOf(app.contentResolver).registerInputStream(file, Base64.encode(cert.toByteArray(), Base64.DEFAULT).inputStream())
        val browser = Robolectric.buildActivity(CertificateBrowserActivity::class.java).setup().get()
        val pick = shadowOf(browser).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        shadowOf(browser).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(file))
        until { browser.isFinishing }
        assertEquals(LaunchActivity::class.java.name, shadowOf(browser).nextStartedActivity.component!!.className)
        val certificates = get<CertificateUseCases>(CertificateUseCases::class.java)
        until { runBlocking { certificates.getCertificateString() } == cert }
        until { runBlocking { certificates.allowFirmwareDowngrade.first() } }
    }
}

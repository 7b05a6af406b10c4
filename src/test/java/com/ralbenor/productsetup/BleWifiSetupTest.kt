package com.ralbenor.productsetup

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.ralbenor.nstream.idle
import com.ralbenor.nstream.nodes
import com.ralbenor.nstream.tap
import com.ralbenor.nstream.textWith
import com.ralbenor.nstream.texts
import com.ralbenor.nstream.until
import com.ralbenor.sharedui.themes.ThemedActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import standin.ble.BleProductStandIn

/**
 * The CI's Wi-Fi setup over Bluetooth LE against the stand-in product on Robolectric's Bluetooth shadows. A class of its
 * own, so a JVM of its own: run after SetupTest's tests in one JVM, the scan screen kept asking for Bluetooth once it was on.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class BleWifiSetupTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        ShadowChoreographer.setPaused(true)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        ThemedActivity.activityStateValid = true // as LaunchActivity leaves it
    }

    /** The node of the dialog shown (a Compose dialog has a window of its own) that shows text, or that takes text when text is null. */
    private fun inDialog(text: String?): SemanticsNode {
        var node: SemanticsNode? = null
        until(20, { "dialog: ${ShadowDialog.getLatestDialog()?.window?.decorView?.let { texts(it) }}" }) {
            node = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { nodes(it) }?.map { it.second }?.firstOrNull { n ->
                if (text == null) SemanticsActions.SetText in n.config else n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
            node != null
        }
        return node!!
    }

    /**
     * The CI's LED step leads on to its Wi-Fi setup over Bluetooth LE: with Bluetooth turned on when the app asks, the
     * stand-in product is listed; picked, its networks are (one seen on two bands); a password of the wrong length is
     * refused, and the one given reaches the product, which joins that network; the flow goes on to find the product.
     */
    @Test
    fun ciSetUpOverBluetooth() {
        val product = BleProductStandIn(networks = listOf(BleProductStandIn.Network("HomeNet", 2437, -50, "wpapsk"),
            BleProductStandIn.Network("Cafe Guest", 5180, -70, "none"), BleProductStandIn.Network("Cafe Guest", 2412, -75, "none"))).start()
        try {
            val a = startSetupFrom("uniti_ci")
            click(at(a, "CheckPhoneNetworkCiFragment"), "button_done")
            click(at(a, "CheckLedColourCiFragment"), "button_wifi_setup_mode")
            // It looks for the product over Bluetooth, which is off on this phone: it asks for it, and the person turns it on.
            at(a, "BleWifiSetupFragment")
            until(60, { texts(a) }) { texts(a).contains(a.getString(com.ralbenor.strings.R.string.ui_str_ble_wifi_enable_bluetooth_to_scan_text)) }
            assertTrue(generateSequence { shadowOf(a).nextStartedActivity }.any { it.action == BluetoothAdapter.ACTION_REQUEST_ENABLE })
            shadowOf(app.getSystemService(BluetoothManager::class.java).adapter).setEnabled(true)
            app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON)
                .putExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, BluetoothAdapter.STATE_OFF))
            until(30, { texts(a) }) { textWith(a, product.name) != null }
            tap(a, product.name)
            until(30, { texts(a) }) { texts(a).containsAll(listOf("HomeNet", "Cafe Guest")) }
            tap(a, "HomeNet")
            // With no password, or one too short, neither the keyboard's Done nor Connect sends it.
            val connect = a.getString(com.ralbenor.wifisetup.R.string.ui_str_ble_wifi_connect_button_text)
            for (password in listOf("", "short")) {
                inDialog(null).config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(password))
                idle(5)
                inDialog(null).config[SemanticsActions.OnImeAction].action!!.invoke()
                idle(5)
                assertTrue(SemanticsProperties.Disabled in inDialog(connect).config)
            }
            assertEquals(null, product.ssid)
            inDialog(null).config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("home-pass-1"))
            idle(5)
            inDialog(connect).config[SemanticsActions.OnClick].action!!.invoke()
            until(30) { product.ssid != null }
            assertEquals("HomeNet" to "home-pass-1", product.ssid to product.password)
            // It joined: the app says so, and on OK goes on to find the product on the network.
            inDialog(a.getString(com.ralbenor.wifisetup.R.string.ui_str_nstream_general_ok)).config[SemanticsActions.OnClick].action!!.invoke()
            val ready = a.getString(com.ralbenor.wifisetup.R.string.ui_str_ble_wifi_getting_product_ready)
            until(30, { texts(a) }) { texts(a).contains(ready) }
        } finally {
            product.stop()
        }
    }
}

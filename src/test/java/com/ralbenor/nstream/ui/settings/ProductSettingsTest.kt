package com.ralbenor.nstream.ui.settings

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.ralbenor.nstream.viewmodel.LeoSettingsViewModel
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.TwoStatePreference
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.usecases.ManuallyAddProductUseCases
import com.ralbenor.nstream.R
import com.ralbenor.nstream.device.DeviceManager
import com.ralbenor.nstream.ui.settings.alarms.FragAlarmClocks
import com.ralbenor.sharedui.themes.ThemedActivity
import com.ralbenor.types.IpAddress
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import standin.streamer.StreamerStandIn

/** A product's own settings (ActivityLeoSettings) against the stand-in streamer at 127.0.0.32. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class ProductSettingsTest {

    private fun idle(n: Int = 20) = repeat(n) { ShadowLooper.idleMainLooper(); Thread.sleep(50) }

    private fun texts(view: View, into: MutableList<String> = mutableListOf()): List<String> {
        if (view.visibility == View.VISIBLE) {
            if (view is TextView && view.text.isNotBlank()) into += view.text.toString()
            if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), into)
        }
        return into
    }

    /** The product at ip joins the device layer through the app's add-by-IP use case. */
    @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class, kotlinx.coroutines.ExperimentalCoroutinesApi::class)
    private fun addProduct(ip: String): ProductId {
        ThemedActivity.activityStateValid = true // as LaunchActivity leaves it
        Robolectric.buildActivity(Activity::class.java).setup()
        val added = GlobalScope.async { get<ManuallyAddProductUseCases>(ManuallyAddProductUseCases::class.java).addDeviceAtIp(IpAddress(ip)) }
        repeat(200) { if (!added.isCompleted) idle(1) }
        idle(40)
        return DeviceManager.deviceManager().productIdFromIpAddress(ip)
    }

    private fun page(a: ActivitySettings): Fragment? = a.supportFragmentManager.findFragmentById(R.id.ui_settings__content)

    /** Runs body with the product's settings open on their headers, as the toolbar's intent opens them. */
    private fun settings(body: (StreamerStandIn, ActivitySettings, ProductId) -> Unit) {
        val streamer = StreamerStandIn(host = "127.0.0.32", setupPort = -1).start()
        try {
            val productId = addProduct("127.0.0.32")
            val intent = Intent(RuntimeEnvironment.getApplication(), ActivityLeoSettings::class.java)
                .putExtra("7e39eb74-1dca-42e2-9a33-26e7d87dbe14", productId)
            val a = Robolectric.buildActivity(ActivityLeoSettings::class.java, intent).setup().get()
            idle(40)
            body(streamer, a, productId)
        } finally { streamer.stop() }
    }

    /** Clicks the header with key, as a tap on its row does, and returns the page it opens. */
    private fun open(a: ActivitySettings, key: String): Fragment {
        (page(a) as PreferenceFragmentCompat).findPreference<Preference>(key)!!.performClick()
        idle(40)
        return page(a)!!
    }

    @Test
    fun headers() = settings { _, a, _ ->
        val shown = texts(a.window.decorView)
        assertTrue(page(a) is LeoSettingsBaseFragment)
        assertTrue(shown.contains(a.getString(R.string.ui_str_nstream_about)))
        assertTrue(shown.contains("Network"))
    }

    @Test
    fun about() = settings { _, a, _ ->
        // The manifest names no versionName; the about page shows the app's version
        shadowOf(a.packageManager).getInternalMutablePackageInfo(a.packageName).versionName = "1.0"
        val p = open(a, "pref_headers__about")
        assertTrue(p is FragAboutLeo)
        assertTrue(texts(a.window.decorView).contains("SN1508132"))
    }

    @Test
    fun network() = settings { _, a, _ ->
        val p = open(a, "pref_headers__network")
        assertTrue(p is FragNetworkSettings)
        assertTrue(texts(a.window.decorView).containsAll(listOf("DHCP", "IP address")))
    }

    @Test
    fun audioLoudness() = settings { s, a, _ ->
        val p = open(a, "pref_headers__audio") as PreferenceFragmentCompat
        assertTrue(p is FragSettingsLeoAudio)
        val loudness = p.findPreference<TwoStatePreference>("pref__loudness")!!
        loudness.performClick()
        idle(40)
        assertEquals("1", s["outputs"]!!["loudnessEnabled"])
    }

    @Test
    fun inputSetup() = settings { s, a, _ ->
        // The input list that picks the input (and sets this) is not in the tree: the page is opened as it would open it
        ViewModelProvider(a)[LeoSettingsViewModel::class.java].setLastInputPressedHack("inputs/bluetooth")
        (page(a) as SettingsFragment).pushPage(FragSettingsLeoInputBluetoothSetup())
        idle(40)
        val p = page(a) as PreferenceFragmentCompat
        assertTrue(p is FragSettingsLeoInputBluetoothSetup)
        assertTrue(texts(a.window.decorView).contains("Closed pairing"))
        p.findPreference<Preference>("pref_input_setup__bt_enable_closed_pairing")!!.performClick()
        idle(40)
        assertEquals("2", s["inputs/bluetooth"]!!["btConnectState"])
    }

    @Test
    fun outputs() = settings { _, a, _ ->
        // The header opens a page for a few models only; the stand-in's model gets none, so the page is pushed as the header pushes it
        (page(a) as SettingsFragment).pushPage(FragSettingsLeoOutput())
        idle(40)
        assertTrue(page(a) is FragSettingsLeoOutput)
        assertTrue(texts(a.window.decorView).contains("Output value name native"))
    }

    @Test
    fun lightingAndDisplay() = settings { _, a, _ ->
        assertTrue(open(a, "pref_headers__lighting") is FragSettingsLeoLighting)
        assertTrue(texts(a.window.decorView).containsAll(listOf("Low", "High")))
        a.supportFragmentManager.popBackStackImmediate()
        assertTrue(open(a, "pref_headers__display") is FragSettingsLeoDisplay)
    }

    @Test
    fun automation() = settings { _, a, _ ->
        assertTrue(open(a, "pref_headers__system_automation") is FragSettingsLeoAutomation)
    }

    @Test
    fun otherSettings() = settings { _, a, _ ->
        assertTrue(open(a, "pref_headers__other") is FragOtherSettings)
    }

    @Test
    fun alarms() = settings { _, a, _ ->
        assertTrue(open(a, "pref_headers__alarm") is FragAlarmClocks)
    }
}

package com.garmevio.bluetoothheadphones

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.ComponentName
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Spinner
import androidx.appcompat.app.AlertDialog
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.garmevio.eq.EQFragment
import com.garmevio.firmwareupdate.FirmwareUpdateFragment
import com.garmevio.home.SelectedDeviceFragment
import com.garmevio.home.SelectedDeviceViewModel
import com.garmevio.howto.HowToFragment
import com.garmevio.led.LedFragment
import com.garmevio.noisecancellation.NoiseCancellationFragment
import com.garmevio.noisecancellation.NoiseCancellationViewModel.NoiseCancellationMode
import com.garmevio.selectassist.SelectAssistFragment
import com.garmevio.selectproduct.SelectAvailableProductListFragment
import com.garmevio.services.MimiTestService
import com.garmevio.soundpersonalisation.SoundPersonalisationFragment
import com.garmevio.ui.InstallationFragment
import com.garmevio.ui.R
import com.garmevio.ui.SetupPrepareFragment
import com.garmevio.ui.SetupProductListFragment
import com.garmevio.ui.SetupWelcomeFragment
import com.garmevio.views.EQSpinner
import com.garmevio.views.EQVerticalSeekBar
import com.prirador.domain.entities.appsettings.AppChoice
import com.prirador.domain.entities.focal.EQPreset
import com.prirador.domain.entities.focal.HeadphonesStatus
import com.prirador.domain.usecases.PersistentStoreUseCases
import com.prirador.domain.usecases.ProductStateUseCases
import com.qualcomm.qti.libraries.gaiacontrol.services.GAIABREDRService
import com.ralbenor.appentrance.viewmodel.PrivacyViewModel
import com.ralbenor.nstream.FocalActivity
import com.ralbenor.nstream.LaunchActivity
import com.ralbenor.nstream.ui.rooms.RoomsActivity
import com.ralbenor.settings.SettingsActivity
import com.ralbenor.nstream.viewmodel.HeadphonesListViewModel
import com.prirador.domain.entities.rooms.Room
import androidx.lifecycle.ViewModelProvider
import io.mimi.sdk.core.MimiCore
import io.mimi.sdk.testflow.activity.TestFlow
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBluetoothAdapter
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import standin.firmware.FirmwareIndexStandIn
import com.ralbenor.nstream.idle
import com.ralbenor.nstream.pump
import com.ralbenor.nstream.screenshot
import com.ralbenor.nstream.startUnderRobolectric
import com.ralbenor.nstream.tap
import com.ralbenor.nstream.textWith
import com.ralbenor.nstream.texts
import com.ralbenor.nstream.until
import com.ralbenor.nstream.views

/**
 * The headphones against the GAIA stand-in (GAIABREDRService): from the app's start through My
 * devices to their home (EQ, ANC, LED, sound personalisation and a hearing-test run through the SDK
 * stand-in), and from the entrance through their setup to a firmware update.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", shadows = [HeadphonesJourneyTest.HeadsetProfileStays::class])
class HeadphonesJourneyTest {
    /** On a phone, closing a profile proxy leaves the profile there for the next getProfileProxy; Robolectric's adapter drops it. */
    @Implements(BluetoothAdapter::class)
    class HeadsetProfileStays : ShadowBluetoothAdapter() {
        @Implementation
        override fun closeProfileProxy(profile: Int, proxy: BluetoothProfile?) {}
    }

    private val app = RuntimeEnvironment.getApplication()
    private val mac = "00:11:22:33:44:66"
    private val name = "Test Headphones"

    @Before
    fun setUp() {
        startUnderRobolectric()
        // The phone knows the headphones (bonded, headset connected); the GAIA service is the stand-in.
        val adapter = BluetoothAdapter.getDefaultAdapter()
        shadowOf(adapter).setEnabled(true)
        val device = adapter.getRemoteDevice(mac)
        shadowOf(device).setName(name)
        shadowOf(device).setAlias(name)
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED)
        shadowOf(adapter).setBondedDevices(setOf(device))
        val headset = Shadow.newInstanceOf(BluetoothHeadset::class.java)
        shadowOf(headset).addConnectedDevice(device)
        shadowOf(adapter).setProfileProxy(BluetoothProfile.HEADSET, headset)
        val service = Robolectric.setupService(GAIABREDRService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, GAIABREDRService::class.java), service.onBind(null))
    }

    /** The headphones advertise over BLE: the pairing service's data and the maker's data carrying their Bluetooth address. */
    private fun advertise(mac: String = this.mac, name: String = this.name, leAddress: String = "5A:11:22:33:44:66") {
        val macBytes = mac.split(':').map { it.toInt(16).toByte() }
        val nameBytes = name.toByteArray()
        val record = byteArrayOf(2, 0x01, 0x06) +
            byteArrayOf((nameBytes.size + 1).toByte(), 0x09) + nameBytes +
            byteArrayOf(5, 0x16, 0x2C, 0xFE.toByte(), 0, 0) +
            byteArrayOf(11, 0xFF.toByte(), 0x0B, 0xA4.toByte(), 0x00, 0x20) + macBytes
        val scanRecord = ReflectionHelpers.callStaticMethod<ScanRecord>(ScanRecord::class.java, "parseFromBytes", ClassParameter.from(ByteArray::class.java, record))
        @Suppress("DEPRECATION")
        val result = ScanResult(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(leAddress), scanRecord, -50, 0)
        // The phone's BLE stack reports it to the app's running scan.
        shadowOf(BluetoothAdapter.getDefaultAdapter().bluetoothLeScanner).scanCallbacks.forEach { it.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result) }
    }

    /** The app's start with a stored choice opens My devices. */
    private fun openMyDevices(): ActivityController<RoomsActivity> {
        val store = GlobalContext.get().get<PersistentStoreUseCases>()
        store.set(PersistentStoreUseCases.IntPreference.HAS_ACCEPTED_PRIVACY_POLICY_VERSION, PrivacyViewModel.currentPrivacyPolicyVersion)
        store.set(PersistentStoreUseCases.BooleanPreference.HAS_CONNECTED, true)
        store.set(PersistentStoreUseCases.AppChoicePreference.APP_ENTRANCE, AppChoice.NAIM)
        val launch = Robolectric.buildActivity(LaunchActivity::class.java).create().get()
        return Robolectric.buildActivity(RoomsActivity::class.java, shadowOf(launch).nextStartedActivity).setup()
    }

    /** My devices opens; the headphones show up there, a tap connects and opens their home. */
    private fun openHeadphonesHome(fromMyDevices: Boolean = false): FragmentActivity {
        val roomsController = openMyDevices()
        val rooms = roomsController.get()
        idle()
        advertise()
        val headphones = ViewModelProvider(rooms)[HeadphonesListViewModel::class.java]
        until { headphones.availableHeadphones.value.isNotEmpty() }
        val shown = runCatching { until(30) { name in texts(rooms) } }.isSuccess
        if (fromMyDevices) { assertTrue("headphones shown in My devices", shown); idle(40); screenshot(rooms.window.decorView, "my-devices") }
        if (shown) tap(rooms, name)
        // After another test in this JVM My devices may stay on its loading indicator: the item's tap is sent as the list sends it.
        else headphones.connectToHeadphones((headphones.availableHeadphones.value.single().room as Room.Headphone).product)
        until { shadowOf(rooms).peekNextStartedActivity() != null }
        val intent = shadowOf(rooms).nextStartedActivity
        assertEquals(FocalActivity::class.java.name, intent.component!!.className)
        // The headphones' screen comes to the front: My devices goes to the background, as the system does it.
        roomsController.pause().stop()
        focalController = Robolectric.buildActivity(FocalActivity::class.java, intent).setup()
        val focal = focalController.get()
        until { current(focal) is SelectedDeviceFragment && texts(focal).any { name in it } }
        return focal
    }

    /** The gain the headphones hold for each of the five bands (GAIA EQ parameter 2 of band 1..5). */
    private fun eqGains() = (1..5).map { band ->
        GAIABREDRService.state[(GAIABREDRService.GET_EQ shl 8) or (band shl 4) or 2]?.let { java.nio.ByteBuffer.wrap(it).short.toInt() } ?: 0
    }

    private lateinit var focalController: ActivityController<FocalActivity>

    private fun current(a: FragmentActivity): Fragment? =
        (a.supportFragmentManager.findFragmentById(com.ralbenor.nstream.R.id.nav_host_fragment) as NavHostFragment).childFragmentManager.primaryNavigationFragment

    /** Taps a button as a finger does, once it is shown, enabled, has a size and takes clicks. */
    private fun press(a: Activity, id: Int) {
        until { a.findViewById<View>(id)?.run { isShown && isEnabled && width > 0 && height > 0 && hasOnClickListeners() } == true }
        tap(a.findViewById<View>(id))
        idle()
    }

    private fun open(a: FragmentActivity, button: Int): Fragment {
        val before = current(a)
        press(a, button)
        until { current(a) !== before && current(a)?.view != null }
        idle(40)
        return current(a)!!
    }

    private fun back(a: FragmentActivity) {
        press(a, R.id.ivBack)
        until { current(a) is SelectedDeviceFragment }
        idle(10)
    }

    @Test
    fun connectAndChangeEqAncAndLed() {
        val focal = openHeadphonesHome()

        // EQ: the user opens the preset menu and taps Home; its gains (-2, -2, 0, -2, 0 dB, sent as 60ths of a dB)
        // go to the headphones, and the screen shows Home when opened again.
        assertTrue(open(focal, R.id.ivEQ) is EQFragment)
        val presets = focal.findViewById<EQSpinner>(R.id.sPresets)
        until { presets.isEnabled }
        presets.performClick()
        idle()
        presets.listPopupWindow.performItemClick((0 until presets.count).first { (presets.adapter.getItem(it) as EQPreset).type == "Home" })
        until { eqGains() == listOf(-120, -120, 0, -120, 0) }
        back(focal)
        open(focal, R.id.ivEQ)
        until { focal.findViewById<Spinner>(R.id.sPresets).run { isEnabled && (selectedItem as EQPreset).type == "Home" } }
        back(focal)

        // LED: the headphones are dimmed (1); off (0), bright (2) and dim again each reach them.
        GAIABREDRService.state[0x0287] = byteArrayOf(1)
        assertTrue(open(focal, R.id.ivLed) is LedFragment)
        for ((led, value) in listOf(R.id.led_off to 0, R.id.led_bright to 2, R.id.led_dim to 1)) {
            press(focal, led)
            until { GAIABREDRService.state[0x0287]!!.contentEquals(byteArrayOf(value.toByte())) }
        }
    }

    /** A finger on the slider at [y] (a part of its height), let go there. */
    private fun touchAt(view: View, y: Float) {
        until { view.isShown && view.isEnabled && view.width > 0 }
        val xy = IntArray(2).also { view.getLocationInWindow(it) }
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            view.rootView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, xy[0] + view.width / 2f, xy[1] + view.height * y, 0))
        idle()
    }

    @Test
    fun setsTwoEqBandsAndSavesThemAsAPreset() {
        val focal = openHeadphonesHome()
        open(focal, R.id.ivEQ)
        // The five bands stand side by side: band 1 goes up to +2 dB and band 4 down to -2.5 dB (in 60ths of a dB).
        val bands = views(focal.window.decorView, EQVerticalSeekBar::class.java)
        assertEquals(5, bands.map { IntArray(2).also(it::getLocationInWindow)[0] }.distinct().size)
        touchAt(bands[0], 0.3f)
        touchAt(bands[3], 0.7f)
        until { eqGains()[0] == 120 && eqGains()[3] == -150 }
        // Saved under a name, the preset shows in the preset list.
        press(focal, R.id.btnAddNewPreset)
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.etPresetName).setText("Evening")
        tap(dialog.findViewById<View>(R.id.btnSave))
        val presets = focal.findViewById<EQSpinner>(R.id.sPresets)
        tap(presets)
        until { presets.listPopupWindow.listView?.let { "Evening" in texts(it) } == true }
    }

    @Test
    fun backFromEachPageReturnsHome() {
        val focal = openHeadphonesHome()
        // The home shows the headphones' battery and a labelled way into each page.
        until { focal.findViewById<TextView>(R.id.tvBatteryPercent).text.matches(Regex("\\d+")) }
        assertTrue(texts(focal).containsAll(listOf("EQ", "Noise cancellation", "LED", "Settings", "Sound personalisation", "Battery ")))
        // The system Back key on each page goes back to the home.
        for (page in listOf(R.id.ivEQ, R.id.ivNoiseCancellation, R.id.ivLed, R.id.ivSoundPersonalisation)) {
            open(focal, page)
            for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) focal.dispatchKeyEvent(KeyEvent(action, KeyEvent.KEYCODE_BACK))
            until { current(focal) is SelectedDeviceFragment }
            assertFalse(focal.isFinishing)
            idle(10)
        }
    }

    @Test
    fun headphonesShowInMyDevicesAndATapOpensTheirHome() {
        openHeadphonesHome(fromMyDevices = true)
    }

    /** Two pairs the phone knows advertise nearby: My devices lists both. */
    @Test
    fun twoHeadphonesNearbyBothShowInMyDevices() {
        val adapter = BluetoothAdapter.getDefaultAdapter()
        val other = adapter.getRemoteDevice("00:11:22:33:44:77")
        shadowOf(other).setName("Other Headphones")
        shadowOf(other).setAlias("Other Headphones")
        shadowOf(other).setBondState(BluetoothDevice.BOND_BONDED)
        shadowOf(adapter).setBondedDevices(setOf(adapter.getRemoteDevice(mac), other))
        val rooms = openMyDevices().get()
        idle()
        advertise()
        advertise("00:11:22:33:44:77", "Other Headphones", "5A:11:22:33:44:77")
        val headphones = ViewModelProvider(rooms)[HeadphonesListViewModel::class.java]
        val listed = { headphones.availableHeadphones.value.map { (it.room as Room.Headphone).product.deviceAddress }.toSet() }
        until(shown = listed) { listed() == setOf(mac, "00:11:22:33:44:77") }
    }

    @Test
    fun changesAncModesOneAfterAnother() {
        // The headphones are silent (ANC mode 1), transparency off.
        GAIABREDRService.state[0x5009] = byteArrayOf(1)
        GAIABREDRService.state[0x500B] = byteArrayOf(0)
        val focal = openHeadphonesHome()
        assertTrue(open(focal, R.id.ivNoiseCancellation) is NoiseCancellationFragment)
        // Soft, transparency, then silent again on one screen: each reaches the headphones, and once they
        // announce it the chosen button shows selected and the others can be tapped again.
        val buttons = listOf(R.id.silent, R.id.soft, R.id.transparent)
        for ((button, anc, transparency) in listOf(Triple(R.id.soft, 2, 0), Triple(R.id.transparent, 2, 1), Triple(R.id.silent, 1, 0))) {
            press(focal, button)
            until { GAIABREDRService.state[0x5009]!![0].toInt() == anc && GAIABREDRService.state[0x500B]!![0].toInt() == transparency }
            until { buttons.all { focal.findViewById<View>(it).isEnabled == (it != button) } }
        }
    }

    @Test
    fun softAfterTransparencyTurnsTransparencyOff() {
        // The headphones are on soft noise cancelling (2) with transparency on.
        GAIABREDRService.state[0x5009] = byteArrayOf(2)
        GAIABREDRService.state[0x500B] = byteArrayOf(1)
        val focal = openHeadphonesHome()
        open(focal, R.id.ivNoiseCancellation)
        until { !focal.findViewById<View>(R.id.transparent).isEnabled }
        // Soft turns transparency off on the headphones, and soft shows selected.
        press(focal, R.id.soft)
        until { GAIABREDRService.state[0x500B]!![0].toInt() == 0 }
        until { !focal.findViewById<View>(R.id.soft).isEnabled && focal.findViewById<View>(R.id.transparent).isEnabled }
    }

    /** Taps row [index] of the screen's product list, once it shows more than that many rows. */
    private fun tapRow(a: FragmentActivity, index: Int = 0) {
        val list = a.findViewById<RecyclerView>(R.id.product_list)
        until { list.childCount > index }
        list.getChildAt(index).performClick()
    }

    /** The app's start, its privacy policy accepted: at the entrance the user chooses new headphones and picks the model. */
    private fun openSetupPrepare(): ActivityController<FocalActivity> {
        GlobalContext.get().get<PersistentStoreUseCases>().set(PersistentStoreUseCases.IntPreference.HAS_ACCEPTED_PRIVACY_POLICY_VERSION, PrivacyViewModel.currentPrivacyPolicyVersion)
        val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        idle()
        press(launch, R.id.focal_new_button)
        val controller = Robolectric.buildActivity(FocalActivity::class.java, shadowOf(launch).nextStartedActivity).setup()
        until { current(controller.get()) is SetupProductListFragment }
        tapRow(controller.get())
        until { current(controller.get()) is SetupPrepareFragment }
        return controller
    }

    /** At the prepare step the user is ready and lets the app turn Bluetooth on; the scan starts and the headphones advertise. */
    private fun scanFromPrepare(focal: FragmentActivity) {
        press(focal, R.id.prepare_ok)
        until { shadowOf(focal).peekNextStartedActivityForResult() != null }
        shadowOf(focal).receiveResult(shadowOf(focal).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        until { shadowOf(BluetoothAdapter.getDefaultAdapter().bluetoothLeScanner).scanCallbacks.isNotEmpty() }
        advertise()
    }

    @Test
    fun setsUpHeadphonesAndUpdatesTheirFirmware() {
        // The headphones run Google's voice assistant (1); the firmware server has a newer release for it.
        GAIABREDRService.state[0x5030] = byteArrayOf(1)
        val firmware = FirmwareIndexStandIn().addRelease("9.9.9").start()
        try {
            // The app's start, its privacy policy accepted: at the entrance the user chooses new headphones, and their setup opens.
            GlobalContext.get().get<PersistentStoreUseCases>().set(PersistentStoreUseCases.IntPreference.HAS_ACCEPTED_PRIVACY_POLICY_VERSION, PrivacyViewModel.currentPrivacyPolicyVersion)
            val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
            idle()
            press(launch, R.id.focal_new_button)
            val intent = shadowOf(launch).nextStartedActivity
            assertEquals(FocalActivity::class.java.name, intent.component!!.className)
            val focal = Robolectric.buildActivity(FocalActivity::class.java, intent).setup().get()
            // The user picks the model, is ready, picks the headphones found nearby and they connect.
            until { current(focal) is SetupProductListFragment }
            tapRow(focal)
            until { current(focal) is SetupPrepareFragment }
            press(focal, R.id.prepare_ok)
            until { current(focal) is SelectAvailableProductListFragment }
            // The screen asks the system to turn Bluetooth on; the user allows it, and the scan starts.
            until { shadowOf(focal).peekNextStartedActivityForResult() != null }
            shadowOf(focal).receiveResult(shadowOf(focal).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
            until { shadowOf(BluetoothAdapter.getDefaultAdapter().bluetoothLeScanner).scanCallbacks.isNotEmpty() }
            advertise()
            tapRow(focal)
            until { current(focal) is SetupWelcomeFragment }
            // Each setup screen shows its words: the welcome and Next, the assistant choice and Skip, the update's buttons, the how-to pages.
            until { texts(focal).containsAll(listOf("Welcome to your headphones", "Next")) }
            // Next, then skip the voice assistant: the newer release is offered and installed through its steps.
            press(focal, R.id.next_button)
            until { current(focal) is SelectAssistFragment }
            until { texts(focal).containsAll(listOf("Choose a voice assistant", "Skip")) }
            press(focal, R.id.tvSkip)
            until { current(focal) is FirmwareUpdateFragment }
            until { texts(focal).any { "9.9.9" in it } && texts(focal).containsAll(listOf("Install firmware", "Later", "Skip")) }
            screenshot(focal.window.decorView, "firmware-update")
            press(focal, R.id.tvInstallBtn)
            until { current(focal) is InstallationFragment }
            // The headphones take the 4096-byte file and restart on it (the stand-in's version byte is its size mod 100), and the setup moves on.
            until(60) { current(focal) is HowToFragment }
            until { "How to use your headphones: page 1 of 5" in texts(focal) }
            // The page's words and the marker of the page shown stand out on the light page, that marker apart from the others
            idle(40); screenshot(focal.window.decorView, "how-to")
            val onPage = { colour: Int -> ColorUtils.calculateContrast(colour, Color.WHITE) > 3 }
            assertTrue(onPage(focal.findViewById<TextView>(R.id.tvMainHowToText).currentTextColor))
            val markers = views(focal.findViewById(R.id.rlHowToDots), ImageView::class.java).takeLast(5).map { (it.drawable as GradientDrawable).color!!.defaultColor }
            assertTrue(markers.all(onPage) && markers.drop(1).all { it != markers[0] })
            // A tap on the second marker turns the page; one row of five markers stays under it.
            tap(views(focal.findViewById(R.id.rlHowToDots), ImageView::class.java).filter { it.width > 0 }[1])
            until { focal.findViewById<ViewPager2>(R.id.vpHowTo).currentItem == 1 }
            idle()
            assertEquals(5, views(focal.findViewById(R.id.rlHowToDots), ImageView::class.java).size)
            assertEquals(96.toByte(), GAIABREDRService.state[GAIABREDRService.FIRMWARE]!![2])
        } finally {
            firmware.stop()
        }
    }

    @Test
    fun fullBatteryAfterAFirmwareUpdateShowsFull() {
        GAIABREDRService.state[0x5003] = byteArrayOf(40, 0, 120)
        val focal = openHeadphonesHome()
        val battery = { focal.findViewById<TextView>(R.id.tvBatteryPercent).text.toString() }
        until(shown = battery) { battery() == "40" }
        // An update starts from the home, as its firmware button does (this build hides that button).
        ViewModelProvider(current(focal)!!)[SelectedDeviceViewModel::class.java].firmwareUpdate()
        // Later the headphones charge, up to full: each time the home is opened again it shows their level.
        for (level in listOf(41, 100)) {
            GAIABREDRService.state[0x5003] = byteArrayOf(level.toByte(), 0, 120)
            open(focal, R.id.ivLed)
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6))
            back(focal)
            until(shown = battery) { battery() == "$level" }
        }
    }

    @Test
    fun stopPromptStaysThroughARestoreAndStopsTheUpdate() {
        // As in the setup above (the headphones on the firmware they came with), up to the installing of the newer release.
        GAIABREDRService.state[GAIABREDRService.FIRMWARE] = byteArrayOf(0, 0x12, 7, 0)
        GAIABREDRService.state[0x5030] = byteArrayOf(1)
        val firmware = FirmwareIndexStandIn().addRelease("9.9.9").start()
        try {
            val controller = openSetupPrepare()
            val focal = controller.get()
            scanFromPrepare(focal)
            tapRow(focal)
            until { current(focal) is SetupWelcomeFragment }
            press(focal, R.id.next_button)
            until { current(focal) is SelectAssistFragment }
            press(focal, R.id.tvSkip)
            until { current(focal) is FirmwareUpdateFragment }
            press(focal, R.id.tvInstallBtn)
            until { current(focal) is InstallationFragment }
            // While it installs the user presses Back: the prompt asks whether to stop; the app goes to the
            // background, and the system ends it and later restores it.
            focal.onBackPressedDispatcher.onBackPressed()
            until { ShadowDialog.getLatestDialog()?.isShowing == true }
            val saved = android.os.Bundle()
            controller.pause().stop().saveInstanceState(saved)
            val turned = Robolectric.buildActivity(FocalActivity::class.java, controller.intent).setup(saved).get()
            until { current(turned) is InstallationFragment && ShadowDialog.getLatestDialog()?.isShowing == true }
            // The prompt shows again; yes stops the update and goes back to the offer.
            tap((ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE))
            until { current(turned) is FirmwareUpdateFragment }
        } finally {
            firmware.stop()
        }
    }

    @Test
    fun bluetoothRetryPromptThroughARestoreAsksAgainAndTheSetupGoesOn() {
        val controller = openSetupPrepare()
        val focal = controller.get()
        // The screen asks the system to turn Bluetooth on; the user declines, and a prompt offers to retry.
        until { shadowOf(focal).peekNextStartedActivityForResult() != null }
        shadowOf(focal).receiveResult(shadowOf(focal).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        until { ShadowDialog.getLatestDialog()?.isShowing == true }
        val prompt = ShadowDialog.getLatestDialog()
        // The app goes to the background with the prompt up; the system ends it and later restores it.
        val saved = android.os.Bundle()
        controller.pause().stop().saveInstanceState(saved)
        val turned = Robolectric.buildActivity(FocalActivity::class.java, controller.intent).setup(saved).get()
        // The screen asks for Bluetooth again, with no second prompt over it; the user allows it and the setup goes on.
        until { current(turned) is SetupPrepareFragment && shadowOf(turned).peekNextStartedActivityForResult() != null }
        idle()
        assertTrue(ShadowDialog.getShownDialogs().none { it !== prompt && it.isShowing })
        shadowOf(turned).receiveResult(shadowOf(turned).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        press(turned, R.id.prepare_ok)
        until { current(turned) is SelectAvailableProductListFragment }
    }

    @Test
    fun declinedPairingEndsTheConnectionAttempt() {
        val focal = openSetupPrepare().get()
        scanFromPrepare(focal)
        // Once they are listed, the phone's pairing with them is removed; the user picks them, so the app pairs them again.
        val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac)
        shadowOf(device).setBondState(BluetoothDevice.BOND_NONE)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(emptySet())
        tapRow(focal)
        idle()
        // The user declines the system's pairing prompt: the device is no longer bonding, and the screen says the attempt failed.
        app.sendBroadcast(android.content.Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, device)
            .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE).putExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.BOND_BONDING))
        until { ShadowDialog.getLatestDialog()?.isShowing == true }
    }

    @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
    @Test
    fun calibratesTheProximitySensor() {
        openHeadphonesHome()
        var status: HeadphonesStatus? = null
        GlobalScope.launch { status = GlobalContext.get().get<ProductStateUseCases>().calibrateProximitySensor() }
        until { status != null }
        assertEquals(HeadphonesStatus.SUCCESS, status)
    }

    @Test
    fun readsTheHeadphonesBluetoothAddress() {
        // The headphones answer the address request with a leading byte and their six-byte address.
        GAIABREDRService.state[0x5037] = byteArrayOf(0, 0x00, 0x11, 0x22, 0x33, 0x44, 0x66)
        openHeadphonesHome()
        assertEquals(mac, pump { GlobalContext.get().get<ProductStateUseCases>().bluetoothMacAddress.first() })
    }

    /** Sound personalisation from the headphones' home, and the service the page starts to guard their settings during a test. */
    private fun openSoundPersonalisation(): FragmentActivity {
        val focal = openHeadphonesHome()
        assertTrue(open(focal, R.id.ivSoundPersonalisation) is SoundPersonalisationFragment)
        mimiService = Robolectric.buildService(MimiTestService::class.java).create()
        until { passServiceStarts() > 0 }
        return focal
    }

    private lateinit var mimiService: ServiceController<MimiTestService>

    /** Hands the service each start the app asked for, as the system does. */
    private fun passServiceStarts() = generateSequence { shadowOf(app).nextStartedService }
        .filter { it.component?.className == MimiTestService::class.java.name }
        .onEach { mimiService.withIntent(it).startCommand(0, 1) }.count()

    @Test
    fun soundPersonalisationFromItsPage() {
        GAIABREDRService.state[0x5012] = byteArrayOf(0)
        val focal = openSoundPersonalisation()
        screenshot(focal.window.decorView, "sound-personalisation")
        // The user turns personalised sound on, and slides its intensity to three quarters: both reach the headphones.
        tap(focal, "Personalised sound")
        until { GAIABREDRService.state[0x5012]!!.contentEquals(byteArrayOf(1)) }
        val intensity = views(focal.window.decorView, SeekBar::class.java).single { it.isShown }
        val x = intensity.paddingLeft + 0.75f * (intensity.width - intensity.paddingLeft - intensity.paddingRight)
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) intensity.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, intensity.height / 2f, 0))
        assertEquals(75, intensity.progress)
        until { GAIABREDRService.state[0x5014]!!.contentEquals(byteArrayOf(0, 75)) }
        // A hearing test: the user hears the four tones at 20, 30, 10 and 0 dB; the preset made from them
        // (tech level 4, then the levels) goes to the headphones.
        tap(focal, "Start hearing test")
        for (level in listOf(20, 30, 10, 0)) {
            repeat(level / 10) { tap(focal, "Not yet") }
            tap(focal, "I hear it")
        }
        val presetPart1 = { GAIABREDRService.state[(GAIABREDRService.GET_MIMI_PRESET shl 8) or 1]!!.take(5) }
        until { presetPart1() == listOf<Byte>(4, 20, 30, 10, 0) }
    }

    @Test
    fun intensityDownToZeroTurnsPersonalisedSoundOff() {
        // Personalised sound is on (1) as the page opens.
        GAIABREDRService.state[0x5012] = byteArrayOf(1)
        val focal = openSoundPersonalisation()
        // The user slides its intensity all the way down: personalised sound goes off on the headphones.
        val intensity = views(focal.window.decorView, SeekBar::class.java).single { it.isShown }
        until { intensity.isEnabled && intensity.width > 0 }
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) intensity.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0f, intensity.height / 2f, 0))
        assertEquals(0, intensity.progress)
        until { GAIABREDRService.state[0x5012]!!.contentEquals(byteArrayOf(0)) }
    }

    @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
    @Test
    fun hearingTestSetsAndRestoresAncAndEq() {
        // The headphones are on soft noise cancelling (2) with the lowest band at +2 dB (120).
        GAIABREDRService.state[0x5009] = byteArrayOf(2)
        for (band in 1..5) GAIABREDRService.state[(GAIABREDRService.GET_EQ shl 8) or (band shl 4) or 2] = byteArrayOf(0, if (band == 1) 120 else 0)
        openSoundPersonalisation()
        until { passServiceStarts(); mimiService.get().currentMode == NoiseCancellationMode.SOFT && mimiService.get().currentEQValues[0] == 2f }
        // The test flow's screen comes to the front; as the test starts the headphones go silent (1) with a flat EQ,
        // and as it ends noise cancelling and EQ come back.
        focalController.pause().stop()
        val from = GAIABREDRService.sent.size
        GlobalScope.launch { TestFlow.run(app, listOf(20, 30, 40, 50)) }
        val ancSent = { GAIABREDRService.sent.drop(from).filter { it.first == 0x5008 }.map { it.second.toList() } }
        until { ancSent().size == 2 && eqGains() == listOf(120, 0, 0, 0, 0) }
        assertEquals(listOf(listOf<Byte>(1), listOf<Byte>(2)), ancSent())
        assertTrue(GAIABREDRService.sent.drop(from).any { it.first == GAIABREDRService.SET_EQ && it.second.toList() == listOf<Byte>(1, 0x12, 0, 0, 1) })
        assertArrayEquals(byteArrayOf(2), GAIABREDRService.state[0x5009])
    }

    @Test
    fun settingsFromTheHome() {
        val focal = openHeadphonesHome()
        // The home's settings button opens the headphones' settings; auto standby switched on reaches the headphones.
        press(focal, R.id.ivSettings)
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, shadowOf(focal).nextStartedActivity).setup().get()
        val standby = settings.getString(com.ralbenor.settings.R.string.ui_focalui_headphone_settings_auto_standby)
        until { textWith(settings, standby) != null }
        tap(settings, standby)
        until { GAIABREDRService.state[0x503B]?.toList() == listOf<Byte>(1) }
    }
}

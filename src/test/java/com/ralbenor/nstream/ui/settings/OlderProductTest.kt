package com.ralbenor.nstream.ui.settings

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.DialogInterface
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.ralbenor.nstream.R
import com.ralbenor.nstream.addProductByIp
import com.ralbenor.nstream.find
import com.ralbenor.nstream.idle
import com.ralbenor.nstream.startUnderRobolectric
import com.ralbenor.nstream.nodes
import com.ralbenor.nstream.pixels
import com.ralbenor.nstream.tap
import com.ralbenor.nstream.tapText
import com.ralbenor.nstream.textWith
import com.ralbenor.nstream.texts
import com.ralbenor.nstream.until
import com.ralbenor.nstream.views
import com.ralbenor.nstream.withMediaServer
import com.ralbenor.nstream.ui.HomeActivity
import com.ralbenor.nstream.ui.ModuleLauncherStopGapActivity
import com.ralbenor.nstream.ui.OldBrowsersActivity
import com.ralbenor.nstream.ui.rooms.RoomsActivity
import com.ralbenor.nstream.ui.rooms.RoomsActivity.RoomsScreen
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.logging.LogLevel
import com.prirador.domain.telemetry.InAppLogger
import com.prirador.domain.usecases.PlayQueueUseCases
import com.ralbenor.nstream.device.DeviceManager
import com.ralbenor.nstream.device.firmware.LegacyBonjourFirmware
import com.ralbenor.nstream.firmware.FirmwareHelper
import com.ralbenor.types.Acknowledgement
import com.ralbenor.uniti.UnitiConnectionManagerService
import java.io.File
import kotlin.io.path.createTempDirectory
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import standin.uniti.UnitiStandIn
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.EmptyCoroutineContext

/**
 * An older product (the stand-in on 127.0.0.36) added by IP and opened from My devices as the rooms screen
 * opens it: its home selects an input, sets the volume and plays/pauses (UnitiDevice), and its toolbar's
 * settings item opens ActivityUnitiSettings, where the room name is changed on the product. Its UPnP source opens the
 * old browsers on the stand-in media server at 127.0.0.41, and a track tapped there plays on the product; its USB
 * source browses the product's USB drive, whose folder the sort button orders A to Z, and a track tapped plays and
 * shows in the now-playing bar, and with no drive it says that none is connected; its Favourites source lists the product's presets, and one tapped plays. The settings'
 * Inputs page titles each input by its default name, and one is renamed there on the product.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class OlderProductTest {
    private lateinit var product: UnitiStandIn

    @Before
    fun setUp() {
        startUnderRobolectric()
        // Robolectric creates no bound service: the connection service DeviceManager binds as the app starts is
        // made here and handed to the binding the app opened.
        val app = RuntimeEnvironment.getApplication()
        val service = Robolectric.setupService(UnitiConnectionManagerService::class.java)
        shadowOf(app).boundServiceConnections.filterIsInstance<UnitiConnectionManagerService.Helper>()
            .forEach { it.onServiceConnected(ComponentName(app, UnitiConnectionManagerService::class.java), service.onBind(null)) }
        // Discovery takes a product whose description names the app's maker.
        product = UnitiStandIn(host = "127.0.0.36", manufacturer = RuntimeEnvironment.getApplication().getString(R.string.app_name)).start()
    }

    /** The screens a test opened, closed after it so that they stop hearing the app's notifications. */
    private val opened = mutableListOf<ActivityController<*>>()

    @After
    fun tearDown() {
        opened.asReversed().forEach { runCatching { it.pause().stop().destroy() } }
        product.stop()
        System.clearProperty(FirmwareHelper.INDEX_URL)
    }

    private fun tagged(view: View, tag: String): View? {
        if (view.tag == tag) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) tagged(view.getChildAt(i), tag)?.let { return it }
        return null
    }

    /** Adds the product by its IP and opens its home from My devices, as the rooms screen does. */
    private fun openHome(): HomeActivity {
        addProductByIp(product.host, ::idle)
        val launch = Robolectric.buildActivity(Activity::class.java).setup().get()
        val rooms = Robolectric.buildActivity(RoomsActivity::class.java, RoomsActivity.startIntent(launch, RoomsScreen.Searching, false)).setup().get()
        until(30, { texts(rooms) }) { textWith(rooms, product.friendlyName) != null }
        tap(rooms, product.friendlyName)
        until(30) { shadowOf(rooms).peekNextStartedActivity() != null }
        val next = shadowOf(rooms).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, next.component!!.className)
        return Robolectric.buildActivity(HomeActivity::class.java, next).setup().also { opened += it }.get()
    }

    @Test
    fun homeSelectsInputSetsVolumeAndPlays() {
        val home = openHome()
        // The now-playing bar's play/pause button, on the input the product is on (UPnP, stopped).
        val play = home.getString(com.ralbenor.strings.R.string.ui_str_ac_hint_now_playing_play_button)
        until(30) { nodes(home.window.decorView).any { (_, n) -> n.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(play) == true } }
        tap(home, play)
        until { product.transport == "PLAY" }
        idle(20)
        tap(home, play)
        until { product.transport == "PAUSE" }
        // The sources list the product's enabled inputs; a tap selects one on the product.
        until(30) { texts(home.window.decorView).containsAll(listOf("Digital 1", "iRadio")) }
        tagged(home.window.decorView, "DIGITAL1")!!.performClick()
        until { product.input == "DIGITAL1" }
        // The bar's volume slider.
        val slider = home.findViewById<SeekBar>(R.id.ui_nowplaying__volume)
        slider.progress = 42
        shadowOf(slider).onSeekBarChangeListener.onStopTrackingTouch(slider)
        until { product.volume == 42 }
    }

    /** Opens the product's settings from its home's toolbar, as a user does. */
    private fun openSettings(): ActivityUnitiSettings {
        val home = openHome()
        idle(40)
        assertTrue(shadowOf(home).clickMenuItem(R.id.action_settings))
        val next = shadowOf(home).nextStartedActivity
        assertEquals(ActivityUnitiSettings::class.java.name, next.component!!.className)
        return Robolectric.buildActivity(ActivityUnitiSettings::class.java, next).setup().also { opened += it }.get().also { idle(20) }
    }

    @Test
    fun settingsFromTheToolbarRenameTheRoom() {
        val settings = openSettings()
        fun page() = settings.supportFragmentManager.findFragmentById(R.id.ui_settings__content) as PreferenceFragmentCompat
        page().findPreference<Preference>("pref_headers__other")!!.performClick()
        // The other settings' page opens; the product's name arrives and its entry shows it.
        fun room() = (page() as? FragOtherSettings)?.findPreference<Preference>("pref_other__room_name")
        until { room()?.let { it.summary == product.roomName && it.isEnabled } == true }
        room()!!.performClick()
        idle(5)
        val nameDialog = ShadowDialog.getLatestDialog() as AlertDialog
        fun edit(v: View): EditText? { if (v is EditText) return v; if (v is ViewGroup) for (i in 0 until v.childCount) edit(v.getChildAt(i))?.let { return it }; return null }
        edit(nameDialog.window!!.decorView)!!.setText("Kitchen")
        nameDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle(5)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        until { product.roomName == "Kitchen" }
    }

    /**
     * Settings → Inputs titles each input by its name ("Digital 1", not the product's id DIGITAL1); one tapped opens its
     * page, whose name row renames it through the name dialog, on the product and in the Inputs list.
     */
    @Test
    fun inputRenamedOnItsPageAndListedSo() {
        val settings = openSettings()
        tap(settings, settings.getString(R.string.ui_str_nstream_setup_heading_input))
        fun row(title: String) = views(settings.window.decorView, TextView::class.java).firstOrNull { it.id == android.R.id.title && it.text.toString() == title }
        until(shown = { texts(settings) }) { row("Digital 1") != null }
        assertEquals(null, row("DIGITAL1"))
        tap(row("Digital 1")!!)
        // The input's page: its name row, once the product has told the name.
        val name = settings.getString(R.string.ui_str_nstream_setup_label_input_name)
        until(shown = { texts(settings) }) { row(name)?.let { texts(it.parent as View) }?.contains("Digital 1") == true }
        tap(row(name)!!)
        fun nameDialog() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().firstOrNull { it.isShowing && views(it.window!!.decorView, EditText::class.java).isNotEmpty() }
        until { nameDialog() != null }
        val dialog = nameDialog()!!
        val field = views(dialog.window!!.decorView, EditText::class.java).single()
        // Typed as a keyboard does, over the name shown.
        field.onCreateInputConnection(EditorInfo())!!.apply { setSelection(0, field.length()); commitText("Turntable", 1) }
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE))
        until { product.inputs["DIGITAL1"] == "Turntable" }
        settings.onBackPressed()
        until(shown = { texts(settings) }) { row("Digital 1")?.let { texts(it.parent as View) }?.contains("Turntable") == true }
    }

    /**
     * Settings → Alarm (shown as the product answers its date and time) lists the alarms the app holds for the product,
     * and its add button opens the alarm designer for this product.
     */
    @Test
    fun alarmPageListsTheAlarmsAndItsAddButtonOpensTheDesigner() {
        val settings = openSettings()
        com.ralbenor.nstream.tap(settings, "Alarm")
        until { settings.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.list_fragment_alarm_list_alarms)?.adapter != null }
        val add = settings.findViewById<View>(R.id.fab_fragment_alarm_list_add)
        until { add.isShown && add.isEnabled && add.width > 0 }
        add.performClick()
        val next = shadowOf(settings).nextStartedActivity
        assertEquals(com.ralbenor.alarms.AlarmDesignerActivity::class.java.name, next.component!!.className)
        val productId = com.ralbenor.nstream.device.DeviceManager.deviceManager().productIdFromIpAddress(product.host)
        assertTrue(next.extras!!.keySet().any { next.extras!!.get(it) == productId })
        val designer = Robolectric.buildActivity(com.ralbenor.alarms.AlarmDesignerActivity::class.java, next).setup().also { opened += it }.get()
        until { designer.supportFragmentManager.fragments.any { it is com.ralbenor.alarms.ui.editor.FragAlarmDesigner } }
    }

    /**
     * Settings → Network opens the product's network page, read through the settings' view model for this product: its
     * IP address row shows the address the app reaches the product at, drawn where a person reads it (no loading
     * overlay left over the page).
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun networkPageShowsTheProductsAddress() {
        val settings = openSettings()
        com.ralbenor.nstream.tap(settings, "Network")
        until { settings.supportFragmentManager.findFragmentById(R.id.ui_settings__content) is FragNetworkSettings }
        until(shown = { texts(settings) }) { find(settings.window.decorView, "IP address")?.let { texts(it.parent as View) }?.contains(product.host) == true }
        idle(20)
        assertTrue(pixels(find(settings.window.decorView, "IP address")!!).any { Color.red(it) < 100 })
    }

    /**
     * The UPnP source on the older product's home opens the old browsers, which list the media servers discovery finds
     * (ssdp.host points it at the stand-in); the server's folder opens and a track tapped is queued and plays on the product.
     */
    @Test
    fun upnpSourceBrowsesAServerAndPlaysATrack() = withMediaServer("127.0.0.41", 19041) { server ->
        val home = openHome()
        until(30) { tagged(home.window.decorView, "UPNP")?.isShown == true }
        tagged(home.window.decorView, "UPNP")!!.performClick()
        val next = shadowOf(home).nextStartedActivity
        assertEquals(OldBrowsersActivity::class.java.name, next.component!!.className)
        val browser = Robolectric.buildActivity(OldBrowsersActivity::class.java, next).setup().also { opened += it }.get()
        for (name in listOf(server.name, "Jazz", "So What")) {
            until(40, { texts(browser) }) { texts(browser.window.decorView).contains(name) }
            tapText(browser, name)
        }
        until { product.transport == "PLAY" && product.queue.getOrNull(product.queueIndex - 1)?.first == "So What" }
    }

    /** The Favourites source on the home lists the product's internet-radio presets by name, and one tapped plays on the product. */
    @Test
    fun favouritesListThePresetsAndOnePlays() {
        val home = openHome()
        until(30) { tagged(home.window.decorView, "Favourites")?.isShown == true }
        tap(tagged(home.window.decorView, "Favourites")!!)
        until(30) { shadowOf(home).peekNextStartedActivity()?.component?.className == ModuleLauncherStopGapActivity::class.java.name }
        val browser = Robolectric.buildActivity(ModuleLauncherStopGapActivity::class.java, shadowOf(home).nextStartedActivity).setup().also { opened += it }.get()
        until(40, { texts(browser) }) { texts(browser).containsAll(listOf("Radio One", "Jazz FM")) }
        tapText(browser, "Jazz FM")
        until { product.input == "IRADIO" && product.transport == "PLAY" && product.preset == "Jazz FM" }
    }

    /** The USB source opens the old browsers on the product's USB drive: a folder opens, the sort button orders it A to Z, a track tapped plays and the now-playing bar shows it. */
    @Test
    fun usbSourceBrowsesSortsAndPlays() {
        val home = openHome()
        until(30) { tagged(home.window.decorView, "USB")?.isShown == true }
        tagged(home.window.decorView, "USB")!!.performClick()
        val next = shadowOf(home).nextStartedActivity
        assertEquals(OldBrowsersActivity::class.java.name, next.component!!.className)
        until { product.input == "USB" }
        idle(20)
        val browser = Robolectric.buildActivity(OldBrowsersActivity::class.java, next).setup().also { opened += it }.get()
        // A page's rows take taps once the product allows browsing; until then a mask lies over them.
        until(40) { texts(browser.window.decorView).contains("Jazz") && views(browser.window.decorView, View::class.java).none { it.id == R.id.ui_browse__disable_mask } }
        tapText(browser, "Jazz")
        // The list now and then drops this tap (seen under load, cause not found: it came as the list took in answers); a person taps again.
        runCatching { until(10) { product.usbFolder == "Jazz" } }.onFailure { tapText(browser, "Jazz") }
        val tracks = product.usb["Jazz"]!!
        fun shown() = texts(browser.window.decorView).filter { it in tracks }
        until(40) { shown() == tracks }
        views(browser.window.decorView, View::class.java).last { it.id == R.id.button_fragment_pull_down_filter_menu_alphabetical_order }.performClick()
        until { shown() == tracks.sorted() }
        tapText(browser, "Blue in Green")
        until { product.transport == "PLAY" && product.usbTrack == "Blue in Green" }
        // The now-playing bar (Compose, in the screen's bar) shows the track the product plays.
        fun bar() = views(browser.window.decorView, ComposeView::class.java).filter { it.id == R.id.composeView }.flatMap { texts(it) }
        until(shown = ::bar) { "Blue in Green" in bar() }
    }

    /** With no USB drive plugged into the product, its USB source says that no USB device is connected. */
    @Test
    fun usbSourceWithNoDriveSaysSo() {
        product.usb.clear()
        val home = openHome()
        until(30) { tagged(home.window.decorView, "USB")?.isShown == true }
        tagged(home.window.decorView, "USB")!!.performClick()
        val next = shadowOf(home).nextStartedActivity
        until { product.input == "USB" }
        val browser = Robolectric.buildActivity(OldBrowsersActivity::class.java, next).setup().also { opened += it }.get()
        until(40, { texts(browser) }) { browser.getString(R.string.ui_str_unitilib_usb_not_connected) in texts(browser) }
    }

    /** The play queue the app observes for the product holds the tracks queued on it. */
    @Test
    fun observedPlayQueueHoldsTheQueuedTracks() {
        openHome()
        val queue = get<PlayQueueUseCases>(PlayQueueUseCases::class.java)
            .observeCurrentPlayQueue(DeviceManager.deviceManager().productIdFromIpAddress(product.host))
        until(shown = { runBlocking { queue.first() } }) { runBlocking { queue.first() }.size == product.queue.size }
    }

    /**
     * The older product's firmware, over a release index that offers 2.0 (with the notes given, if any): logger hears
     * what the firmware logs.
     */
    private fun legacyFirmware(notes: String, logger: (CharSequence) -> Unit = {}): LegacyBonjourFirmware {
        openHome()
        val device = DeviceManager.deviceManager().getDevice(DeviceManager.deviceManager().productIdFromIpAddress(product.host))
        val releases = createTempDirectory("releases").toFile()
        File(releases, "${device.productType}.xml").writeText("<Releases><Version Release=\"2.0\"><Location>missing.bin</Location>" +
            "<RelDate>01-12-2026</RelDate><MinPrev>0</MinPrev><MaxPrev>9</MaxPrev><Beta>N</Beta>$notes</Version></Releases>")
        System.setProperty(FirmwareHelper.INDEX_URL, releases.toURI().toString())
        FirmwareHelper.instance().uninitialise() // the index of a test before
        FirmwareHelper.instance().initialise()
        until { FirmwareHelper.instance().hasFetchedLatestVersion(device.productType) }
        return LegacyBonjourFirmware(device, object : InAppLogger {
            override fun log(group: String, productId: ProductId, message: CharSequence, level: LogLevel) = logger(message)
            override fun log(group: String, message: CharSequence, level: LogLevel) = logger(message)
        })
    }

    /** A release whose entry in the index carries no notes is offered all the same. */
    @Test
    fun releaseWithoutNotesIsOffered() {
        assertTrue(legacyFirmware("").isUpdateAvailableSnapshot())
    }

    /**
     * A firmware update whose release file is missing fails at once, here before the update's start is logged (the log
     * waits for the task to end): its progress ends as failed and the product no longer shows as updating.
     */
    @Test
    fun firmwareUpdateFailingAtOnceEndsAsFailed() {
        val firmware = legacyFirmware("<Readme>Fixes</Readme>") { message ->
            if (message == "Start legacy update.") while (Thread.getAllStackTraces().keys.any { it.name == "firmware-update" }) Thread.sleep(10)
        }
        assertEquals(Acknowledgement.Success, runBlocking { firmware.startUpdate() })
        assertTrue(runBlocking { withTimeout(10_000) { firmware.monitorUpdate().last() } }.updateFailed)
        until { !firmware.isUpdatingSnapshot() }
    }
}

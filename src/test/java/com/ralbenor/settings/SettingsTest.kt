package com.ralbenor.settings

import com.ralbenor.nstream.addProductByIp
import com.ralbenor.nstream.startUnderRobolectric
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.text.AnnotatedString
import com.ralbenor.nstream.ui.rooms.RoomsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import standin.streamer.StreamerStandIn
import java.time.Duration

/** The settings hosts (SettingsActivity: app settings from the rooms screen, a streamer's settings) against the stand-in streamer at 127.0.0.32. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class SettingsTest {
    private val host = "127.0.0.32"

    @Before
    fun setUp() = startUnderRobolectric()

    private fun idle(n: Int = 20) = repeat(n) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(20) }

    private fun nodes(view: View, into: MutableList<SemanticsNode> = mutableListOf()): List<SemanticsNode> {
        // A Compose root measures (and so composes its lazy items) when drawn, which Robolectric does not do.
        if (view is ViewRootForTest) view.measureAndLayoutForTest()
        if (view is RootForTest) into += view.semanticsOwner.getAllSemanticsNodes(false)
        if (view is ViewGroup) for (i in 0 until view.childCount) nodes(view.getChildAt(i), into)
        return into
    }

    private fun texts(a: Activity) = texts(a.window.decorView)

    private fun texts(v: View) = nodes(v).flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    /** Taps the row showing text, as a finger on it does (the nearest clickable node at or above it). */
    private fun tap(a: Activity, text: String) = tap(a.window.decorView, text)

    private fun tap(root: View, text: String) {
        var n: SemanticsNode? = nodes(root).first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
        while (n != null && n.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent
        n!!.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    private fun addProduct(ip: String) = addProductByIp(ip, ::idle)

    private fun idleUntil(steps: Int = 400, done: () -> Boolean): Boolean {
        repeat(steps) { if (done()) return true; idle(1) }
        return done()
    }

    /** Builds the activity the intent names, as the system starts it. */
    private fun open(intent: Intent): SettingsActivity =
        Robolectric.buildActivity(SettingsActivity::class.java, intent).setup().get().also { idle(40) }

    /** The rooms screen as the app opens it, and the app settings its toolbar's settings item opens. */
    private fun appSettings(): Pair<RoomsActivity, SettingsActivity> {
        val launch = Robolectric.buildActivity(Activity::class.java).setup().get()
        val rooms = Robolectric.buildActivity(RoomsActivity::class.java,
            RoomsActivity.startIntent(launch, RoomsActivity.RoomsScreen.Searching, false)).setup().get()
        idle()
        rooms.onOptionsItemSelected(RoboMenuItem(com.ralbenor.nstream.R.id.ui_rooms__action_settings))
        return rooms to open(shadowOf(rooms).nextStartedActivity)
    }

    @Test
    fun appSettingsOpenFromTheRoomsScreen() {
        val (rooms, a) = appSettings()
        assertTrue(texts(a).contains(a.getString(R.string.ui_str_nstream_settings_add_new_device)))
        tap(a, a.getString(R.string.ui_focalui_headphone_settings_app_settings))
        assertTrue("${texts(a)}", texts(a).containsAll(listOf(a.getString(R.string.ui_str_nstream_settings_app_appearance),
            a.getString(R.string.ui_str_nstream_setup_label_reset_app))))
        // Setup's settings (the entrance's and setup lists' settings button, shown in China builds): the same pages, no device to add.
        val setup = open(SettingsActivity.getSetupSettingsIntent(rooms))
        assertTrue(texts(setup).contains(setup.getString(R.string.ui_focalui_headphone_settings_app_settings)))
        assertFalse(texts(setup).contains(setup.getString(R.string.ui_str_nstream_settings_add_new_device)))
    }

    /**
     * Sharing usage data turns the crash reporter on (SentryProvisioningImpl, with the manifest's loopback DSN) and stores
     * the user id it makes, and off again; the rooms screen's help shows the stored id.
     */
    @Test
    fun sharingUsageDataTurnsOnAndOffAndTheHelpShowsTheUserId() {
        val (rooms, a) = appSettings()
        tap(a, a.getString(R.string.ui_settings_dataPrivacy))
        val share = a.getString(R.string.ui_str_nstream_settings_share_usage_app_data)
        assertTrue("${texts(a)}", idleUntil { enabledSwitch(a) == ToggleableState.Off })
        tap(a, share)
        assertTrue(idleUntil { enabledSwitch(a) == ToggleableState.On && io.sentry.Sentry.isEnabled() })
        val userId = com.ralbenor.nstream.AppPrefs.getPreference("SENTRY_USER_ID", "")
        assertEquals(10, userId.length)
        tap(a, share)
        assertTrue(idleUntil { enabledSwitch(a) == ToggleableState.Off && !io.sentry.Sentry.isEnabled() })
        rooms.onOptionsItemSelected(RoboMenuItem(com.ralbenor.nstream.R.id.ui_rooms__action_help))
        idle()
        val help = com.ralbenor.nstream.texts(rooms)
        assertTrue("$help", help.any { it.contains(rooms.getString(com.ralbenor.nstream.R.string.ui_str_nstream_rooms_help_user_id) + "\u00a0" + userId) })
    }

    @Test
    fun streamerSettingsRenameAndSwitchAnInputOff() {
        val streamer = StreamerStandIn(host = host, setupPort = -1).start()
        try {
            val productId = addProduct(host)
            // The intent the home's toolbar builds for a newer product
            val a = open(SettingsActivity.getStreamerSettingsIntent(RuntimeEnvironment.getApplication(), productId))
            tap(a, a.getString(R.string.ui_settings_systemSettings))
            assertTrue(texts(a).contains(streamer.productName))
            tap(a, a.getString(R.string.ui_settings_deviceName))
            val dialog = ShadowDialog.getLatestDialog().window!!.decorView
            nodes(dialog).first { it.config.getOrNull(SemanticsActions.SetText) != null }
                .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Kitchen"))
            idle()
            tap(dialog, a.getString(com.ralbenor.shareduicompose.R.string.input_dialog_ok))
            idle(40)
            assertEquals("Kitchen", streamer["network"]!!["hostname"])
            assertTrue(texts(a).contains("Kitchen"))
            // Inputs: Analogue 1 switched off reaches the streamer, and its page shows what the streamer holds.
            tap(a, a.getString(R.string.ui_str_nstream_setup_heading_input))
            assertTrue("${texts(a)}", idleUntil { texts(a).contains("Analogue 1") })
            tap(a, "Analogue 1")
            assertTrue("${texts(a)}", idleUntil { enabledSwitch(a) == ToggleableState.On })
            tap(a, a.getString(R.string.ui_str_nstream_setup_label_input_enabled))
            assertTrue("${streamer["inputs/ana1"]}", idleUntil { streamer["inputs/ana1"]!!["disabled"] == "true" })
            assertEquals(ToggleableState.Off, enabledSwitch(a))
            // Switched on again at the streamer, the page follows.
            streamer.change("inputs/ana1", mapOf("disabled" to "false"))
            assertTrue(idleUntil { enabledSwitch(a) == ToggleableState.On })
        } finally { streamer.stop() }
    }

    /** System settings' outputs page shows the connection the streamer's output has. */
    @Test
    fun outputsPageShowsItsConnection() {
        val streamer = StreamerStandIn(host = host, setupPort = -1).start()
        try {
            val a = open(SettingsActivity.getStreamerSettingsIntent(RuntimeEnvironment.getApplication(), addProduct(host)))
            tap(a, a.getString(R.string.ui_settings_systemSettings))
            assertTrue("${texts(a)}", idleUntil { texts(a).contains(a.getString(R.string.ui_str_nstream_setup_heading_outputs)) })
            tap(a, a.getString(R.string.ui_str_nstream_setup_heading_outputs))
            assertTrue("${texts(a)}", idleUntil { texts(a).contains(a.getString(R.string.ui_str_output_value_name_rca)) })
        } finally { streamer.stop() }
    }

    /** Services and accounts lists the streamer's Cast input; its page's activate row opens Cast's setup at its terms page. */
    @Test
    fun chromecastTermsFromServices() {
        val streamer = StreamerStandIn(host = host, setupPort = -1).start()
        try {
            val productId = addProduct(host)
            val a = open(SettingsActivity.getStreamerSettingsIntent(RuntimeEnvironment.getApplication(), productId))
            tap(a, a.getString(R.string.ui_str_nstream_settings_services_and_accounts))
            val cast = a.getString(R.string.ui_str_nstream_np800_setup_chromecast_title)
            assertTrue("${texts(a)}", idleUntil { texts(a).contains(cast) })
            tap(a, cast)
            assertTrue("${texts(a)}", idleUntil { texts(a).contains(a.getString(R.string.ui_str_googlecast_activate_title)) })
            tap(a, a.getString(R.string.ui_str_googlecast_activate_title))
            val setup = Robolectric.buildActivity(com.ralbenor.chromecastsetup.ChromecastSetupActivity::class.java, shadowOf(a).nextStartedActivity).setup().get()
            // The terms page (views): its text, and Accept
            assertTrue(idleUntil { com.ralbenor.nstream.texts(setup).containsAll(listOf(setup.getString(R.string.ui_str_nstream_accept),
                setup.getString(R.string.ui_str_googlecast_help_improve_title))) })
        } finally { streamer.stop() }
    }

    /** The state of the first switch on the page (an input's "enabled", sharing app usage data). */
    private fun enabledSwitch(a: Activity) = nodes(a.window.decorView).firstNotNullOfOrNull { it.config.getOrNull(SemanticsProperties.ToggleableState) }
}

package com.ralbenor.settings

import com.ralbenor.nstream.addProductByIp
import com.ralbenor.nstream.find
import com.ralbenor.nstream.idle
import com.ralbenor.nstream.nodes
import com.ralbenor.nstream.screenshot
import com.ralbenor.nstream.startUnderRobolectric
import com.ralbenor.nstream.tap
import com.ralbenor.nstream.tapText
import com.ralbenor.nstream.textWith
import com.ralbenor.nstream.texts
import com.ralbenor.nstream.until
import com.ralbenor.nstream.views
import android.app.Activity
import android.content.Intent
import android.text.Spanned
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.text.AnnotatedString
import androidx.recyclerview.widget.RecyclerView
import com.ralbenor.managemusic.ManageMusicActivity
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import standin.streamer.StreamerStandIn

/** The settings hosts (SettingsActivity: app settings from the rooms screen, a streamer's settings) against the stand-in streamer at 127.0.0.32. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class SettingsTest {
    private val host = "127.0.0.32"

    @Before
    fun setUp() = startUnderRobolectric()

    /** Taps the button showing text in a dialog, whose window tap(activity, label) does not look in. */
    private fun tapInDialog(dialog: View, text: String) {
        var n: SemanticsNode? = nodes(dialog).first { (_, n) -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }.second
        while (n != null && n.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent
        n!!.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    private fun addProduct(ip: String) = addProductByIp(ip, ::idle)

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
        until(shown = { texts(a) }) { textWith(a, a.getString(R.string.ui_str_nstream_settings_add_new_device)) != null }
        tap(a, a.getString(R.string.ui_focalui_headphone_settings_app_settings))
        until(shown = { texts(a) }) { listOf(a.getString(R.string.ui_str_nstream_settings_app_appearance),
            a.getString(R.string.ui_str_nstream_setup_label_reset_app)).all { textWith(a, it) != null } }
        // Setup's settings (the entrance's and setup lists' settings button, shown in China builds): the same pages, no device to add.
        val setup = open(SettingsActivity.getSetupSettingsIntent(rooms))
        until(shown = { texts(setup) }) { textWith(setup, setup.getString(R.string.ui_focalui_headphone_settings_app_settings)) != null }
        assertFalse(textWith(setup, setup.getString(R.string.ui_str_nstream_settings_add_new_device)) != null)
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
        until(shown = { texts(a) }) { enabledSwitch(a) == ToggleableState.Off }
        tap(a, share)
        until { enabledSwitch(a) == ToggleableState.On && io.sentry.Sentry.isEnabled() }
        val userId = com.ralbenor.nstream.AppPrefs.getPreference("SENTRY_USER_ID", "")
        assertEquals(10, userId.length)
        tap(a, share)
        until { enabledSwitch(a) == ToggleableState.Off && !io.sentry.Sentry.isEnabled() }
        rooms.onOptionsItemSelected(RoboMenuItem(com.ralbenor.nstream.R.id.ui_rooms__action_help))
        val userIdLine = rooms.getString(com.ralbenor.nstream.R.string.ui_str_nstream_rooms_help_user_id) + "\u00a0" + userId
        until(shown = { texts(rooms) }) { textWith(rooms, userIdLine) != null }
        val help = textWith(rooms, userIdLine)
        assertTrue("${texts(rooms)}", help != null && find(rooms.window.decorView, help)!!.height > 0)
    }

    @Test
    fun streamerSettingsRenameAndSwitchAnInputOff() {
        val streamer = StreamerStandIn(host = host, setupPort = -1).start()
        try {
            val productId = addProduct(host)
            // The intent the home's toolbar builds for a newer product
            val a = open(SettingsActivity.getStreamerSettingsIntent(RuntimeEnvironment.getApplication(), productId))
            tap(a, a.getString(R.string.ui_settings_systemSettings))
            until(shown = { texts(a) }) { textWith(a, streamer.productName) != null }
            tap(a, a.getString(R.string.ui_settings_deviceName))
            until { ShadowDialog.getLatestDialog()?.isShowing == true }
            val dialog = ShadowDialog.getLatestDialog().window!!.decorView
            nodes(dialog).first { (_, n) -> n.config.getOrNull(SemanticsActions.SetText) != null }
                .second.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Kitchen"))
            idle()
            tapInDialog(dialog, a.getString(com.ralbenor.shareduicompose.R.string.input_dialog_ok))
            until(shown = { "${streamer["network"]}" }) { streamer["network"]!!["hostname"] == "Kitchen" }
            until(shown = { texts(a) }) { textWith(a, "Kitchen") != null }
            // Inputs: Analogue 1 switched off reaches the streamer, and its page shows what the streamer holds.
            tap(a, a.getString(R.string.ui_str_nstream_setup_heading_input))
            until(shown = { texts(a) }) { textWith(a, "Analogue 1") != null }
            tap(a, "Analogue 1")
            until(shown = { texts(a) }) { enabledSwitch(a) == ToggleableState.On }
            tap(a, a.getString(R.string.ui_str_nstream_setup_label_input_enabled))
            until(shown = { "${streamer["inputs/ana1"]}" }) { streamer["inputs/ana1"]!!["disabled"] == "true" }
            until(shown = { "${enabledSwitch(a)}" }) { enabledSwitch(a) == ToggleableState.Off }
            // Switched on again at the streamer, the page follows.
            streamer.change("inputs/ana1", mapOf("disabled" to "false"))
            until { enabledSwitch(a) == ToggleableState.On }
        } finally { streamer.stop() }
    }

    /** A streamer offering newer firmware is told by the device layer as a firmware update available. */
    @Test
    fun offeredFirmwareIsToldAsAnUpdateAvailable() {
        val streamer = StreamerStandIn(host = host, setupPort = -1).start()
        try {
            streamer.offerFirmware("5.1.0.7123", "2026-12-01", "Better sound")
            addProduct(host)
            var available: Boolean? = null
            com.ralbenor.nstream.device.DeviceManager.deviceManager().observableFirmwareUpdatesAvailable.observeForever { available = it }
            until(shown = { "$available" }) { available == true }
        } finally { streamer.stop() }
    }

    /** System settings' maximum volume (shown while the digital output is off): its title reads on a line above its slider. */
    @Test
    fun maxVolumeTitleStandsAboveItsSlider() {
        val streamer = StreamerStandIn(host = host, setupPort = -1).start()
        try {
            streamer.change("outputs/digital", mapOf("enabled" to "0"))
            val a = open(SettingsActivity.getStreamerSettingsIntent(RuntimeEnvironment.getApplication(), addProduct(host)))
            tap(a, a.getString(R.string.ui_settings_systemSettings))
            val title = a.getString(R.string.ui_str_nstream_setup_max_volume)
            until(shown = { texts(a) }) { textWith(a, title) != null }
            val shown = nodes(a.window.decorView, merged = false).map { it.second }
            val label = shown.indexOfFirst { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == title } }
            val slider = shown.drop(label).first { it.config.getOrNull(SemanticsProperties.ProgressBarRangeInfo) != null }
            assertTrue(shown[label].boundsInRoot.bottom <= slider.boundsInRoot.top)
        } finally { streamer.stop() }
    }

    /** System settings' auto standby opens its choices with a Cancel button that closes them. */
    @Test
    fun autoStandbyChoicesCloseOnCancel() {
        val streamer = StreamerStandIn(host = host, setupPort = -1).start()
        try {
            val a = open(SettingsActivity.getStreamerSettingsIntent(RuntimeEnvironment.getApplication(), addProduct(host)))
            tap(a, a.getString(R.string.ui_settings_systemSettings))
            val standby = a.getString(R.string.ui_str_nstream_setup_heading_auto_standby)
            until(shown = { texts(a) }) { textWith(a, standby) != null }
            tap(a, standby)
            until { ShadowDialog.getLatestDialog()?.isShowing == true }
            tapInDialog(ShadowDialog.getLatestDialog().window!!.decorView, a.getString(com.ralbenor.shareduicompose.R.string.input_dialog_cancel))
            until { !ShadowDialog.getLatestDialog().isShowing }
        } finally { streamer.stop() }
    }

    /** System settings' outputs page shows the connection the streamer's output has. */
    @Test
    fun outputsPageShowsItsConnection() {
        val streamer = StreamerStandIn(host = host, setupPort = -1).start()
        try {
            val a = open(SettingsActivity.getStreamerSettingsIntent(RuntimeEnvironment.getApplication(), addProduct(host)))
            tap(a, a.getString(R.string.ui_settings_systemSettings))
            until(shown = { texts(a) }) { textWith(a, a.getString(R.string.ui_str_nstream_setup_heading_outputs)) != null }
            tap(a, a.getString(R.string.ui_str_nstream_setup_heading_outputs))
            until(shown = { texts(a) }) { textWith(a, a.getString(R.string.ui_str_output_value_name_rca)) != null }
        } finally { streamer.stop() }
    }

    /** Services and accounts lists the streamer's Cast input; its page's activate row opens Cast's setup at its terms page, whose Accept leads to the learn page. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun chromecastTermsFromServices() {
        val streamer = StreamerStandIn(host = host, setupPort = -1).start()
        try {
            val productId = addProduct(host)
            val a = open(SettingsActivity.getStreamerSettingsIntent(RuntimeEnvironment.getApplication(), productId))
            tap(a, a.getString(R.string.ui_str_nstream_settings_services_and_accounts))
            val cast = a.getString(R.string.ui_str_nstream_np800_setup_chromecast_title)
            until(shown = { texts(a) }) { textWith(a, cast) != null }
            tap(a, cast)
            until(shown = { texts(a) }) { textWith(a, a.getString(R.string.ui_str_googlecast_activate_title)) != null }
            tap(a, a.getString(R.string.ui_str_googlecast_activate_title))
            until { shadowOf(a).peekNextStartedActivity() != null }
            val setup = Robolectric.buildActivity(com.ralbenor.chromecastsetup.ChromecastSetupActivity::class.java, shadowOf(a).nextStartedActivity).setup().get()
            // The terms page (views): its text, and Accept
            until { texts(setup).containsAll(listOf(setup.getString(R.string.ui_str_nstream_accept),
                setup.getString(R.string.ui_str_googlecast_help_improve_title))) }
            // Accept leads to the learn page: its words, their apps link, and Done
            tap(setup, setup.getString(R.string.ui_str_nstream_accept))
            until(shown = { texts(setup) }) { textWith(setup, setup.getString(R.string.ui_str_nstream_general_done)) != null }
            val body = setup.findViewById<TextView>(R.id.textview_body).text as Spanned
            assertEquals("apps with Chromecast built-in", body.getSpans(0, body.length, URLSpan::class.java).single().let { body.substring(body.getSpanStart(it), body.getSpanEnd(it)) })
            screenshot(setup.window.decorView, "chromecast-learn")
        } finally { streamer.stop() }
    }

    /** A Core's manage music, as its system settings open it, against the stand-in. */
    private fun inManageMusic(journey: (ManageMusicActivity, StreamerStandIn) -> Unit) {
        val streamer = StreamerStandIn(host = host, setupPort = -1).start()
        try {
            streamer.change("system", mapOf("model" to "16"))
            val a = open(SettingsActivity.getStreamerSettingsIntent(RuntimeEnvironment.getApplication(), addProduct(host)))
            tap(a, a.getString(R.string.ui_settings_systemSettings))
            until(shown = { texts(a) }) { textWith(a, a.getString(R.string.ui_str_nstream_manage_music)) != null }
            tap(a, a.getString(R.string.ui_str_nstream_manage_music))
            until { shadowOf(a).peekNextStartedActivity() != null }
            journey(Robolectric.buildActivity(ManageMusicActivity::class.java, shadowOf(a).nextStartedActivity).setup().get(), streamer)
        } finally { streamer.stop() }
    }

    /**
     * Taps the row or button showing text, as a finger does, once it shows and the page's rows have stopped moving (a row
     * shown or hidden slides the others; a finger then lands on the row passing under it).
     */
    private fun tapOnceShown(a: Activity, text: String) {
        until(shown = { texts(a) }) { find(a.window.decorView, text) != null && views(a.window.decorView, RecyclerView::class.java).none { it.isAnimating } }
        tapText(a, text)
    }

    /** Manage music's music stores, its first row (below the page's bar), open the store's page: its name and what can be done with it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun musicStoresOpenTheStoresPage() = inManageMusic { music, _ ->
        // The page has read its stores once its new-store row reads "Set up another"
        until(shown = { texts(music) }) { find(music.window.decorView, music.getString(R.string.ui_str_nstream_music_stores_configure_new)) != null }
        tapOnceShown(music, "Music stores")
        val shown = { id: Int -> music.findViewById<View>(id)?.isShown == true }
        until(shown = { texts(music) }) { shown(com.ralbenor.nstream.R.id.btnUnmakeStore) && shown(com.ralbenor.nstream.R.id.btnAdvancedInfo) &&
            find(music.window.decorView, "Music") != null }
        assertEquals(music.getString(R.string.ui_str_nstream_manage_music), music.supportActionBar!!.title.toString())
        screenshot(music.window.decorView, "music-store")
    }

    /** The music store's page, its store on a disk, renames the store's filesystem on the streamer. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun musicStoreOnADiskIsRenamed() = inManageMusic { music, streamer ->
        until(shown = { texts(music) }) { find(music.window.decorView, music.getString(R.string.ui_str_nstream_music_stores_configure_new)) != null }
        tapOnceShown(music, "Music stores")
        tapOnceShown(music, music.getString(com.ralbenor.nstream.R.string.ui_str_nstream_fs_rename))
        until { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        views(dialog.window!!.decorView, android.widget.EditText::class.java).single().setText("Records")
        tap(dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE))
        until(shown = { "${streamer["devices/usb1/music"]}" }) { streamer["devices/usb1/music"]!!["alias"] == "Records" }
    }

    /** The backup drive's schedule: Weekly puts a weekly schedule on the streamer; Daily then takes its place, the weekly one removed. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun backupScheduledWeeklyThenChanged() = inManageMusic { music, streamer ->
        tapOnceShown(music, "Local drives")
        tapOnceShown(music, "Backups")
        until(shown = { texts(music) }) { music.findViewById<View>(com.ralbenor.nstream.R.id.btnScheduleBackup)?.isShown == true }
        screenshot(music.window.decorView, "backup-drive")
        tapOnceShown(music, music.getString(R.string.ui_str_nstream_schedule_backup))
        fun schedules() = streamer.children("backup/schedule").map { it["recurrence"] to it["recurrenceWeeks"] }
        tapOnceShown(music, music.getString(R.string.ui_str_nstream_backup_weekly))
        until(shown = { schedules() }) { schedules() == listOf("weekly" to "1") }
        music.onBackPressedDispatcher.onBackPressed()
        tapOnceShown(music, music.getString(R.string.ui_str_nstream_backup_daily))
        until(shown = { schedules() }) { schedules() == listOf("daily" to null) }
    }

    /**
     * The backup drive's "Back up now", confirmed, backs the music up onto that drive on the streamer; the status page shows
     * it done, and so does the drive's row in Choose a backup drive (reached through Configure backup, to restore).
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun backupNowFromTheBackupDrive() = inManageMusic { music, streamer ->
        tapOnceShown(music, "Local drives")
        tapOnceShown(music, "Backups")
        tapOnceShown(music, music.getString(R.string.ui_str_nstream_backup_now))
        tapOnceShown(music, music.getString(R.string.ui_str_nstream_general_yes))
        val backedUp = { streamer["backup/backups"]!!["lastBuSuccessTime"].toString().toLong() }
        val files = { streamer["backup"]!!["filesToChange"].toString().let { "$it / $it" } }
        val row = { music.getString(R.string.ui_str_nstream_last_backup, java.text.SimpleDateFormat("dd-MM-yyyy").format(java.util.Date(backedUp() * 1000))) }
        until(shown = { texts(music) }) { backedUp() > 0 && find(music.window.decorView, row()) != null && find(music.window.decorView, files()) != null }
        screenshot(music.window.decorView, "backup-now")
        for (step in listOf("Configure backup", "Restore music", "Restore to an existing store")) tapOnceShown(music, step)
        until(shown = { texts(music) }) { music.findViewById<View>(com.ralbenor.nstream.R.id.lvStoresList)?.let { find(it, row()) } != null }
    }

    /** The state of the first switch on the page (an input's "enabled", sharing app usage data). */
    private fun enabledSwitch(a: Activity) = nodes(a.window.decorView).firstNotNullOfOrNull { (_, n) -> n.config.getOrNull(SemanticsProperties.ToggleableState) }
}

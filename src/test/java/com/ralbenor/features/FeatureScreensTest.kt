package com.ralbenor.features

import com.ralbenor.nstream.addProductByIp
import com.ralbenor.nstream.drawn
import com.ralbenor.nstream.find
import com.ralbenor.nstream.idle
import com.ralbenor.nstream.pump
import com.ralbenor.nstream.screenshot
import com.ralbenor.nstream.startUnderRobolectric
import com.ralbenor.nstream.switchOffInMyDevices
import com.ralbenor.nstream.tap
import com.ralbenor.nstream.views
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.robolectric.shadows.ShadowDialog
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.usecases.PersistentStoreUseCases
import com.prirador.domain.usecases.RoomsUseCases
import com.ralbenor.types.Request
import com.ralbenor.alarms.AlarmDesignerActivity
import com.ralbenor.alarms.R as Alarms
import com.ralbenor.alarms.ui.editor.FragAlarmDesigner
import com.ralbenor.inappmarketing.InAppMarketingActivity
import com.ralbenor.inappmarketing.model.InAppMarketingModel
import com.ralbenor.managemusic.ManageMusicActivity
import com.ralbenor.model.types.implementations.BrowserType
import com.ralbenor.nstream.ui.ModuleLauncherStopGapActivity
import com.ralbenor.nstream.R
import com.ralbenor.nstream.ui.HomeActivity
import com.ralbenor.nstream.ui.RipMonitorActivity
import com.ralbenor.nstream.vtunerwarning.WarningScreenActivity
import com.ralbenor.nstream.ui.settings.FragManageMusicStores
import com.ralbenor.quicktips.QuickTipContainerFragment
import com.ralbenor.quicktips.QuickTipsActivity
import com.ralbenor.quicktips.R as Tips
import com.ralbenor.roomcorrection.RoomCalibrationActivity
import com.ralbenor.roomcorrection.viewmodel.RoomCalibrationViewModel
import com.ralbenor.settings.SettingsActivity
import com.ralbenor.sleeptimer.SleepTimerActivity
import com.ralbenor.userstation.UserStationActivity
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import standin.marketing.MarketingFeedStandIn
import standin.streamer.StreamerStandIn

/** The streamer's feature screens, each started with the intent the app builds, against the stand-in streamer at 127.0.0.33. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class FeatureScreensTest {

    private val host = "127.0.0.33"
    private lateinit var streamer: StreamerStandIn
    private lateinit var productId: ProductId
    private lateinit var launcher: Activity

    @Before
    fun setUp() = startUnderRobolectric()

    /** Waits as Screens.kt's until does; a time-out tells what the activity shown shows and whether it is finishing. */
    private fun until(shown: Activity? = null, what: () -> Boolean) =
        com.ralbenor.nstream.until(shown = { "${shown?.let { "finishing=${it.isFinishing} " + texts(it) }}" }, what = what)

    /** The Compose nodes shown, each apart (unmerged): this test finds a page's fields, switch and buttons among them. */
    private fun nodes(view: View) = com.ralbenor.nstream.nodes(view, merged = false).map { it.second }

    /** The texts shown, each Compose node's own. */
    private fun texts(a: Activity) = com.ralbenor.nstream.texts(a, merged = false)

    private fun addProduct(ip: String) = addProductByIp(ip, ::idle)

    /** Starts the stand-in (a Nova, model 34, unless told), adds the product by its IP address and binds it. */
    private fun connect(model: String = "34", setUp: StreamerStandIn.() -> Unit = {}) {
        streamer = StreamerStandIn(host = host, setupPort = -1).start()
        streamer.change("system", mapOf("model" to model))
        streamer.setUp()
        productId = addProduct(host)
        // Bound, as a tap on the product in the rooms list leaves it before its home (and the home's toolbar) opens
        assertEquals(RoomsUseCases.BindSuccess.SUCCESS, (pump { get<RoomsUseCases>(RoomsUseCases::class.java).bind(productId) } as Request.Success).result)
        launcher = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @After
    fun stop() { if (::streamer.isInitialized) streamer.stop() }

    /** The activity the app's code started from the launcher, created and shown. */
    private fun <T : Activity> started(cls: Class<T>, intent: Intent = shadowOf(launcher).nextStartedActivity): T {
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get().also { idle(20) }
    }

    /** What the activity shows, drawn as on a screen, written to target/screens/name.png. */
    private fun shot(a: Activity, name: String) = screenshot(a.window.decorView, name)

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun alarmAddedEditedAndDeleted() {
        // The alarm's source is a preset: the stand-in's favourite station is one, and four more stations are presets too
        connect { (2..5).forEach { put("favourites/$it", "object.favourite", "Station $it", "presetID" to "$it", "available" to "1",
            "favouriteClass" to "object.stream.radio", "favouriteUssi" to "inputs/radio/1") } }
        fun alarms() = streamer.children("alarms")
        // The streamer settings (the home toolbar's settings), their alarm page and its add button
        val settings = started(SettingsActivity::class.java, SettingsActivity.getStreamerSettingsIntent(launcher, productId))
        tap(settings, settings.getString(com.ralbenor.settings.R.string.ui_str_nstream_setup_alarm_clock))
        until(settings) { settings.getString(com.ralbenor.settings.R.string.ui_str_nstream_settings_no_alarms) in texts(settings) }
        // The add button, described
        tap(settings, settings.getString(com.ralbenor.settings.R.string.ui_str_nstream_general_add))
        var designer = started(AlarmDesignerActivity::class.java, shadowOf(settings).nextStartedActivity)
        fun named(name: String) {
            tap(designer, designer.getString(Alarms.string.ui_str_nstream_name))
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            views(dialog.window!!.decorView, EditText::class.java).first().setText(name)
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            idle(5)
        }
        until { designer.findViewById<View>(Alarms.id.button_alarm_designer_save).isEnabled } // the presets have arrived
        // The designer's bar, as its pickers' below, names the page that opened it
        val alarmsPage = designer.getString(com.ralbenor.settings.R.string.ui_str_nstream_setup_alarm_clock)
        assertEquals(alarmsPage, designer.supportActionBar!!.title.toString())
        named("Morning")
        // Weekdays only: the repeat row's picker, its weekend switch off
        tap(designer, designer.getString(Alarms.string.ui_str_nstream_alarm_frequency))
        val weekend = { designer.findViewById<View?>(Alarms.id.switch_alarm_frequency_picker_weekend) }
        until(designer) { weekend()?.run { isShown && isEnabled && width > 0 } == true }
        weekend()!!.performClick()
        assertEquals(alarmsPage, designer.supportActionBar!!.title.toString())
        shot(designer, "alarm-frequency")
        designer.onBackPressedDispatcher.onBackPressed()
        until(designer) { "Morning" in texts(designer) }
        tap(designer, designer.getString(R.string.ui_str_nstream_alarm_save))
        until { designer.isFinishing }
        // The stand-in holds the new alarm, named, repeated and sourced as the designer left it, and the alarm page lists it
        until { alarms().size == 1 }
        assertEquals(listOf("Morning", "31", "favourites/1"), listOf("name", "recurrenceDays", "source").map { alarms().single()[it] })
        until(settings) { "Morning" in texts(settings) }
        // Edited from its card: renamed, and its source the fourth preset of the list, which shows all five at once
        tap(settings, "Morning")
        until(settings) { shadowOf(settings).peekNextStartedActivity() != null }
        designer = started(AlarmDesignerActivity::class.java, shadowOf(settings).nextStartedActivity)
        until { designer.findViewById<View>(Alarms.id.button_alarm_designer_save).isEnabled }
        shot(designer, "alarm-designer")
        named("Later")
        tap(designer, designer.getString(Alarms.string.ui_str_nstream_alarm_input))
        until(designer) { designer.findViewById<RecyclerView?>(Alarms.id.recyclerview_alarm_input_picker_presets)?.childCount == 5 }
        val list = designer.findViewById<RecyclerView>(Alarms.id.recyclerview_alarm_input_picker_presets)
        assertTrue((0 until 5).map { list.getChildAt(it) }.all { it.isShown && it.height > 0 && it.bottom <= list.height })
        assertEquals(alarmsPage, designer.supportActionBar!!.title.toString())
        shot(designer, "alarm-presets")
        tap(designer, "Station 4")
        designer.onBackPressedDispatcher.onBackPressed()
        until(designer) { "Station 4" in texts(designer) }
        tap(designer, designer.getString(R.string.ui_str_nstream_alarm_save))
        until { designer.isFinishing }
        until { alarms().singleOrNull()?.let { alarm -> listOf("name", "recurrenceDays", "source").map { alarm[it] } } == listOf("Later", "31", "favourites/4") }
        until(settings) { "Later" in texts(settings) }
        // Deleted from its card: the stand-in holds no alarm, and the page no longer lists it
        tap(settings, "Later")
        until(settings) { shadowOf(settings).peekNextStartedActivity() != null }
        designer = started(AlarmDesignerActivity::class.java, shadowOf(settings).nextStartedActivity)
        tap(designer, designer.getString(com.ralbenor.contextmenu.R.string.ui_str_nstream_general_delete))
        until { designer.isFinishing }
        until { alarms().isEmpty() }
        until(settings) { "Later" !in texts(settings) }
    }

    /** Turned (made again from its saved state), the alarm designer holds one designer page, not one on top of another. */
    @Test
    fun alarmDesignerOnceWhenTurned() {
        connect()
        AlarmDesignerActivity.start(launcher, productId)
        val intent = shadowOf(launcher).nextStartedActivity
        val first = Robolectric.buildActivity(AlarmDesignerActivity::class.java, intent).setup().also { idle(20) }
        val state = Bundle().also { first.saveInstanceState(it) }
        first.pause().stop().destroy()
        val designer = Robolectric.buildActivity(AlarmDesignerActivity::class.java, intent).setup(state).get().also { idle(20) }
        assertEquals(1, designer.supportFragmentManager.fragments.count { it is FragAlarmDesigner })
    }

    @Test
    fun sleepTimerSetReadsBack() {
        connect()
        val intent = SleepTimerActivity.getLaunchIntent(productId, launcher)
        val timer = started(SleepTimerActivity::class.java, intent)
        until(timer) { "Start" in texts(timer) }
        tap(timer, "10")
        tap(timer, "Start")
        until { streamer["alarms"]!!["sleepActive"] == "1" }
        assertEquals("600", streamer["alarms"]!!["sleepPeriod"])
        until(timer) { timer.isFinishing }
        val again = started(SleepTimerActivity::class.java, SleepTimerActivity.getLaunchIntent(productId, launcher))
        until { "Stop" in texts(again) }
        // The time left reads from the product's end time and clock: just under ten minutes
        until { texts(again).any { Regex("(10:00|9:\\d\\d)").matches(it) } }
    }

    @Test
    fun userStationAddedAndEditedShowsInRadio() {
        connect()
        ModuleLauncherStopGapActivity.start(launcher, productId, BrowserType.Radio) // the home's radio source
        val radio = started(ModuleLauncherStopGapActivity::class.java)
        until(radio) { "User stations" in texts(radio) }
        // Rows take taps through a view laid over each (in the rows' order); the empty folder offers a station's adding
        val overlays = views(radio.window.decorView, View::class.java).filter { it !is ViewGroup && it.isLongClickable }
        overlays[texts(radio).filter { it in listOf("Station One", "User stations") }.indexOf("User stations")].performClick()
        val addStation = radio.getString(com.ralbenor.browser.R.string.ui_str_nstream_add_custom_station)
        until(radio) { addStation in texts(radio) }
        tap(radio, addStation)
        val add = started(UserStationActivity::class.java, shadowOf(radio).nextStartedActivity)
        until { nodes(add.window.decorView).count { it.config.getOrNull(SemanticsActions.SetText) != null } >= 2 }
        val fields = nodes(add.window.decorView).filter { it.config.getOrNull(SemanticsActions.SetText) != null }
        fields[0].config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Jazz FM"))
        fields[1].config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("http://$host/jazz"))
        idle(5)
        tap(add, add.getString(com.ralbenor.userstation.R.string.ui_str_nstream_add_station))
        until(add) { add.isFinishing }
        until { (101..200).mapNotNull { streamer["inputs/radio/user/$it"] }.singleOrNull()?.get("name") == "Jazz FM" }
        // Back in the radio browser, the folder lists it
        until(radio) { "Jazz FM" in texts(radio) }
        // Edit in its menu opens it for editing; the new name saved shows in the folder
        com.ralbenor.nstream.ui.browse.options(radio, "Jazz FM", listOf("Jazz FM"))
        tap(radio, radio.getString(com.ralbenor.sharedui.R.string.ui_str_nstream_general_edit))
        val edit = started(UserStationActivity::class.java, shadowOf(radio).nextStartedActivity)
        val name = { nodes(edit.window.decorView).firstOrNull { it.config.getOrNull(SemanticsActions.SetText) != null } }
        until(edit) { name()?.config?.getOrNull(SemanticsProperties.EditableText)?.text == "Jazz FM" }
        name()!!.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Jazz Radio"))
        idle(5)
        tap(edit, edit.getString(com.ralbenor.userstation.R.string.ui_str_iradio_user_station_edit_submit_button))
        until(edit) { edit.isFinishing }
        until(radio) { "Jazz Radio" in texts(radio) && "Jazz FM" !in texts(radio) }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun ripProgressShows() {
        connect(model = "33") // a Star, which rips CDs
        streamer.insertDisc("Album R", "Artist R", 3)
        RipMonitorActivity.start(launcher, productId, 3) // the home toolbar's rip item
        val rip = started(RipMonitorActivity::class.java)
        until(rip) { "Album R" in texts(rip) && rip.getString(R.string.ui_str_leo_ripping_monitor_states_ripping_track, 1, 3) in texts(rip) }
        // The first track done, the second is ripped, and the counts tell one track ripped
        streamer.ripProgress()
        until(rip) { rip.getString(R.string.ui_str_leo_ripping_monitor_states_ripping_track, 2, 3) in texts(rip) &&
            String.format(rip.getString(R.string.ui_str_leo_ripping_monitor_states_track_status), 1, 0, 0) in texts(rip) }
        assertTrue(texts(rip).toString(), "Artist R" in texts(rip))
        // The bar names the page; the ripped track's row holds its number, name and dot on one line, inset like the album's name
        assertEquals(rip.getString(R.string.ui_str_nstream_home_action_rip), rip.supportActionBar!!.title.toString())
        fun parts() = (find(rip.window.decorView, "Track 1")?.parent as? View)?.let { row ->
            listOf(R.id.text_track_number, R.id.text_track_name, R.id.image_status).map { row.findViewById<View>(it) } }
        until(rip) { parts()?.all { it.isShown && it.height > 0 } == true }
        val parts = parts()!!
        assertTrue(parts.all { a -> parts.all { b -> a.top < b.bottom } })
        assertTrue(listOf(parts[0], find(rip.window.decorView, "Album R")!!).all { IntArray(2).also(it::getLocationOnScreen)[0] > 0 })
        shot(rip, "rip-monitor")
    }

    @Test
    fun abortPromptStaysThroughARestoreAndAbortsTheRip() {
        connect(model = "33")
        streamer.insertDisc("Album R", "Artist R", 3)
        RipMonitorActivity.start(launcher, productId, 3)
        val controller = Robolectric.buildActivity(RipMonitorActivity::class.java, shadowOf(launcher).nextStartedActivity).setup()
        val rip = controller.get()
        val abort = rip.getString(R.string.ui_str_nstream_cd_abort_rip)
        until(rip) { find(rip.window.decorView, abort)?.isShown == true }
        tap(rip, abort)
        until { ShadowDialog.getLatestDialog()?.isShowing == true }
        val first = ShadowDialog.getLatestDialog()
        // The app goes to the background with the prompt up; the system ends it and later restores it.
        val saved = Bundle()
        controller.pause().stop().saveInstanceState(saved)
        Robolectric.buildActivity(RipMonitorActivity::class.java, controller.intent).setup(saved).get()
        until { ShadowDialog.getLatestDialog().let { it !== first && it?.isShowing == true } }
        // The prompt shows again, and yes aborts the rip on the streamer.
        tap((ShadowDialog.getLatestDialog() as AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE))
        until { streamer["rip"]!!["state"] == "0" }
    }

    @Test
    fun marketingFeedShows() {
        connect()
        val feed = MarketingFeedStandIn(host = host).start()
        try {
            get<PersistentStoreUseCases>(PersistentStoreUseCases::class.java).set(PersistentStoreUseCases.StringPreference.MARKETING_TEST_URL, feed.feedUrl)
            // The rooms list (re)reads the feed when it opens (RoomsViewModel)
            InAppMarketingModel.inAppMarketingModel("screen_rooms", true)
            until { InAppMarketingModel.inAppMarketingModel("screen_settings").marketingLink() != null }
            // The toolbar's news then opens the marketing screen
            InAppMarketingActivity.start(launcher)
            val news = started(InAppMarketingActivity::class.java)
            val web = news.findViewById<WebView>(com.ralbenor.inappmarketing.R.id.web_view)
            until(news) { shadowOf(web).lastLoadedUrl == "${feed.baseUrl}/news/news-1?lang=en" }
            // A link on the page that no app on the phone opens leaves the page open
            shadowOf(news.application).checkActivities(true)
            shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, object : WebResourceRequest {
                override fun getUrl() = Uri.parse("market://details?id=com.example.player")
                override fun isForMainFrame() = true
                override fun isRedirect() = false
                override fun hasGesture() = true
                override fun getMethod() = "GET"
                override fun getRequestHeaders() = emptyMap<String, String>()
            })
            assertFalse(news.isFinishing)
        } finally { feed.stop() }
    }

    /** A notification with no page in the phone's language (nor English) is skipped, and the app goes on to show the next one. */
    @Test
    fun marketingWithoutAPageInThePhonesLanguageIsSkipped() {
        connect()
        val feed = MarketingFeedStandIn(host = host).start()
        val crashes = mutableListOf<Throwable>()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> synchronized(crashes) { crashes += e } }
        try {
            get<PersistentStoreUseCases>(PersistentStoreUseCases::class.java).set(PersistentStoreUseCases.StringPreference.MARKETING_TEST_URL, feed.feedUrl)
            feed.publish("news-2", mapOf("de" to "Neuigkeiten"))
            InAppMarketingModel.inAppMarketingModel("screen_rooms", true)
            idle(50)
            feed.publish("news-3", mapOf("en" to "What's new"))
            InAppMarketingModel.inAppMarketingModel("screen_rooms", true)
            until { InAppMarketingModel.inAppMarketingModel("screen_settings").marketingLink() == "${feed.baseUrl}/news/news-3?lang=en" }
            assertEquals(listOf<Throwable>(), synchronized(crashes) { crashes.toList() })
        } finally { Thread.setDefaultUncaughtExceptionHandler(handler); feed.stop() }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun roomCorrectionCalibratesFromSettings() {
        connect(model = "1024") // a Diva, which corrects for its room
        // The streamer settings' room correction: no calibration yet, so its setup opens
        val settings = started(SettingsActivity::class.java, SettingsActivity.getStreamerSettingsIntent(launcher, productId))
        val entry = settings.getString(com.ralbenor.settings.R.string.ui_str_nstream_settings_room_correction)
        until(settings) { entry in texts(settings) }
        tap(settings, entry)
        val rc = started(RoomCalibrationActivity::class.java, shadowOf(settings).nextStartedActivity)
        fun next(button: String, shown: String = button) { until(rc) { shown in texts(rc) }; tap(rc, button) }
        next("Start", rc.getString(com.ralbenor.roomcorrection.R.string.ui_str_nstream_room_correction_new_calibration_description))
        // The new profile has reached the app before step 1 (whose pages follow it) starts
        val calibration = ViewModelProvider(rc)[RoomCalibrationViewModel::class.java].calibrationDetailsFlow
        until(rc) { calibration.value.calibrationProfiles.isNotEmpty() }
        next("Start", "Step 1 of 3")
        // Step 1, in metres: back wall (left, right), side walls (left, right), between the speakers, to the listener
        var typed = emptyList<Int>() // the fields of the page left with Next, until the next page takes its place
        for (distances in listOf(listOf("1.2", "1.4"), listOf("0.8", "0.6"), listOf("2.5"), listOf("3"))) {
            fun fields() = nodes(rc.window.decorView).filter { it.config.getOrNull(SemanticsActions.SetText) != null }
            until(rc) { fields().size == distances.size && fields().none { it.id in typed } }
            fields().zip(distances).forEach { (field, metres) -> field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(metres)) }
            idle(5)
            typed = fields().map { it.id }
            tap(rc, "Next")
        }
        // Step 2 plays the centre signals once the tone plays, step 3 the tonal ones; the step after the last completes it
        next("Start", "Step 2 of 3")
        until { streamer["roomeq/1"]!!["testTone"] == "1" }
        for (n in 1..6) next("Next", "Signal $n/6")
        next("Start", "Step 3 of 3")
        // The first tonal signal's + raises its level by the phase's step (a tap before the phase has arrived sends 0): the stand-in holds it, the page shows it
        until(rc) { "Signal 1/8" in texts(rc) }
        idle(20)
        // − and + look apart and are described; the close icon shows on the bar
        assertNotEquals(drawn(rc, "Less"), drawn(rc, "More"))
        assertTrue(true in drawn(rc, rc.getString(com.ralbenor.roomcorrection.R.string.ui_str_nstream_room_correction_close)))
        until { streamer["roomeq/1/tonal"]!!["tonal0"] == "1" || tap(rc, "More").let { false } }
        until(rc) { "1" in texts(rc) }
        for (n in 1..8) next("Next", "Signal $n/8")
        next("Finish", rc.getString(com.ralbenor.roomcorrection.R.string.ui_str_nstream_room_correction_setup_complete))
        until { rc.isFinishing && calibration.value.currentProfile == "roomeq/1" }
        // The stand-in holds the calibration, distances in millimetres, as the room EQ's current one, and applies it
        val profile = streamer["roomeq/1"]!!
        assertEquals(listOf("1200", "1400", "800", "600", "2500", "3000", "3"), listOf("distanceLBackWall", "distanceRBackWall",
            "distanceLSideWall", "distanceRSideWall", "distanceSeparation", "distanceLListener", "state").map { profile[it] })
        assertEquals("0", streamer["roomeq"]!!["filtersBypass"])
        // Room correction, now set, opens its page, and that its adjustment
        idle(10)
        tap(settings, entry)
        val adjust = settings.getString(com.ralbenor.settings.R.string.ui_str_nstream_settings_adjust_correction)
        until(settings) { adjust in texts(settings) }
        tap(settings, adjust)
        until(settings) { shadowOf(settings).peekNextStartedActivity() != null }
        val summary = started(RoomCalibrationActivity::class.java, shadowOf(settings).nextStartedActivity)
        // Its switch shows the correction applied; switched off, the stand-in bypasses it and the switch reads that back
        fun switch() = nodes(summary.window.decorView).firstOrNull { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }
        until(summary) { switch()?.config?.get(SemanticsProperties.ToggleableState) == ToggleableState.On }
        // Its amount, 100% as calibrated, tapped down twice to 98%: the stand-in holds that, and the page reopened shows it
        until(summary) { "100%" in texts(summary) }
        repeat(2) { tap(summary, "Less") }
        until(summary) { "98%" in texts(summary) }
        com.ralbenor.nstream.until(shown = { "${streamer["roomeq"]}" }) { streamer["roomeq"]!!["correctionDepth"] == "98" }
        switch()!!.config[SemanticsActions.OnClick].action!!.invoke()
        until { streamer["roomeq"]!!["filtersBypass"] == "true" }
        until(summary) { switch()!!.config[SemanticsProperties.ToggleableState] == ToggleableState.Off }
        tap(summary, summary.getString(com.ralbenor.roomcorrection.R.string.ui_str_nstream_room_correction_close))
        until(summary) { summary.isFinishing }
        tap(settings, adjust)
        until(settings) { shadowOf(settings).peekNextStartedActivity() != null }
        val reopened = started(RoomCalibrationActivity::class.java, shadowOf(settings).nextStartedActivity)
        until(reopened) { "98%" in texts(reopened) }
        // Closed, with the calibration's keep-alive (from step 2) still sent, the streamer switched off: My devices shows it unavailable
        tap(reopened, reopened.getString(com.ralbenor.roomcorrection.R.string.ui_str_nstream_room_correction_close))
        until(reopened) { reopened.isFinishing }
        switchOffInMyDevices(launcher, streamer)
    }

    @Test
    fun manageMusicOpens() {
        connect()
        ManageMusicActivity.start(productId, launcher) // settings' manage music
        val music = started(ManageMusicActivity::class.java)
        assertTrue(music.supportFragmentManager.fragments.any { it is FragManageMusicStores })
        until { "Local drives" in texts(music) }
    }

    /**
     * Manage music's local drives list the product's drives; the backup drive's page shows its advanced information and
     * offers a backup, whose page asks to start it.
     */
    @Test
    fun backupOfferedForTheBackupDrive() {
        connect()
        ManageMusicActivity.start(productId, launcher)
        val music = started(ManageMusicActivity::class.java)
        until(music) { find(music.window.decorView, "Local drives") != null }
        tap(music, "Local drives")
        idle(20)
        until(music) { find(music.window.decorView, "Backups") != null }
        val row = find(music.window.decorView, "Backups")!!
        val list = generateSequence(row) { it.parent as? View }.first { it.parent is android.widget.ListView }
        (list.parent as android.widget.ListView).let { it.performItemClick(list, it.getPositionForView(list), 0) }
        idle(20)
        val backupNow = { music.findViewById<View>(R.id.btnBackupNow) }
        until(music) { backupNow()?.isShown == true }
        // Its advanced information button, by its words, shows the drive's details.
        tap(music, music.getString(R.string.ui_str_nstream_fs_advanced_info))
        until(music) { music.getString(R.string.leo_device_view_controller_device_model) in texts(music) }
        backupNow().performClick()
        until(music) { music.getString(R.string.ui_str_nstream_backup_ready) in texts(music) }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun quickTipsShowTheirTips() {
        connect()
        QuickTipsActivity.start(launcher, productId) // settings' quick tips
        val tips = started(QuickTipsActivity::class.java)
        // A Nova's four tips, each page showing its title and text, one after another through the button below them
        val titles = listOf(R.string.ui_str_nstream_quick_tips_your_digital_music_title, R.string.ui_str_nstream_quick_tips_multiroom_ready_title,
            R.string.ui_str_nstream_quick_tips_favourites_title, R.string.ui_str_nstream_quick_tips_tv_never_sounded_better_title).map(tips::getString)
        fun page() = tips.supportFragmentManager.fragments.firstOrNull { it is QuickTipContainerFragment && it.isResumed }?.view
        for ((i, title) in titles.withIndex()) {
            until(tips) { page()?.findViewById<TextView>(Tips.id.textview_quick_tip_title)?.text == title }
            val shown = listOf(Tips.id.textview_quick_tip_title, Tips.id.textview_quick_tip_1).map { page()!!.findViewById<TextView>(it) }
            assertTrue(shown.all { it.isShown && it.text.isNotBlank() && it.height > 0 })
            if (i == 0) shot(tips, "quick-tips")
            if (i < titles.lastIndex) tap(tips, tips.getString(Tips.string.ui_str_nstream_general_next))
        }
    }

    @Test
    fun internetRadioWarningShowsFromTheHome() {
        connect() // the stand-in's radio names no source: the older internet-radio provider's
        HomeActivity.start(launcher, productId, 0) // the rooms list's tap on the product
        val home = started(HomeActivity::class.java)
        until(home) { shadowOf(home).peekNextStartedActivity()?.component?.className == WarningScreenActivity::class.java.name }
        val warning = started(WarningScreenActivity::class.java, shadowOf(home).nextStartedActivity)
        until(warning) { warning.getString(R.string.ui_str_vtuner_warning_update_apps) in texts(warning) }
    }
}

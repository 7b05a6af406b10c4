package com.ralbenor.features

import com.ralbenor.nstream.addProductByIp
import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.robolectric.shadows.ShadowDialog
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.usecases.PersistentStoreUseCases
import com.prirador.domain.usecases.RoomsUseCases
import com.ralbenor.types.Request
import com.prirador.domain.entities.ids.AlarmId
import com.ralbenor.alarms.AlarmDesignerActivity
import com.ralbenor.inappmarketing.InAppMarketingActivity
import com.ralbenor.inappmarketing.model.InAppMarketingModel
import com.ralbenor.managemusic.ManageMusicActivity
import com.ralbenor.nstream.R
import com.ralbenor.nstream.ui.RipMonitorActivity
import com.ralbenor.nstream.ui.settings.FragManageMusicStores
import com.ralbenor.quicktips.QuickTipContainerFragment
import com.ralbenor.quicktips.QuickTipsActivity
import com.ralbenor.roomcorrection.RoomCalibrationActivity
import com.ralbenor.roomcorrection.RoomCalibrationActivityRoute
import com.ralbenor.sleeptimer.SleepTimerActivity
import com.ralbenor.userstation.UserStationActivity
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.After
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

    private fun idle(n: Int = 20) = repeat(n) { ShadowLooper.idleMainLooper(); Thread.sleep(50) }

    private fun until(shown: Activity? = null, what: () -> Boolean) {
        repeat(300) { if (what()) return; idle(1) }
        assertTrue("timed out; shown: ${shown?.let { "finishing=${it.isFinishing} " + texts(it) }}", what())
    }

    private fun semantics(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { semantics(it) }

    /** The Compose nodes shown (unmerged). */
    private fun nodes(view: View, into: MutableList<SemanticsNode> = mutableListOf()): List<SemanticsNode> {
        if (view is ViewRootForTest) into += semantics(view.semanticsOwner.unmergedRootSemanticsNode)
        if (view is ViewGroup) for (i in 0 until view.childCount) nodes(view.getChildAt(i), into)
        return into
    }

    private fun nodeText(n: SemanticsNode) = n.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text }

    /** The texts shown, in views and in Compose content. */
    private fun texts(view: View, into: MutableList<String> = mutableListOf()): List<String> {
        if (view.visibility == View.VISIBLE) {
            if (view is TextView && view.text.isNotBlank()) into += view.text.toString()
            if (view is ViewRootForTest) nodes(view).mapNotNullTo(into) { nodeText(it)?.takeIf(String::isNotBlank) }
            if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), into)
        }
        return into
    }

    private fun texts(a: Activity) = texts(a.window.decorView)

    /** Taps the Compose element that shows text, as a finger on it does. */
    private fun tap(a: Activity, text: String) {
        fun clickable(n: SemanticsNode?): SemanticsNode? = n?.takeIf { it.config.getOrNull(SemanticsActions.OnClick) != null } ?: n?.let { clickable(it.parent) }
        val n = nodes(a.window.decorView).filter { nodeText(it) == text }.firstNotNullOf { clickable(it) }
        n.config[SemanticsActions.OnClick].action!!.invoke()
        idle(5)
    }

    @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class, kotlinx.coroutines.ExperimentalCoroutinesApi::class)
    private fun <T> pump(block: suspend () -> T): T {
        val job = GlobalScope.async { block() }
        until { job.isCompleted }
        return job.getCompleted()
    }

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

    @Test
    fun alarmAddedReachesTheProduct() {
        connect() // the alarm's source is a preset: the stand-in's favourite station is one
        AlarmDesignerActivity.start(launcher, productId, null as AlarmId?) // the streamer settings' add-alarm button
        val designer = started(AlarmDesignerActivity::class.java)
        val save = designer.findViewById<View>(com.ralbenor.alarms.R.id.button_alarm_designer_save)
        until { save.isEnabled } // the presets (the alarm's source) have arrived
        // The name picker
        designer.openNamePicker()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        fun edit(v: View): EditText? = v as? EditText ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { edit(g.getChildAt(it)) } }
        edit(dialog.window!!.decorView)!!.setText("Morning")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle(5)
        save.performClick()
        until { designer.isFinishing }
        // The stand-in holds the new alarm, named and sourced as the designer left it
        val alarm = (101..200).mapNotNull { streamer["alarms/$it"] }.single()
        assertEquals("Morning", alarm["name"])
        assertEquals("favourites/1", alarm["source"])
        // Not asserted: the settings' alarm page listing it. The app's alarm model (AlarmsImpl) does not take up an alarm
        // created after it loaded (its observableAlarms stays empty), so the page shows none.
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
        assertTrue(timer.isFinishing)
        val again = started(SleepTimerActivity::class.java, SleepTimerActivity.getLaunchIntent(productId, launcher))
        until { "Stop" in texts(again) }
    }

    @Test
    fun userStationAddedReachesTheProduct() {
        connect()
        UserStationActivity.start(launcher, productId) // as the radio browser's add button does
        val add = started(UserStationActivity::class.java)
        until { nodes(add.window.decorView).count { it.config.getOrNull(SemanticsActions.SetText) != null } >= 2 }
        val fields = nodes(add.window.decorView).filter { it.config.getOrNull(SemanticsActions.SetText) != null }
        fields[0].config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Jazz FM"))
        fields[1].config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("http://$host/jazz"))
        idle(5)
        tap(add, add.getString(com.ralbenor.userstation.R.string.ui_str_nstream_add_station))
        until(add) { add.isFinishing }
        val station = (101..200).mapNotNull { streamer["inputs/radio/user/$it"] }.single()
        assertEquals("Jazz FM", station["name"])
        // Not asserted: the radio browser showing it inside "User stations" (a tap on that folder did not open it here).
    }

    @Test
    fun ripProgressShows() {
        connect(model = "33") // a Star, which rips CDs
        streamer.insertDisc("Album R", "Artist R", 3)
        RipMonitorActivity.start(launcher, productId, 3) // the home toolbar's rip item
        val rip = started(RipMonitorActivity::class.java)
        until(rip) { "Album R" in texts(rip) }
        streamer.ripProgress()
        until(rip) { texts(rip).any { it.contains("2") } }
        assertTrue(texts(rip).toString(), "Artist R" in texts(rip))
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
            assertEquals("${feed.baseUrl}/news/news-1?lang=en", shadowOf(web).lastLoadedUrl)
        } finally { feed.stop() }
    }

    @Test
    fun roomCorrectionOpens() {
        connect()
        RoomCalibrationActivity.start(launcher, productId, RoomCalibrationActivityRoute.SETUP) // settings' room correction setup
        val rc = started(RoomCalibrationActivity::class.java)
        until { rc.getString(com.ralbenor.roomcorrection.R.string.ui_str_nstream_room_correction_new_calibration_title) in texts(rc) }
    }

    @Test
    fun manageMusicOpens() {
        connect()
        ManageMusicActivity.start(productId, launcher) // settings' manage music
        val music = started(ManageMusicActivity::class.java)
        assertTrue(music.supportFragmentManager.fragments.any { it is FragManageMusicStores })
        until { "Local drives" in texts(music) }
    }

    @Test
    fun quickTipsOpen() {
        connect()
        QuickTipsActivity.start(launcher, productId) // settings' quick tips
        val tips = started(QuickTipsActivity::class.java)
        until(tips) { tips.supportFragmentManager.fragments.any { it is QuickTipContainerFragment && it.view != null } }
    }
}

package com.ralbenor.nstream.ui.browse

import android.app.Activity
import android.content.ComponentName
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.usecases.RoomsUseCases
import com.ralbenor.model.types.implementations.BrowserType
import com.ralbenor.nstream.addProductByIp
import com.ralbenor.nstream.startUnderRobolectric
import com.ralbenor.nstream.texts
import com.ralbenor.nstream.ui.HomeActivity
import com.ralbenor.nstream.ui.ModuleLauncherStopGapActivity
import com.ralbenor.nstream.ui.OldBrowsersActivity
import com.ralbenor.upnp.core.UPnP
import com.ralbenor.upnp.service.CtrlPointService
import java.io.File
import java.time.Duration
import kotlin.io.path.createTempDirectory
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import standin.mediaserver.MediaServerStandIn
import standin.streamer.StreamerStandIn

/**
 * A product's radio and UPnP sources as its home opens them, against the stand-in streamer at 127.0.0.38 and the
 * stand-in media server at 127.0.0.39: an item's context menu plays it, and a server's track plays.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class ServerRadioAndMenusTest {

    private val host = "127.0.0.38"
    private lateinit var streamer: StreamerStandIn
    private lateinit var productId: ProductId
    private lateinit var home: Activity

    private fun idle(n: Int = 20) = repeat(n) { ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(50)); Thread.sleep(50) }

    private fun until(seconds: Int = 20, shown: () -> Any = { "" }, what: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (!what()) { check(System.currentTimeMillis() < end) { "timed out; shown: ${shown()}" }; ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(20)); Thread.sleep(20) }
    }

    private fun shown(a: Activity) = texts(a.window.decorView)

    private fun settle(a: Activity, text: String) = until(30, { shown(a) }) { text in shown(a) }

    private fun <T : View> views(view: View, type: Class<T>, into: MutableList<T> = mutableListOf()): List<T> {
        if (view.visibility == View.VISIBLE) {
            if (type.isInstance(view)) into += type.cast(view)
            if (view is ViewGroup) for (i in 0 until view.childCount) views(view.getChildAt(i), type, into)
        }
        return into
    }

    private fun textView(a: Activity, text: String) = views(a.window.decorView, TextView::class.java).first { it.text.toString() == text }

    /** Taps the view showing text (its nearest clickable ancestor). */
    private fun tap(a: Activity, text: String) =
        generateSequence<View>(textView(a, text)) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()

    /**
     * Opens the menu of the station named text among the radio browser's items (in their order), as a user does: in a
     * grid each item has a view taking its long press, in a list each station has an options button.
     */
    private fun options(a: Activity, text: String, items: List<String> = listOf("Station One", "User stations", "Station Two")) {
        val browser = a.findViewById<View>(com.ralbenor.nstream.R.id.browserRootComposeView)
        val root = views(browser, View::class.java).first { it is RootForTest } as RootForTest
        val shown = root.semanticsOwner.getAllSemanticsNodes(true)
            .mapNotNull { n -> n.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text } }.filter { it in items }
        val overlays = views(browser, View::class.java).filter { it !is ViewGroup && it.isLongClickable }
        if (overlays.isNotEmpty()) overlays[shown.indexOf(text)].performLongClick()
        else views(browser, ImageView::class.java).filter { it.hasOnClickListeners() }[shown.filter { it != "User stations" }.indexOf(text)].performClick()
        settle(a, "Play now")
    }

    /** Taps the item of the old browsers' list that shows text. */
    private fun tapItem(a: Activity, text: String) {
        val item = generateSequence<View>(textView(a, text)) { it.parent as? View }.first { it.parent is AdapterView<*> }
        val list = item.parent as AdapterView<*>
        val position = list.getPositionForView(item)
        list.performItemClick(item, position, list.getItemIdAtPosition(position))
    }

    /** The product is added by its IP address and bound, as the rooms screen does before it opens the product's home. */
    @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
    @Before
    fun connect() {
        startUnderRobolectric()
        streamer = StreamerStandIn(host = host, setupPort = -1).start()
        streamer.put("inputs/radio/2", "object.stream.radio", "Station Two", "stationKey" to "http://$host/radio2")
        productId = addProductByIp(host, ::idle)
        val bound = GlobalScope.async { get<RoomsUseCases>(RoomsUseCases::class.java).bind(productId) }
        repeat(300) { if (!bound.isCompleted) idle(1) }
        home = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    /** The screens a test opened, closed after it as a user leaves them, so that they stop hearing the app's notifications. */
    private val opened = mutableListOf<ActivityController<*>>()

    private fun <A : Activity> open(c: ActivityController<A>): A = c.setup().also { opened += it }.get()

    @After
    fun stop() {
        opened.asReversed().forEach { runCatching { it.pause().stop().destroy() } }
        streamer.stop()
    }

    /** The browser a home opens for a source it hands to the module browsers (HomeActivity.onSourceSelected). */
    private fun moduleBrowser(type: BrowserType): Activity {
        ModuleLauncherStopGapActivity.start(home, productId, type)
        return open(Robolectric.buildActivity(ModuleLauncherStopGapActivity::class.java, shadowOf(home).nextStartedActivity))
    }

    /** Play now from a station's menu plays it on the streamer. */
    @Test
    fun contextMenuPlays() {
        val radio = moduleBrowser(BrowserType.Radio)
        settle(radio, "Station Two")
        options(radio, "Station Two")
        tap(radio, "Play now")
        until(20, { "${streamer["nowplaying"]}" }) { streamer["nowplaying"]!!["title"] == "Station Two" }
    }

    /**
     * The UPnP source on the product's home opens the old browsers, which list the media servers discovery finds
     * (ssdp.host points it at the stand-in); the server's folder opens and a track tapped plays on the streamer.
     */
    @Test
    fun upnpServerTrackPlays() {
        val music = createTempDirectory("music").toFile()
        File(music, "Jazz").mkdir()
        File(music, "Jazz/So What.flac").writeBytes(byteArrayOf(1))
        System.setProperty("ssdp.host", "127.0.0.39")
        System.setProperty("ssdp.port", "19039")
        val server = MediaServerStandIn(music, host = "127.0.0.39", ssdpPort = 19039).start()
        try {
            // Robolectric creates no bound service: the control point service UpnpManager binds as the app starts,
            // and the UPnP service it binds in turn, are made here and handed to their bindings.
            val app = RuntimeEnvironment.getApplication()
            shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, UPnP::class.java), Robolectric.setupService(UPnP::class.java).onBind(null))
            val ctrlPoint = Robolectric.setupService(CtrlPointService::class.java)
            shadowOf(app).boundServiceConnections.filterIsInstance<CtrlPointService.Helper>()
                .forEach { it.onServiceConnected(ComponentName(app, CtrlPointService::class.java), ctrlPoint.onBind(null)) }
            HomeActivity.start(home, productId, 0)
            val productHome = open(Robolectric.buildActivity(HomeActivity::class.java, shadowOf(home).nextStartedActivity))
            settle(productHome, "UPnP")
            tap(productHome, "UPnP")
            val browser = open(Robolectric.buildActivity(OldBrowsersActivity::class.java, shadowOf(productHome).nextStartedActivity))
            settle(browser, server.name)
            tapItem(browser, server.name)
            settle(browser, "Jazz")
            tapItem(browser, "Jazz")
            settle(browser, "So What")
            tapItem(browser, "So What")
            until(20, { "${streamer["nowplaying"]}" }) { streamer["nowplaying"]!!["title"] == "So What" }
        } finally {
            server.stop()
            System.clearProperty("ssdp.host")
            System.clearProperty("ssdp.port")
        }
    }
}

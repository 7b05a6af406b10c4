package com.ralbenor.nstream.ui.browse

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.usecases.RoomsUseCases
import com.ralbenor.model.types.implementations.BrowserType
import com.ralbenor.nstream.addProductByIp
import com.ralbenor.nstream.drawn
import com.ralbenor.nstream.screenshot
import com.ralbenor.nstream.texts
import com.ralbenor.nstream.views
import com.ralbenor.nstream.startUnderRobolectric
import com.ralbenor.nstream.tap
import com.ralbenor.nstream.tapText
import com.ralbenor.nstream.idle
import com.ralbenor.nstream.until
import com.ralbenor.nstream.withMediaServer
import com.ralbenor.nstream.ui.HomeActivity
import com.ralbenor.nstream.ui.ModuleLauncherStopGapActivity
import com.ralbenor.nstream.ui.OldBrowsersActivity
import com.ralbenor.userstation.UserStationActivity
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import standin.streamer.StreamerStandIn
import java.io.File

/**
 * A product's radio and UPnP sources as its home opens them, against the stand-in streamer at 127.0.0.38 and the
 * stand-in media server at 127.0.0.39 (and .40): an item's context menu plays it, a server's track tapped plays, and a
 * server's folder whose cached rows were lost downloads again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class ServerRadioAndMenusTest {

    private val host = "127.0.0.38"
    private lateinit var streamer: StreamerStandIn
    private lateinit var productId: ProductId
    private lateinit var home: Activity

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

    /** A station's menu covers the page with a background of its own, and Play now tapped there plays it on the streamer. */
    @Test
    fun contextMenuPlays() {
        val radio = moduleBrowser(BrowserType.Radio)
        settle(radio, "Station Two")
        options(radio, "Station Two")
        val menu = radio.findViewById<View>(com.ralbenor.contextmenu.R.id.recyclerview_fragment_context_menu).parent as View
        check((menu.background as ColorDrawable).alpha == 255 && menu.height == (menu.parent as View).height) { "the page shows through the menu" }
        tapText(radio, "Play now")
        until(20, { "${streamer["nowplaying"]}" }) { streamer["nowplaying"]!!["title"] == "Station Two" }
    }

    /**
     * The radio browser's User stations folder, once it holds a station, offers another's adding only in its bar: Add
     * station there shows a plus and opens the station's adding.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun userStationsBarAddsStation() {
        streamer.put("inputs/radio/user/101", "object.stream.radio.user", "My Station", "stationKey" to "http://$host/mine")
        val radio = moduleBrowser(BrowserType.Radio)
        settle(radio, "User stations")
        // Rows take taps through a view laid over each, in the rows' order
        val overlays = views(radio.window.decorView, View::class.java).filter { it !is ViewGroup && it.isLongClickable }
        tap(overlays[texts(radio).filter { it in listOf("Station One", "User stations", "Station Two") }.indexOf("User stations")])
        settle(radio, "My Station")
        screenshot(radio.window.decorView, "radio-user-stations")
        val add = radio.getString(com.ralbenor.browser.R.string.ui_str_nstream_add_station)
        // A plus: drawn far wider across its middle row than across a row a little above (a filled square is as wide at
        // both); the button is square
        val px = drawn(radio, add)
        val w = Math.sqrt(px.size.toDouble()).toInt()
        val across = { y: Int -> px.subList(y * w, y * w + w).count { it } }
        check(across(w * 2 / 5) > 0 && across(w / 2) > 3 * across(w * 2 / 5)) { "Add station shows no plus: ${across(w / 2)}, ${across(w * 2 / 5)}" }
        tap(radio, add)
        until(10) { shadowOf(radio).peekNextStartedActivity()?.component?.className == UserStationActivity::class.java.name }
    }

    /** The UPnP source on the product's home opens the old browsers; the named server's Jazz folder opens, listing its track. */
    private fun openJazzFolder(serverName: String): OldBrowsersActivity {
        HomeActivity.start(home, productId, 0)
        val productHome = open(Robolectric.buildActivity(HomeActivity::class.java, shadowOf(home).nextStartedActivity))
        settle(productHome, "UPnP")
        tap(productHome, "UPnP")
        val browser = open(Robolectric.buildActivity(OldBrowsersActivity::class.java, shadowOf(productHome).nextStartedActivity))
        settle(browser, serverName)
        tapText(browser, serverName)
        settle(browser, "Jazz")
        tapText(browser, "Jazz")
        settle(browser, "So What")
        return browser
    }

    /**
     * The UPnP source on the product's home opens the old browsers, which list the media servers discovery finds
     * (ssdp.host points it at the stand-in); the server's folder opens and a track tapped plays on the streamer.
     */
    @Test
    fun upnpServerTrackPlays() = withMediaServer("127.0.0.39", 19039) { server ->
        val browser = openJazzFolder(server.name)
        tapText(browser, "So What")
        until(20, { "${streamer["nowplaying"]}" }) { streamer["nowplaying"]!!["title"] == "So What" }
    }

    /**
     * A server's folder opened again after the rows cached from its first opening were lost (the app's cache cleared
     * under it) is downloaded anew, and lists its track again.
     */
    @Test
    fun upnpFolderWithLostCacheDownloadsAgain() = withMediaServer("127.0.0.40", 19040) { server ->
        val browser = openJazzFolder(server.name)
        // The server's list and the folder's each keep their rows in one file
        val rows = { File(browser.cacheDir, "upnp").walk().filter { it.name.startsWith("rows_") }.toList() }
        until(20, rows) { rows().size == 2 }
        idle()
        rows().forEach { it.delete() }
        browser.onBackPressedDispatcher.onBackPressed()
        until(20, { texts(browser) }) { "So What" !in texts(browser) }
        tapText(browser, "Jazz")
        settle(browser, "So What")
    }
}

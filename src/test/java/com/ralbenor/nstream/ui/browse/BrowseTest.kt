package com.ralbenor.nstream.ui.browse

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.usecases.ManuallyAddProductUseCases
import com.prirador.domain.usecases.RoomsUseCases
import com.ralbenor.types.Request
import com.ralbenor.model.types.implementations.BrowserType
import com.ralbenor.nstream.device.Device
import com.ralbenor.nstream.device.DeviceManager
import com.ralbenor.nstream.nodes
import com.ralbenor.nstream.tap
import com.ralbenor.nstream.texts
import com.ralbenor.nstream.until
import com.ralbenor.nstream.ui.ModuleLauncherStopGapActivity
import com.ralbenor.nstream.ui.OldBrowsersActivity
import com.ralbenor.nstream.ui.SearchLauncherStopGapActivity
import com.ralbenor.sharedui.themes.ThemedActivity
import com.ralbenor.types.IpAddress
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import standin.streamer.StreamerStandIn

/** The browsers a product's home opens, run against the stand-in streamer at 127.0.0.22. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class BrowseTest {

    private val host = "127.0.0.22"
    private lateinit var streamer: StreamerStandIn
    private lateinit var productId: ProductId
    private lateinit var home: Activity

    private fun <T> pump(block: suspend () -> T): T {
        val job = CoroutineScope(Dispatchers.IO).async { block() }
        until(30) { job.isCompleted }
        return job.getCompleted()
    }

    /** The product is added by its IP address and bound, as the rooms screen does before it opens the product's home. */
    @Before
    fun connect() {
        streamer = StreamerStandIn(host = host, setupPort = -1).start()
        ThemedActivity.activityStateValid = true // as LaunchActivity leaves it
        val koin = GlobalContext.get()
        pump { koin.get<ManuallyAddProductUseCases>().addDeviceAtIp(IpAddress(host)) }
        productId = DeviceManager.deviceManager().productIdFromIpAddress(host)!!
        assertEquals(RoomsUseCases.BindSuccess.SUCCESS, (pump { koin.get<RoomsUseCases>().bind(productId) } as Request.Success).result)
        home = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @After
    fun stop() = streamer.stop()

    private fun device(): Device = DeviceManager.deviceManager().getDevice(productId)

    private fun moduleBrowser(type: BrowserType): Activity {
        val intent = Intent(home, ModuleLauncherStopGapActivity::class.java)
            .putExtra("7e39eb74-1dca-42e2-9a33-26e7d87dbe14", productId)
            .putExtra("com.ralbenor.nstream.ui.NStreamActivity.INTENT_PARAMETER_BROWSER_TYPE", type.ordinal)
        return Robolectric.buildActivity(ModuleLauncherStopGapActivity::class.java, intent).setup().get()
    }

    private fun settle(activity: Activity, text: String) = until(20, { texts(activity.window.decorView) }) { text in texts(activity.window.decorView) }

    /** USB on a streamer opens the Compose module browser, which lists the stand-in's USB folder. */
    @Test
    fun usbModuleBrowser() {
        streamer.put("inputs/usb/1", "object.container", "Folder A")
        settle(moduleBrowser(BrowserType.USB), "Folder A")
    }

    /**
     * The radio source opens the radio browser (HomeActivity.onSourceSelected("radio") starts ModuleLauncherStopGapActivity
     * with BrowserType.Radio): its filter narrows the stand-in's stations and its sort button changes their order.
     */
    @Test
    fun radioFilterAndSort() {
        streamer.put("inputs/radio/2", "object.stream.radio", "Zeta Radio", "stationKey" to "http://$host/radio2")
        streamer.put("inputs/radio/3", "object.stream.radio", "Alpha Radio", "stationKey" to "http://$host/radio3")
        val browser = moduleBrowser(BrowserType.Radio)
        settle(browser, "Zeta Radio")
        val stations = { texts(browser.window.decorView).filter { it.endsWith(" Radio") } }
        // The filter keeps the stations whose names hold its text.
        nodes(browser.window.decorView).map { it.second }.first { SemanticsActions.SetText in it.config }
            .config[SemanticsActions.SetText].action!!.invoke(androidx.compose.ui.text.AnnotatedString("Radio"))
        until(10, stations) { stations().size == 2 }
        val before = stations()
        tap(browser, browser.getString(com.ralbenor.nstream.R.string.ui_str_nstream_browse_sort))
        until(10, stations) { stations() != before }
        assertEquals(before.sorted(), stations().sorted())
    }

    /** Favourites opens the favourites browser, which lists the stand-in's favourite station. */
    @Test
    fun favouritesModuleBrowser() {
        settle(moduleBrowser(BrowserType.Favourites), "Station One")
    }

    /** A library source selected on the product opens the old browsers, which list the stand-in's albums. */
    @Test
    fun oldBrowserLibrary() {
        device().selectSource("mymusic_albums", true)
        OldBrowsersActivity.start(home, productId, 1)
        val intent = shadowOf(home).nextStartedActivity
        val activity = Robolectric.buildActivity(OldBrowsersActivity::class.java, intent).setup().get()
        settle(activity, "Album 1")
    }

    /** Search opens the search graph at its search screen. */
    @Test
    fun search() {
        val intent = Intent(home, SearchLauncherStopGapActivity::class.java).putExtra("7e39eb74-1dca-42e2-9a33-26e7d87dbe14", productId)
        val activity = Robolectric.buildActivity(SearchLauncherStopGapActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        assertEquals(com.ralbenor.nstream.R.id.searchFragment,
            androidx.navigation.Navigation.findNavController(activity, com.ralbenor.nstream.R.id.nav_host_fragment).currentDestination!!.id)
    }
}

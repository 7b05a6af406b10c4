package com.ralbenor.nstream.ui.browse

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.SearchView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.text.AnnotatedString
import com.google.android.material.tabs.TabLayout
import com.ralbenor.browser.R as BrowserR
import com.ralbenor.nstream.R
import com.ralbenor.nstream.device.Device
import com.ralbenor.nstream.device.DeviceManager
import com.ralbenor.nstream.drag
import com.ralbenor.nstream.drawn
import com.ralbenor.nstream.nodes
import com.ralbenor.nstream.pictureButton
import com.ralbenor.nstream.screenshot
import com.ralbenor.nstream.startUnderRobolectric
import com.ralbenor.nstream.tap
import com.ralbenor.nstream.tapText
import com.ralbenor.nstream.hold
import com.ralbenor.nstream.find
import com.ralbenor.nstream.pixels
import com.ralbenor.nstream.texts
import com.ralbenor.nstream.until
import com.ralbenor.nstream.views
import java.net.HttpURLConnection
import java.net.URL
import com.ralbenor.nstream.ui.OldBrowsersActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import standin.streamer.StreamerStandIn

/** The browsers a product's home opens from its source tiles and its search, run against the stand-in streamer at 127.0.0.22. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class BrowseTest {

    private val host = "127.0.0.22"
    private lateinit var streamer: StreamerStandIn
    private lateinit var product: ProductHome
    private val home get() = product.home

    @Before
    fun connect() {
        startUnderRobolectric()
        streamer = StreamerStandIn(host = host, setupPort = -1).start()
        product = ProductHome(host)
    }

    @After
    fun stop() {
        product.close()
        streamer.stop()
    }

    private fun device(): Device = DeviceManager.deviceManager().getDevice(product.productId)

    /**
     * The home's sources lie on two pages, which the marker under them shows, the page in view marked; a swipe to the
     * second marks it, and there the Bluetooth tile's picture shows. USB there opens the browser of the stand-in's USB
     * drive, which lists its folder; the folder tapped opens with its tracks, and one tapped plays.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun usb() {
        streamer.put("inputs/usb/1", "object.usb.directory", "Folder A")
        for (t in 1..2) streamer.put("inputs/usb/1/$t", "object.usb.track", "Song A$t")
        val marker = home.findViewById<TabLayout>(R.id.tab_layout)
        // Each page's dot, as the home draws the middle of its tab: both drawn, the page in view's unlike the other's
        val dots = { (0 until marker.tabCount).map { marker.getTabAt(it)!!.view }.filter { it.width > 0 }.map { tab -> pixels(tab)[tab.height / 2 * tab.width + tab.width / 2] } }
        until(20, { dots() }) { marker.isShown && dots().size == 2 && dots()[0] != dots()[1] && Color.WHITE !in dots() }
        val first = dots()
        drag(home.findViewById(R.id.ui_home__sources_pager), 0.9f, 0.1f)
        until(20, { dots() }) { marker.selectedTabPosition == 1 && dots() == first.reversed() }
        screenshot(home.window.decorView, "home-sources-second-page")
        // The Bluetooth tile's picture stands out from the home's white
        val picture = views(find(home.window.decorView, "Bluetooth")!!.parent as View, ImageView::class.java).first()
        check(pixels(picture).any { Color.red(it) + Color.green(it) + Color.blue(it) < 3 * 255 - 96 }) { "the Bluetooth tile's picture does not show" }
        val browser = product.source("USB")
        settle(browser, "Folder A")
        tapText(browser, "Folder A")
        settle(browser, "Song A2")
        tapText(browser, "Song A2")
        until(10, { "${streamer["nowplaying"]}" }) { streamer["nowplaying"]!!["source"] == "inputs/usb/1/2" && streamer["nowplaying"]!!["transportState"] == "2" }
    }

    /** Radio on the home opens the radio browser: its filter narrows the stand-in's stations and its sort button changes their order. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun radioFilterAndSort() {
        streamer.put("inputs/radio/2", "object.stream.radio", "Zeta Radio", "stationKey" to "http://$host/radio2")
        streamer.put("inputs/radio/3", "object.stream.radio", "Alpha Radio", "stationKey" to "http://$host/radio3")
        val browser = product.source("iRadio")
        settle(browser, "Zeta Radio")
        screenshot(browser.window.decorView, "radio")
        // The header's home and search and the filter bar's sort, grid and list buttons each show a picture of their own.
        val buttons = listOf(BrowserR.string.ui_str_nstream_home_button_accessibility, BrowserR.string.ui_str_nstream_browse_search,
            BrowserR.string.ui_str_nstream_browse_sort, BrowserR.string.ui_str_nstream_browse_change_grid_size,
            BrowserR.string.ui_str_nstream_browse_switch_to_list_view)
        assertEquals(5, buttons.map { drawn(browser, browser.getString(it)) }.distinct().size)
        val stations = { texts(browser).filter { it.endsWith(" Radio") } }
        // The filter keeps the stations whose names hold its text.
        nodes(browser.window.decorView).map { it.second }.first { SemanticsActions.SetText in it.config }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Radio"))
        until(10, stations) { stations().size == 2 && "Station One" !in texts(browser) }
        val before = stations()
        tap(browser, browser.getString(R.string.ui_str_nstream_browse_sort))
        until(10, stations) { stations() == before.reversed() }
    }

    /**
     * Favourites on the home opens the favourites browser, which lists the stand-in's favourite station under its
     * sections' headings; a preset stored from the old radio service (before the favourites API's 1.4.0) shows an amber
     * warning on its menu button, the others their menu.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun favourites() {
        // A station stored as the next preset while the product's favourites API was 1.3.0; its software was updated since
        streamer.put("inputs/radio/9", "object.stream.radio", "Old Station", "stationKey" to "http://$host/radio9")
        streamer.change("favourites", mapOf("version" to "1.3.0"))
        (URL("http://$host:15081/favourites?presetsAuto=last").openConnection() as HttpURLConnection).run {
            requestMethod = "POST"; doOutput = true; outputStream.use { it.write("""[{"favouriteUssi":"inputs/radio/9"}]""".toByteArray()) }; check(responseCode == 200) }
        streamer.change("favourites", mapOf("version" to "1.4.0"))
        val browser = product.source(home.getString(R.string.ui_str_nstream_favourites_title))
        until(30, { texts(browser) }) { texts(browser).containsAll(listOf("Station One", "Presets", "Internet radio")) }
        // More on the presets row's header (the first section) opens the presets list
        tap(browser, "More")
        val menu = { name: String -> views(browser.window.decorView, View::class.java).lastOrNull { it.id == R.id.imagebutton_preset_context && name in texts(it.parent as View) } }
        val amber = { name: String -> pixels(menu(name)!!).count { Color.red(it) > 200 && Color.green(it) in 120..200 && Color.blue(it) < 80 } }
        until(30, { texts(browser) }) { menu("Old Station") != null && menu("Station One") != null }
        screenshot(browser.window.decorView, "favourites-presets")
        until(10, { "${amber("Old Station")}, ${amber("Station One")}" }) { amber("Old Station") > 20 && amber("Station One") == 0 }
    }

    /**
     * A library source selected on the product opens the old browsers, which list the stand-in's albums; an album tapped
     * opens with its tracks, and one tapped plays the album from it.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun oldBrowserLibrary() {
        device().selectSource("mymusic_albums", true)
        OldBrowsersActivity.start(home, product.productId, 1)
        val browser = product.started(home)
        settle(browser, "Album 1")
        // In list view each row's picture lies beside its titles.
        tap(pictureButton(browser, "Switch to list view"))
        val title = { views(browser.window.decorView, TextView::class.java).firstOrNull { it.text == "Album 1" && it.id == R.id.label1 && it.isShown } }
        val picture = { t: View -> (t.parent as View).findViewById<View>(R.id.imageView) }
        screenshot(browser.window.decorView, "old-browser-albums")
        until(10, { title()?.let { "picture ${picture(it).left}..${picture(it).right} x ${picture(it).top}..${picture(it).bottom}, title ${it.left} x ${it.top}..${it.bottom} in ${it.parent}" } ?: texts(browser) }) {
            title()?.let { it.height > 0 && picture(it).right <= it.left && picture(it).top < it.bottom && picture(it).bottom > it.top } == true }
        tapText(browser, "Album 1")
        settle(browser, "Track 1.3")
        screenshot(browser.window.decorView, "old-browser-tracks")
        tapText(browser, "Track 1.2")
        until(10, { "${streamer["nowplaying"]}" }) { streamer["nowplaying"]!!["source"] == "inputs/playqueue" && streamer["nowplaying"]!!["title"] == "Track 1.2" }
    }

    /** Search on the home's toolbar opens the search screen, and the query is typed there. */
    private fun searchFor(query: String): Activity {
        shadowOf(home).clickMenuItem(R.id.ui_browse__action_search)
        val search = product.started(home)
        until(10) { search.findViewById<SearchView>(R.id.search_view) != null }
        search.findViewById<SearchView>(R.id.search_view).setQuery(query, true)
        return search
    }

    /**
     * Search on the home's toolbar opens the search screen; a query typed there lists the stand-in's matching tracks, and
     * Play now in a track's menu (a long press on its row) plays it on the streamer.
     */
    @Test
    fun search() {
        val search = searchFor("Track 2")
        settle(search, "Track 2.3")
        assertFalse("Track 1.1" in texts(search))
        hold(generateSequence(find(search.window.decorView, "Track 2.3")) { it.parent as? View }.first { it.isLongClickable })
        settle(search, "Play now")
        tapText(search, "Play now")
        until(10, { "${streamer["nowplaying"]}" }) { streamer["nowplaying"]!!["title"] == "Track 2.3" }
    }

    /** In search's results, the radio section's show button searches the product's stations and lists the matches. */
    @Test
    fun radioSearch() {
        val search = searchFor("Station")
        val show = { search.findViewById<View>(com.ralbenor.search.R.id.imageview_radio_clickable) }
        until(20, { texts(search) }) { show()?.isShown == true }
        val before = texts(search).count { it == "Station One" }
        show().performClick()
        until(20, { texts(search) }) { texts(search).count { it == "Station One" } > before }
    }

    /**
     * An album found by search opens with its tracks' titles, numbers and lengths as the stand-in holds them; its page's
     * buttons show pictures: favourite makes it a favourite on the streamer, play plays it, and its menu and a track's
     * menu button open their menus.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun searchedAlbumTracks() {
        val search = searchFor("Album 2")
        // The album among the results (the search field above them shows the query too).
        until(10, { texts(search) }) { texts(search).count { it == "Album 2" } == 2 }
        generateSequence<View>(views(search.window.decorView, TextView::class.java).last { it.text.toString() == "Album 2" }) { it.parent as? View }
            .first { it.hasOnClickListeners() }.performClick()
        settle(search, "Track 2.3")
        until(10, { texts(search) }) { texts(search).containsAll(listOf("1", "2", "3", "3:01", "3:02", "3:03")) }
        screenshot(search.window.decorView, "searched-album")
        tap(pictureButton(search, "Favourite"))
        until(20, { streamer.children("favourites") }) { streamer.children("favourites").any { it["name"] == "Album 2" } }
        tap(pictureButton(search, "Play"))
        until(10, { "${streamer["nowplaying"]}" }) { streamer["nowplaying"]!!["title"] == "Track 2.1" && streamer["nowplaying"]!!["transportState"] == "2" }
        tap(pictureButton(search, "Track menu"))
        settle(search, "Play now")
        (search as androidx.activity.ComponentActivity).onBackPressedDispatcher.onBackPressed()
        until(10, { texts(search) }) { "Play now" !in texts(search) && "Track 2.3" in texts(search) }
        tap(pictureButton(search, "Menu"))
        settle(search, "Play now")
    }

    /**
     * A search for a term that nothing holds says so in words, and so does the radio search (the radio section's show
     * button) that follows.
     */
    @Test
    fun radioSearchFindsNothing() {
        val search = searchFor("Nothing like this")
        settle(search, search.getString(com.ralbenor.search.R.string.ui_str_search_no_results))
        val show = { search.findViewById<View>(com.ralbenor.search.R.id.imageview_radio_clickable) }
        until(20, { texts(search) }) { show()?.isShown == true }
        // The busy bar over the results' top stays until the search is done
        until(20, { texts(search) }) { search.findViewById<View>(com.ralbenor.search.R.id.busy_search)?.isShown != true }
        tap(show())
        settle(search, search.getString(com.ralbenor.search.R.string.ui_str_search_section_no_stations))
    }

    /**
     * An artist found by search opens with its albums; their list (the albums' heading) offers Go to artist in an album's
     * menu (a long press), which opens the artist's page again.
     */
    @Test
    fun searchedArtistAlbumsGoToArtist() {
        val search = searchFor("Artist 2")
        val shown = { id: Int, text: String -> views(search.window.decorView, View::class.java).firstOrNull { it.id == id && it.isShown && find(it, text) != null } }
        until(20, { texts(search) }) { shown(R.id.artistlistelement_recyclerviewholder_artistbrowser_artist, "Artist 2") != null }
        tap(shown(R.id.artistlistelement_recyclerviewholder_artistbrowser_artist, "Artist 2")!!)
        until(20, { texts(search) }) { shown(R.id.summarysection_artist_tab_albums, "Album 2") != null }
        tap(find(shown(R.id.summarysection_artist_tab_albums, "Album 2")!!, search.getString(R.string.ui_str_nstream_albums_caps))!!)
        until(20, { texts(search) }) { shown(R.id.summarysection_artist_tab_albums, "Album 2") == null &&
            shown(R.id.albumlistelement_recyclerviewholder_albumbrowser_album, "Album 2") != null }
        hold(shown(R.id.albumlistelement_recyclerviewholder_albumbrowser_album, "Album 2")!!)
        settle(search, "Go to artist")
        tapText(search, "Go to artist")
        until(20, { texts(search) }) { shown(R.id.summarysection_artist_tab_albums, "Album 2") != null }
    }
}

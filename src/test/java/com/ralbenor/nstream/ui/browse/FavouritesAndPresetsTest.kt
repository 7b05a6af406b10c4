package com.ralbenor.nstream.ui.browse

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.view.animation.Animation
import android.widget.EditText
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.tabs.TabLayout
import com.ralbenor.audiometadata.core.LeoIdentifyBodger
import com.ralbenor.browser.viewmodel.delegates.implementations.Favourite
import com.ralbenor.nstream.R
import com.ralbenor.nstream.startUnderRobolectric
import com.ralbenor.nstream.drag
import com.ralbenor.nstream.find
import com.ralbenor.nstream.hold
import com.ralbenor.nstream.tap
import com.ralbenor.nstream.tapText
import com.ralbenor.nstream.texts
import com.ralbenor.nstream.idle
import com.ralbenor.nstream.pump
import com.ralbenor.nstream.until
import com.ralbenor.nstream.views
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL
import standin.streamer.StreamerStandIn

/**
 * Favourites and presets as a product's home reaches them, against the stand-in streamer at 127.0.0.40: a radio
 * station's context menu adds and removes a favourite and a preset, and the favourites browser lists them; a playlist
 * shows its tracks, and its menu renames it and deletes it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class FavouritesAndPresetsTest {

    private val host = "127.0.0.40"
    private lateinit var streamer: StreamerStandIn

    /** The names of the stand-in's favourites, with their preset numbers. */
    private fun favourites() = streamer.children("favourites").associate { it["name"].toString() to it["presetID"]?.toString() }

    private lateinit var product: ProductHome
    private val home get() = product.home

    @Before
    fun connect() {
        startUnderRobolectric()
        streamer = StreamerStandIn(host = host, setupPort = -1).start()
        streamer.put("inputs/radio/2", "object.stream.radio", "Station Two", "stationKey" to "http://$host/radio2")
        product = ProductHome(host)
    }

    @After
    fun stop() {
        product.close()
        streamer.stop()
    }

    /** Posts the JSON array of items to path on the stand-in, as the app's add sends them (a query may follow path). */
    private fun post(path: String, items: String) = (URL("http://$host:15081/$path").openConnection() as HttpURLConnection).run {
        requestMethod = "POST"; doOutput = true
        outputStream.use { it.write(items.toByteArray()) }
        check(responseCode == 200)
    }

    /** The dialog the app shows, once shown. */
    private fun shownDialog(): AlertDialog {
        until { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    private fun favouritesBrowser() = product.source(home.getString(R.string.ui_str_nstream_favourites_title)) as ComponentActivity

    /** Add in a station's menu in the radio browser, the preset it then offers answered by the button saying answer (it shows late). */
    private fun addFavourite(answer: String): Activity {
        val radio = product.source("iRadio")
        settle(radio, "Station Two")
        options(radio, "Station Two")
        tap(radio, radio.getString(R.string.ui_str_nstream_favourites_button_add))
        settle(radio, answer)
        until(20, ::favourites) { "Station Two" in favourites() }
        idle()
        tapText(radio, answer)
        return radio
    }

    /**
     * Add in a station's menu makes it a favourite on the streamer (the preset it then offers is declined), and the
     * favourites browser lists it; Remove in the same menu takes it off the streamer.
     */
    @Test
    fun favouriteAddedAndRemoved() {
        addFavourite("No")
        until(20, ::favourites) { favourites()["Station Two"] == "0" }
        settle(favouritesBrowser(), "Station Two")
        val radio = product.source("iRadio")
        settle(radio, "Station Two")
        options(radio, "Station Two")
        tap(radio, radio.getString(R.string.ui_str_nstream_favourites_button_remove))
        until(20, ::favourites) { "Station Two" !in favourites() }
    }

    /** Setting an album that is already a favourite as a favourite leaves it one on the streamer. */
    @Test
    fun favouriteSetAgainStays() {
        post("favourites", """[{"favouriteUssi":"albums/1"}]""")
        val album = LeoIdentifyBodger.albumId("albums/1", product.productId)
        val favourite = Favourite()
        until(20, ::favourites) { pump { favourite.isFavourite(album) }.success == true }
        pump { favourite.setFavourite(album) }
        check(streamer.children("favourites").any { it["favouriteUssi"] == "albums/1" }) { "${favourites()}" }
    }

    /**
     * Yes to the preset that Add in a station's menu offers makes it the streamer's next preset, which the favourites
     * browser's presets list shows; Remove from presets in its menu there clears it.
     */
    @Test
    fun presetStoredAndCleared() {
        addFavourite("Yes")
        until(20, ::favourites) { favourites()["Station Two"] == "2" }
        val browser = favouritesBrowser()
        settle(browser, "Station Two")
        // More on the presets row's header (the first section) opens the presets list.
        tap(browser, "More")
        // The presets list shows the station in a row with its own menu button.
        val row = { views(browser.window.decorView, View::class.java).lastOrNull { it.id == R.id.imagebutton_preset_context && "Station Two" in texts(it.parent as View) } }
        until(20, { texts(browser) }) { row() != null }
        row()!!.performClick()
        settle(browser, browser.getString(R.string.ui_str_nstream_favourites_remove_from_presets))
        tap(browser, browser.getString(R.string.ui_str_nstream_favourites_remove_from_presets))
        until(20, ::favourites) { favourites()["Station Two"] == "0" }
    }

    /**
     * A preset dragged in the presets list (a long press on its row, then the finger moved two rows down and lifted) takes
     * that row's preset number on the streamer, the ones it passed moving up a number; the list shows the new order, and
     * a second drag then moves the preset its row shows.
     */
    @Test
    fun presetMovedInList() {
        // Two more stations stored as the next presets, as the app's add to presets sends them
        streamer.put("inputs/radio/3", "object.stream.radio", "Station Three", "stationKey" to "http://$host/radio3")
        post("favourites?presetsAuto=last", """[{"favouriteUssi":"inputs/radio/2","name":"Station 2"},{"favouriteUssi":"inputs/radio/3","name":"Station 3"}]""")
        val browser = favouritesBrowser()
        settle(browser, "Station 3")
        generateSequence(browser.findViewById<View>(R.id.summarysection_home_presets).findViewById<View>(R.id.textview_navigation_section_header_more)) { it.parent as? View }
            .first { it.hasOnClickListeners() }.performClick()
        // The presets list's rows, top to bottom, and the stations they show
        val rows = { views(browser.window.decorView, RecyclerView::class.java).lastOrNull { it.id == R.id.recyclerview_presetlistfragment }
            ?.let { list -> (0 until list.childCount).map(list::getChildAt).sortedBy { it.top } }.orEmpty() }
        val order = { rows().mapNotNull { row -> texts(row).firstOrNull { it.startsWith("Station") } } }
        until(20, order) { order() == listOf("Station One", "Station 2", "Station 3") }
        hold(rows()[0], 2.2f)
        until(20, ::favourites) { favourites() == mapOf("Station One" to "3", "Station 2" to "1", "Station 3" to "2") }
        until(20, order) { order() == listOf("Station 2", "Station 3", "Station One") }
        // A moment later, as a person drags again, the list has taken up the product's new order
        idle(40)
        hold(rows()[0], 1.2f)
        until(20, ::favourites) { favourites() == mapOf("Station One" to "3", "Station 2" to "2", "Station 3" to "1") }
    }

    /**
     * A playlist the favourites browser opens shows its track by title and artist; Cancel in the name dialogs of Rename
     * and of New playlist in its menu changes nothing on the streamer; Rename renames it on the streamer, and the
     * favourites browser lists it by its new name.
     */
    @Test
    fun playlistRenamedFromMenu() {
        // A track added to the playlist as the app's add-to-playlist sends it
        post("playlists/1", """[{"favouriteUssi":"tracks/11","favouriteClass":"object.track.leo","name":"Track 1.1"}]""")
        val browser = favouritesBrowser()
        settle(browser, "Playlist 1")
        tap(browser, "Playlist 1")
        // Its row shows the track's title and artist
        settle(browser, "Track 1.1")
        settle(browser, "Artist 1")
        // The name dialog of the option in the playlist's menu, once shown
        val named = { option: Int ->
            until { browser.findViewById<View>(R.id.navigationbar_playlist)?.findViewById<View>(R.id.imagebutton_navigation_bar_context)?.isShown == true }
            browser.findViewById<View>(R.id.navigationbar_playlist).findViewById<View>(R.id.imagebutton_navigation_bar_context).performClick()
            settle(browser, browser.getString(option))
            tap(browser, browser.getString(option))
            shownDialog()
        }
        for (option in listOf(R.string.ui_str_nstream_playlists_rename, R.string.ui_str_nstream_playlists_button_new_playlist)) {
            val dialog = named(option)
            tap(dialog.getButton(DialogInterface.BUTTON_NEGATIVE))
            until { !dialog.isShowing }
            idle()
            check(streamer.children("playlists").map { it["name"] } == listOf("Playlist 1")) { "${browser.getString(option)}'s Cancel changed the playlists: ${streamer.children("playlists")}" }
        }
        val dialog = named(R.string.ui_str_nstream_playlists_rename)
        views(dialog.window!!.decorView, EditText::class.java).first().setText("Road Trip")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        until(20, { "${streamer["playlists/1"]}" }) { streamer["playlists/1"]!!["name"] == "Road Trip" }
        browser.onBackPressedDispatcher.onBackPressed()
        settle(browser, "Road Trip")
    }

    /**
     * New playlist under Add to in a playlist track's menu, named and OKed, makes a playlist of that track on the streamer;
     * the favourites browser and the next track's menu then list it, and a tap there adds that track to it.
     */
    @Test
    fun newPlaylistFromTrackMenuTakesTheNextTrack() {
        post("playlists/1", (1..2).joinToString(",", "[", "]") { """{"favouriteUssi":"tracks/1$it","favouriteClass":"object.track.leo","name":"Track 1.$it"}""" })
        val browser = favouritesBrowser()
        settle(browser, "Playlist 1")
        tap(browser, "Playlist 1")
        settle(browser, "Track 1.2")
        val menu = { track: String, option: String ->
            tap(views(browser.window.decorView, View::class.java).last { it.id == R.id.recyclerviewholder_track && track in texts(it) }.findViewById(R.id.imagebutton_context))
            settle(browser, option)
            tap(browser, option)
        }
        menu("Track 1.1", browser.getString(R.string.ui_str_nstream_playlists_button_new_playlist))
        val dialog = shownDialog()
        views(dialog.window!!.decorView, EditText::class.java).first().setText("Road Trip")
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE))
        val made = { streamer.children("playlists").firstOrNull { it["name"] == "Road Trip" }?.let { streamer.children(it["ussi"].toString()).map { t -> t["name"] } }.orEmpty() }
        until(20, made) { made() == listOf("Track 1.1") }
        // The favourites browser lists it too; back in Playlist 1, the next track's menu offers it
        browser.onBackPressedDispatcher.onBackPressed()
        settle(browser, "Road Trip")
        tap(browser, "Playlist 1")
        settle(browser, "Track 1.2")
        menu("Track 1.2", "Road Trip")
        until(20, made) { made() == listOf("Track 1.1", "Track 1.2") }
    }

    /**
     * Delete playlist in the menu of a playlist that Playlists' More lists (the page dragged up to it), once confirmed,
     * deletes it on the streamer, and the favourites browser drops it. The home's six favourites tabs show whole labels.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun playlistDeletedFromMenu() {
        // Albums, artists and tracks push Playlists below the window: a finger drags the page up to its More
        post("favourites", """[{"favouriteUssi":"albums/1"},{"favouriteUssi":"artists/1"},{"favouriteUssi":"tracks/11"}]""")
        // The home's six favourites tabs read whole, each label on one line
        val tabs = { home.findViewById<TabLayout>(R.id.tablayout_favouritesbrower_tabbed) }
        until(20, { texts(home) }) { tabs()?.tabCount == 6 && views(tabs(), TextView::class.java).all { it.lineCount == 1 } }
        val browser = favouritesBrowser()
        until(20, { texts(browser) }) { texts(browser).containsAll(listOf("Album 1", "Artist 1", "Track 1.1", "Playlist 1")) }
        hold(browser.findViewById<View>(R.id.summarysection_home_artists).findViewById(R.id.textview_navigation_section_header_title), -20f)
        more(browser, R.id.summarysection_home_playlists)
        // The page it opens names them in its bar
        until(20, { texts(browser) }) { browser.findViewById<View>(R.id.navigationbar)?.let(::texts)?.contains(browser.getString(R.string.ui_str_nstream_playlists_title)) == true }
        tap(browser, "Playlist 1")
        until { browser.findViewById<View>(R.id.navigationbar_playlist)?.findViewById<View>(R.id.imagebutton_navigation_bar_context)?.isShown == true }
        browser.findViewById<View>(R.id.navigationbar_playlist).findViewById<View>(R.id.imagebutton_navigation_bar_context).performClick()
        settle(browser, browser.getString(R.string.ui_str_nstream_playlists_message_delete_playlist))
        tap(browser, browser.getString(R.string.ui_str_nstream_playlists_message_delete_playlist))
        shownDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        until(20, { streamer.children("playlists") }) { streamer["playlists/1"] == null }
        if (browser.findViewById<View>(R.id.navigationbar_playlist)?.isShown == true) browser.onBackPressedDispatcher.onBackPressed()
        until(20, { texts(browser) }) { !browser.isFinishing && texts(browser).isNotEmpty() && "Playlist 1" !in texts(browser) }
    }

    /** Taps More on the header of the favourites browser's section, as a finger does. */
    private fun more(browser: Activity, section: Int) {
        until(20, { texts(browser) }) { browser.findViewById<View>(section)?.findViewById<View>(R.id.textview_navigation_section_header_more)?.isShown == true }
        idle()
        tap(browser.findViewById<View>(section).findViewById(R.id.textview_navigation_section_header_more))
    }

    /** The stations the More page's list shows, top to bottom. */
    private fun listed(browser: Activity) = views(browser.window.decorView, RecyclerView::class.java).lastOrNull { it.id == R.id.recyclerview_favouritelistfragment }
        ?.let { list -> (0 until list.childCount).map(list::getChildAt).sortedBy { it.top }.mapNotNull { row -> texts(row).firstOrNull { it.startsWith("Station") } } }.orEmpty()

    /**
     * The favourites browser's internet radio section, showing one station, then given ten (two more than it shows): its
     * list is told of every row it then holds, More's as well.
     */
    @Test
    fun radioSectionReachingItsLimitTellsItsListOfMore() {
        val browser = favouritesBrowser()
        val adapter = { browser.findViewById<View>(R.id.summarysection_home_radio).findViewById<RecyclerView>(R.id.recyclerview_summary_content).adapter }
        until(20, { texts(browser) }) { adapter()?.itemCount == 1 }
        var told = 1
        adapter()!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { told += itemCount }
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) { told -= itemCount }
        })
        for (n in 3..10) streamer.put("inputs/radio/$n", "object.stream.radio", "Station $n", "stationKey" to "http://$host/radio$n")
        post("favourites", (2..10).joinToString(",", "[", "]") { """{"favouriteUssi":"inputs/radio/$it"}""" })
        until(20, { "told of $told rows, holding ${adapter()!!.itemCount}" }) { adapter()!!.itemCount == 9 && told == 9 }
    }

    /**
     * More beside Internet radio opens a page listing all ten favourite stations (the section shows eight); Title or Date
     * added in its filter bar's sort menu puts them in another order.
     */
    @Test
    fun radioFavouritesMorePageSorts() {
        for (n in 3..10) streamer.put("inputs/radio/$n", "object.stream.radio", "Station $n", "stationKey" to "http://$host/radio$n")
        post("favourites", (2..10).joinToString(",", "[", "]") { """{"favouriteUssi":"inputs/radio/$it"}""" })
        val browser = favouritesBrowser()
        more(browser, R.id.summarysection_home_radio)
        until(20, { listed(browser) }) { listed(browser).size == 10 }
        val before = listed(browser)
        tap(views(browser.window.decorView, View::class.java).last { it.id == R.id.imagebutton_filter_bar_sort_menu })
        val title = browser.getString(R.string.ui_str_nstream_tidal_filter_title)
        settle(browser, title)
        tapText(browser, if (before == before.sortedBy { it.lowercase() }) browser.getString(R.string.ui_str_nstream_tidal_filter_date_added) else title)
        until(20, { listed(browser) }) { listed(browser) != before && listed(browser).sorted() == before.sorted() }
    }

    /**
     * On the internet radio favourites' More page a tap on a station plays it on the streamer; a long press opens its
     * menu, whose Remove takes it off the streamer, and the page, left with none, says so.
     */
    @Test
    fun radioFavouritePlayedAndRemovedOnMorePage() {
        val browser = favouritesBrowser()
        settle(browser, "Station One")
        more(browser, R.id.summarysection_home_radio)
        until(20, { listed(browser) }) { listed(browser) == listOf("Station One") }
        val row = { generateSequence(find(views(browser.window.decorView, RecyclerView::class.java).last { it.id == R.id.recyclerview_favouritelistfragment }, "Station One")) { it.parent as? View }.first { it.hasOnClickListeners() } }
        tap(row())
        until(20, { "${streamer["nowplaying"]}" }) { streamer["nowplaying"]!!["title"] == "Station One" && streamer["nowplaying"]!!["transportState"] == "2" }
        hold(row())
        val remove = browser.getString(R.string.ui_str_nstream_favourites_button_remove)
        settle(browser, remove)
        tap(browser, remove)
        until(20, ::favourites) { favourites().isEmpty() }
        settle(browser, browser.getString(R.string.ui_str_nstream_favourites_list_empty))
    }

    /**
     * A finger pulling the internet radio favourites' More page down reads the favourites again: a station the streamer
     * made a favourite meanwhile (telling the app nothing) shows, and the page's spinner stops.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun radioFavouritesMorePagePulledToRefresh() {
        val browser = favouritesBrowser()
        settle(browser, "Station One")
        more(browser, R.id.summarysection_home_radio)
        until(20, { listed(browser) }) { listed(browser) == listOf("Station One") }
        streamer.put("favourites/2", "object.favourite", "Station Two", "presetID" to "0", "available" to "1",
            "favouriteClass" to "object.stream.radio", "favouriteUssi" to "inputs/radio/2")
        val list = views(browser.window.decorView, RecyclerView::class.java).last { it.id == R.id.recyclerview_favouritelistfragment }
        val spinner = list.parent as SwipeRefreshLayout
        hold(list, 0.4f)
        until(20, { listed(browser) }) { spinner.isRefreshing }
        // On a device the frame that draws the spinner's circle where it rests tells the layout its animation ended, and
        // that starts the refresh; Robolectric runs view animations without that frame (robolectric/robolectric#5375),
        // so the frame's call is made here.
        idle()
        (SwipeRefreshLayout::class.java.getDeclaredField("mRefreshListener").apply { isAccessible = true }.get(spinner) as Animation.AnimationListener).onAnimationEnd(null)
        until(30, { "${listed(browser)}, spinning: ${spinner.isRefreshing}" }) { listed(browser).sorted() == listOf("Station One", "Station Two") && !spinner.isRefreshing }
    }

    /**
     * The home's six favourites tabs each show their own favourites: Albums its two albums, Playlists (past the strip's
     * right edge until a finger drags the strip) its playlist, Radio its station.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun homeTabsListFavourites() {
        post("favourites", """[{"favouriteUssi":"albums/1"},{"favouriteUssi":"albums/2"},{"favouriteUssi":"artists/1"},{"favouriteUssi":"tracks/11"}]""")
        val strip = { home.findViewById<TabLayout>(R.id.tablayout_favouritesbrower_tabbed) }
        until(20, { texts(home) }) { strip()?.tabCount == 6 }
        // The texts of the pager's page that lies in view (a page it passed may stay laid out beside it)
        val pages = { views(home.findViewById(R.id.viewpager_favouritesbrower_tabbed), RecyclerView::class.java).first() }
        val page = { pages().let { p -> (0 until p.childCount).map(p::getChildAt).filter { it.left == 0 }.flatMap { texts(it) } } }
        val tab = { title: Int, shown: List<String> ->
            tapText(home, home.getString(title))
            until(20, page) { page().sorted() == shown }
        }
        tab(R.string.ui_str_nstream_albums_title, listOf("Album 1", "Album 2"))
        drag(strip(), 0.9f, 0.1f)
        tab(R.string.ui_str_nstream_playlists_title, listOf("Playlist 1"))
        tab(R.string.ui_str_nstream_radio_title, listOf("Station One"))
    }
}

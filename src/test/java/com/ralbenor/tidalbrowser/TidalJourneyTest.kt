package com.ralbenor.tidalbrowser

import com.ralbenor.nstream.addProductByIp
import com.ralbenor.nstream.idle
import com.ralbenor.nstream.pump
import com.ralbenor.nstream.pictureButton
import com.ralbenor.nstream.startUnderRobolectric
import com.ralbenor.nstream.texts
import com.ralbenor.nstream.until
import com.ralbenor.nstream.views
import android.app.Activity
import android.net.Uri
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.media.SourceType
import com.prirador.domain.usecases.ArtistUseCases
import com.prirador.domain.usecases.RoomsUseCases
import com.ralbenor.model.types.implementations.media.ArtistIdImpl
import com.ralbenor.nstream.ui.TidalLoginDialog
import com.ralbenor.tidal.TidalAPI
import com.ralbenor.tidallogin.login.TidalLoginCustomTabsActivity
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import androidx.compose.ui.semantics.SemanticsActions
import com.ralbenor.model.types.implementations.BrowserType
import com.ralbenor.nstream.ui.ModuleLauncherStopGapActivity
import com.ralbenor.nstream.ui.browse.DataSourceTidalCollection
import com.ralbenor.nstream.ui.browse.DataSourceTidalMyCollection
import com.ralbenor.nstream.ui.browse.ProductHome
import com.ralbenor.tidal.TDLTrack
import com.ralbenor.tidalbrowser.domain.TidalBrowserUseCases
import com.ralbenor.tidallib.data.model.enums.TidalEditorialTypes
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.streamer.StreamerStandIn
import standin.tidal.TidalStandIn
import java.net.HttpURLConnection
import java.net.URL

/**
 * The second streaming service's jobs as a user meets them, for a product added by its IP (the stand-in
 * streamer at 127.0.0.35), against the service's stand-in: OAuth sign-in on the service's page, then its browser's
 * home, an album's page, favourites and play on the streamer.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
@OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class, kotlinx.coroutines.ExperimentalCoroutinesApi::class)
class TidalJourneyTest {
    companion object {
        private lateinit var service: TidalStandIn

        @BeforeClass @JvmStatic
        fun startService() {
            service = TidalStandIn().start()
            System.setProperty("tidal.host", service.baseUrl)
        }

        @AfterClass @JvmStatic
        fun stopService() { service.stop() }
    }

    private val host = "127.0.0.35"

    @Before
    fun setUp() = startUnderRobolectric()

    /** The service's client is one for the process: each test starts signed out, as the app does. */
    @After
    fun signOut() = TidalAPI::class.java.getDeclaredField("_instance").run { isAccessible = true; set(null, null) }

    private fun text(node: androidx.compose.ui.semantics.SemanticsNode) = node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text }

    private fun addProduct(ip: String) = addProductByIp(ip, ::idle)

    /** Runs body with the product added and bound, as the rooms screen leaves it before it opens the product. */
    private fun product(body: (StreamerStandIn, ProductId) -> Unit) {
        val streamer = StreamerStandIn(host = host, setupPort = -1).start()
        try {
            val productId = addProduct(host)
            val bound = GlobalScope.async { get<RoomsUseCases>(RoomsUseCases::class.java).bind(productId) }
            repeat(300) { if (!bound.isCompleted) idle(1) }
            body(streamer, productId)
        } finally { streamer.stop() }
    }

    /** What the user does on the service's page: submit the form; with the right password it redirects back with a code. */
    private fun submit(page: String, password: String): HttpURLConnection =
        (URL("$page&username=listener&password=$password").openConnection() as HttpURLConnection).apply { instanceFollowRedirects = false }

    /** The product's prompt for an account opens the sign-in screen; the user signs in on the service's page in its web view. */
    private fun signIn(productId: ProductId, password: String = "secret"): TidalLoginCustomTabsActivity {
        val launch = Robolectric.buildActivity(Activity::class.java).setup().get()
        TidalLoginDialog.userPromptForTidalAccount(launch, productId, true)
        return signIn(Robolectric.buildActivity(TidalLoginCustomTabsActivity::class.java, shadowOf(launch).nextStartedActivity).setup().get(), password)
    }

    /** The user signs in on the service's page in the sign-in screen's web view. */
    private fun signIn(login: TidalLoginCustomTabsActivity, password: String = "secret"): TidalLoginCustomTabsActivity {
        until { views(login.window.decorView, WebView::class.java).isNotEmpty() }
        val web = views(login.window.decorView, WebView::class.java).first()
        // The page has loaded (Robolectric's web view loads nothing): the screen's spinner, an endless animation, stops.
        web.webViewClient.onPageFinished(web, shadowOf(web).lastLoadedUrl)
        idle(20)
        val answer = submit(shadowOf(web).lastLoadedUrl, password)
        if (answer.responseCode == 302) {
            val redirect = Uri.parse(answer.getHeaderField("Location"))
            web.webViewClient.shouldOverrideUrlLoading(web, object : WebResourceRequest {
                override fun getUrl() = redirect
                override fun isForMainFrame() = true
                override fun isRedirect() = true
                override fun hasGesture() = false
                override fun getMethod() = "GET"
                override fun getRequestHeaders() = emptyMap<String, String>()
            })
        }
        return login
    }

    @Test
    fun signIn() = product { _, productId ->
        // A wrong password: the page shows its form again and nothing comes back to the app.
        val refused = signIn(productId, "wrong")
        idle(20)
        assertTrue(!refused.isFinishing && !TidalAPI.instance().isOAuthLoggedIn)

        val login = signIn(productId)
        until { login.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        assertTrue(TidalAPI.instance().isOAuthLoggedIn)
    }

    /**
     * The streamer's settings, opened from its home's toolbar, offer the sign-in (the input signs in by OAuth): signed in,
     * the streamer holds the tokens; they then offer the sign-out, which signs the app and the streamer out.
     */
    @Test
    fun signInAndOutFromSettings() {
        val streamer = StreamerStandIn(host = host, setupPort = -1).start()
        val product = ProductHome(host)
        try { signInAndOutFromSettings(streamer, product) } finally { product.close(); streamer.stop() }
    }

    private fun signInAndOutFromSettings(streamer: StreamerStandIn, product: ProductHome) {
        idle(40)
        assertTrue(shadowOf(product.home).clickMenuItem(com.ralbenor.nstream.R.id.action_settings))
        val settings = product.started(product.home)
        covered += product.home.window.decorView
        idle(40)
        val loginRow = settings.getString(com.ralbenor.settings.R.string.ui_str_nstream_tidal_login_heading)
        for (row in listOf(settings.getString(com.ralbenor.settings.R.string.ui_str_nstream_settings_services_and_accounts),
                settings.getString(com.ralbenor.settings.R.string.ui_str_nstream_heading_tidal), loginRow)) {
            until { row in shown() }
            tap(row)
        }
        val login = signIn(Robolectric.buildActivity(TidalLoginCustomTabsActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get())
        until { login.isFinishing }
        assertTrue(TidalAPI.instance().isOAuthLoggedIn)
        until { streamer["inputs/tidal"]!!["refreshToken"] != "" }
        assertEquals(TidalAPI.getRefreshToken(), streamer["inputs/tidal"]!!["refreshToken"])
        assertEquals(TidalAPI.getAccessToken(), streamer["inputs/tidal"]!!["accessToken"])
        // Signed in, the page offers the sign-out; its confirmation's button (the last shown with the word) signs out.
        val logout = settings.getString(com.ralbenor.settings.R.string.ui_str_nstream_tidal_logout)
        until { logout in shown() }
        tap(logout)
        until { shown().count { it == logout } > 1 }
        if (windows().flatMap { views(it, TextView::class.java) }.any { it.text.toString() == logout }) tap(logout)
        else generateSequence(nodes().last { text(it.second) == logout }.second) { it.parent }.first { SemanticsActions.OnClick in it.config }
            .config[SemanticsActions.OnClick].action!!()
        until { loginRow in shown() && !TidalAPI.instance().isOAuthLoggedIn && streamer["inputs/tidal"]!!["refreshToken"] == "" }
    }

    /** Windows of screens that another covers (Robolectric leaves them attached), which the user no longer sees. */
    private val covered = mutableListOf<View>()

    /** Every window's root view: the activity's and those of popups (the browser's menu), laid out as when drawn. */
    private fun windows(): List<View> = Class.forName("android.view.WindowManagerGlobal").let { c ->
        (c.getDeclaredField("mViews").apply { isAccessible = true }.get(c.getMethod("getInstance").invoke(null)) as List<*>).filterIsInstance<View>().filter { it !in covered }
            .onEach { w -> views(w, View::class.java).filterIsInstance<ViewRootForTest>().forEach { it.measureAndLayoutForTest() } } }

    private val res get() = org.robolectric.RuntimeEnvironment.getApplication()

    private fun shown() = windows().flatMap { texts(it) }

    private fun nodes() = windows().flatMap { com.ralbenor.nstream.nodes(it) }

    /** Taps (or long-presses) what shows text: a view, a Compose node's click, or else the view over the node (a grid item's overlay). */
    private fun tap(text: String, long: Boolean = false) {
        windows().flatMap { views(it, TextView::class.java) }.firstOrNull { it.text.toString() == text }?.let { v ->
            generateSequence(v as View) { it.parent as? View }.first { it.hasOnClickListeners() }.let { if (long) it.performLongClick() else it.performClick() }
            return idle()
        }
        val (root, node) = nodes().first { text(it.second) == text && !it.second.boundsInWindow.isEmpty }
        val click = node.config.getOrNull(SemanticsActions.OnClick)?.action.takeIf { !long }
        if (click != null) click() else overlay(root, node).let { if (long) it.performLongClick() else it.performClick() }
        idle()
    }

    /** The plain view that lies over the node and takes its taps (a grid tile's overlay). */
    private fun overlay(root: View, node: androidx.compose.ui.semantics.SemanticsNode): View {
        val c = node.boundsInWindow.center
        return views(root, View::class.java).first { v -> v.javaClass == View::class.java && v.hasOnClickListeners() &&
            IntArray(2).also { v.getLocationInWindow(it) }.let { (x, y) -> c.x.toInt() in x..x + v.width && c.y.toInt() in y..y + v.height } }
    }

    /** The browser's menu (the button beside search) opens, and its entry named text is chosen. */
    private fun menu(text: String) {
        val search = nodes().map { it.second }.first { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(res.getString(com.ralbenor.musicbrowser.R.string.ui_str_nstream_search_bar_hint)) == true }
        search.parent!!.children.let { it[it.indexOfFirst { c -> c.id == search.id } + 1] }.config[SemanticsActions.OnClick].action!!()
        idle()
        tap(text)
    }

    /** Runs body with the product added, signed in to the service, and the service's browser open as the product's home opens it. */
    private fun browser(body: (StreamerStandIn, ModuleLauncherStopGapActivity) -> Unit) = product { streamer, productId ->
        val login = signIn(productId)
        until { login.isFinishing }
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        ModuleLauncherStopGapActivity.start(home, productId, BrowserType.Tidal)
        body(streamer, Robolectric.buildActivity(ModuleLauncherStopGapActivity::class.java, shadowOf(home).nextStartedActivity).setup().get())
    }

    /**
     * Home lists the catalogue's featured albums, each tile's title not covered by the overlay that takes its taps (clear
     * until pressed); one tapped opens its page, which lists its tracks.
     */
    @Test
    fun browse() = browser { _, a ->
        until { "The Loopbacks, volume 1" in shown() }
        val (root, tile) = nodes().first { text(it.second) == "The Loopbacks, volume 1" }
        assertEquals(0, ((overlay(root, tile).background.current as? android.graphics.drawable.ColorDrawable)?.alpha))
        tap("The Loopbacks, volume 1")
        val album = Robolectric.buildActivity(ModuleLauncherStopGapActivity::class.java, shadowOf(a).nextStartedActivityForResult.intent).setup().get()
        until { texts(album.window.decorView).containsAll(listOf("Loopbacks song 1.1", "Loopbacks song 1.2", "Loopbacks song 1.3")) }
    }

    /**
     * An album's page (its own screen, which the system's back closes) shows its buttons with pictures: favourite, play,
     * a track's menu button and the page's menu button, which open their menus; play plays the album on the streamer;
     * favourite adds the album at the service.
     */
    @Test
    fun albumPageButtons() = browser { streamer, a ->
        until { "The Loopbacks, volume 1" in shown() }
        tap("The Loopbacks, volume 1")
        val album = Robolectric.buildActivity(ModuleLauncherStopGapActivity::class.java, shadowOf(a).nextStartedActivityForResult.intent).setup().get()
        pictureButton(album, "Favourite")
        // The header's buttons take taps once the album has loaded and its title shows.
        until { "The Loopbacks, volume 1" in texts(album.window.decorView) }
        com.ralbenor.nstream.tap(pictureButton(album, "Play"))
        until { streamer["nowplaying"]!!["title"] == "Loopbacks song 1.1" && streamer["nowplaying"]!!["transportState"] == "2" }
        com.ralbenor.nstream.tap(pictureButton(album, "Track menu"))
        until { "Play now" in texts(album.window.decorView) }
        album.onBackPressedDispatcher.onBackPressed()
        until { "Play now" !in texts(album.window.decorView) }
        com.ralbenor.nstream.tap(pictureButton(album, "Menu"))
        until { "Play now" in texts(album.window.decorView) }
        album.onBackPressedDispatcher.onBackPressed()
        until { "Play now" !in texts(album.window.decorView) }
        com.ralbenor.nstream.tap(pictureButton(album, "Favourite"))
        until { service.users.first().favourites.getValue("albums").any { it.first == "4001" } }
    }

    /**
     * An album's menu adds it to favourites at the service and My Collection lists it among its albums, though the access
     * token has gone stale at the service before each (the old client, then the newer one, refreshes it).
     */
    @Test
    fun favourite() = browser { _, _ ->
        until { "Port Eighty Trio, volume 1" in shown() }
        tap("Port Eighty Trio, volume 1", long = true)
        until { "Add" in shown() }
        service.expireAccessTokens()
        tap("Add")
        until { service.users.first().favourites.getValue("albums").any { it.first == "4011" } }
        service.expireAccessTokens()
        menu("My Collection")
        tap(res.getString(com.ralbenor.tidalbrowser.R.string.ui_str_nstream_tidal_albums_title))
        until { shown().let { "Port Eighty Trio, volume 1" in it && "The Loopbacks, volume 1" !in it } }
    }

    /** A track chosen from the featured tracks plays on the streamer. */
    @Test
    fun playOnTheStreamer() = browser { streamer, _ ->
        val tracks = res.getString(com.ralbenor.tidalbrowser.R.string.ui_str_nstream_tidal_tracks_title) + " " +
            res.getString(com.ralbenor.musicbrowser.R.string.ui_str_nstream_tidal_more_button_title)
        until { tracks in shown() }
        tap(tracks)
        until { "Loopbacks song 2.1" in shown() }
        idle(40) // the list's screen slides in
        tap("Loopbacks song 1.2")
        until { streamer["nowplaying"]!!["title"] == "Loopbacks song 1.2" && streamer["nowplaying"]!!["transportState"] == "2" }
    }

    /** An artist's albums come in the list's default order, by title from A to Z. */
    @Test
    fun artistAlbumsByTitle() = browser { _, _ ->
        val list = GlobalScope.async { get<ArtistUseCases>(ArtistUseCases::class.java).getAlbums(10, ArtistIdImpl("302", SourceType.TIDAL)) }
        until { list.isCompleted }
        var titles = emptyList<String>()
        list.getCompleted().content.observeForever { titles = it.map { album -> album.name } }
        until { titles.isNotEmpty() }
        assertEquals(listOf("Null Device, volume 1", "Null Device, volume 2"), titles)
    }

    /** A genre's track chosen plays once, with the genre's whole list of tracks, not again with each page as it loads. */
    @Test
    fun genreTracksPlayOnce() = browser { _, _ ->
        val useCases = get<TidalBrowserUseCases>(TidalBrowserUseCases::class.java)
        val tracks = pump { useCases.editorialTracks(TidalEditorialTypes.GENRES, "pop", 0)!!.items }
        val plays = CopyOnWriteArrayList<List<String>>()
        useCases.playEditorialTracks(TidalEditorialTypes.GENRES, "pop", tracks[1]) { list, _ -> plays += list.map { it.id } }
        until { plays.isNotEmpty() }
        idle(20)
        assertEquals(listOf(tracks.map { it.id }), plays)
    }

    /** The older browser's My Collection: its tracks page's Artist option lists the favourite tracks by their artists' names. */
    @Test
    fun myCollectionTracksByArtist() = product { _, productId ->
        val zed = TidalStandIn.Artist(399, "Zed")
        val album = TidalStandIn.Album(4991, "Alpha tapes", zed, "none", listOf(49911), "0a0b0c0d-0000-4000-8000-000000004991")
        service.artists += zed; service.albums += album; service.tracks += TidalStandIn.Track(49911, "Zed song", 4991, 1, 200)
        val favourites = service.users.first().favourites.getValue("tracks")
        favourites.addAll(listOf("49911" to 2000L, "40011" to 1000L))
        try {
            val login = signIn(productId)
            until { login.isFinishing }
            val collection = DataSourceTidalMyCollection(productId)
            val tracks = collection.pagedDataSources[1] as DataSourceTidalCollection<*>
            val titles = { tracks.collection?.items?.map { (it as TDLTrack).title } }
            until(20, { "${titles()}" }) { titles() == listOf("Zed song", "Loopbacks song 1.1") }
            collection.onOptionSelected("TIDAL_MY_MUSIC_TRACK", "CONTEXT_MENU_SORT_ARTIST_NAME")
            assertEquals(listOf("Loopbacks song 1.1", "Zed song"), titles())
        } finally {
            favourites.removeIf { it.first == "49911" || it.first == "40011" }
            service.tracks.removeIf { it.id == 49911L }; service.albums.remove(album); service.artists.remove(zed)
        }
    }
}

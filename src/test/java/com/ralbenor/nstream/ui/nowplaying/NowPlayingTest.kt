package com.ralbenor.nstream.ui.nowplaying

import android.graphics.Rect
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.prirador.domain.entities.media.SourceType
import com.prirador.domain.usecases.PersistentStoreUseCases
import com.prirador.domain.usecases.PlayQueueUseCases
import com.ralbenor.nstream.R
import com.ralbenor.nstream.ui.rooms.RoomsActivity
import com.ralbenor.nstream.drag
import com.ralbenor.nstream.drawn
import com.ralbenor.nstream.hold
import com.ralbenor.nstream.idle
import com.ralbenor.nstream.nodes
import com.ralbenor.nstream.pixels
import com.ralbenor.nstream.pump
import com.ralbenor.nstream.screenshot
import com.ralbenor.nstream.startUnderRobolectric
import com.ralbenor.nstream.tap
import com.ralbenor.nstream.textWith
import com.ralbenor.nstream.texts
import com.ralbenor.nstream.until
import com.ralbenor.nstream.views
import com.ralbenor.nstream.ui.browse.ProductHome
import com.ralbenor.tidal.TidalAPI
import kotlinx.coroutines.flow.first
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import standin.streamer.StreamerStandIn
import standin.tidal.TidalStandIn

/**
 * Now playing against the stand-in streamer on 127.0.0.23, from the product's home (ProductHome): its bar, and the full
 * view the bar opens (UIManager's BarViewController and FullViewController), tapped as a user taps them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class NowPlayingTest {
    private lateinit var streamer: StreamerStandIn
    private lateinit var product: ProductHome
    private val home get() = product.home as FragmentActivity
    private val ui get() = home.supportFragmentManager.findFragmentById(R.id.ui__input_fragment) as UIManager

    /** Waits until the stand-in's field reaches the value, and returns it. */
    private fun await(ussi: String, field: String, value: String): String? {
        until(20, { streamer[ussi]?.get(field).toString() }) { streamer[ussi]?.get(field) == value }
        return streamer[ussi]?.get(field)?.toString()
    }

    @Before
    fun startHome() {
        startUnderRobolectric()
        streamer = StreamerStandIn(host = "127.0.0.23", setupPort = -1).start()
        // The play queue holds Song A and Song B (the product's own tracks, from its music store), is at Song A, and plays.
        streamer.put("inputs/playqueue/1", "object.track.leo", "Song A", "artistName" to "Artist A", "albumName" to "Album A", "serverId" to "store")
        streamer.put("inputs/playqueue/2", "object.track.leo", "Song B", "artistName" to "Artist A", "albumName" to "Album A", "serverId" to "store")
        streamer.change("inputs/playqueue", mapOf("current" to "inputs/playqueue/1"))
        streamer.change("nowplaying", mapOf("transportState" to "2", "source" to "inputs/playqueue", "title" to "Song A",
            "artistName" to "Artist A", "albumName" to "Album A", "duration" to "200000", "transportPosition" to "30000"))
        product = ProductHome("127.0.0.23")
    }

    @After
    fun stop() {
        product.close()
        streamer.stop()
    }

    private fun full(): Fragment = ui.childFragmentManager.findFragmentById(R.id.ui_nowplaying__full_now_playing)!!

    private fun <T : View> fullView(id: Int): T = full().requireView().findViewById(id)

    /** The bar shows the track; a tap on it opens the full view. */
    private fun openFullView() {
        // The bar's text can change its form while it settles (title and album joined anew): tapped once it holds
        until(20, { texts(home) }) { textWith(home, "Song A")?.let { runCatching { tap(home, it) }.isSuccess } == true }
        // The full view slides up over the screen.
        val view = full().requireView()
        until(20, { "at ${view.translationY} of ${view.height}, shown ${view.isShown}" }) { view.isShown && view.translationY == 0f }
    }

    /** Makes the queue's entry at ussi current, telling it again until the app reads the current track as from source. */
    private fun makeCurrent(ussi: String, source: SourceType): PlayQueueUseCases {
        val queue = get<PlayQueueUseCases>(PlayQueueUseCases::class.java)
        // Each event has the queue read anew; one after that read finds the new track in it.
        var polls = 0
        until(20, { queue.currentTrack(product.productId).toString() }) {
            if (polls++ % 25 == 0) streamer.change("inputs/playqueue", mapOf("current" to ussi))
            queue.currentTrack(product.productId)?.source == source
        }
        return queue
    }

    /** The views of the full view shown outside its Compose view. */
    private fun olderShown() = views(full().requireView(), View::class.java).filter { v ->
        v !is ViewGroup && generateSequence(v) { it.parent as? View }.none { it.id == R.id.composeView } }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun barShowsTrackAndFollowsEvents() {
        openFullView()
        // The full view shows the position: 30 s of the track's 200.
        until(20, { fullView<SeekBar>(R.id.ui_nowplaying__track_progress).progress }) { fullView<SeekBar>(R.id.ui_nowplaying__track_progress).progress == 30 }
        // The queue moves on to its next track.
        streamer.change("inputs/playqueue", mapOf("current" to "inputs/playqueue/2"))
        streamer.change("nowplaying", mapOf("title" to "Song B", "transportPosition" to "45000"))
        until(20, { texts(home) }) { fullView<TextView>(R.id.ui_nowplaying__title).text.toString() == "Song B" &&
            fullView<SeekBar>(R.id.ui_nowplaying__track_progress).progress == 45 }
        tap(fullView<View>(R.id.ui_nowplaying_close_button))
        until { !full().requireView().isShown }
        until(20, { texts(home) }) { textWith(home, "Song B") != null }
        screenshot(home.window.decorView, "bar")
    }

    /**
     * The full view of the play queue shows its controls side by side, none over another; for a source shown in Compose
     * (the radio) the older views don't show over it.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun fullViewLayout() {
        openFullView()
        screenshot(home.window.decorView, "full-playqueue")
        val shown = olderShown().filter { it.isClickable || it is SeekBar || (it is TextView && it.text.isNotBlank()) }.map { v ->
            v to IntArray(2).also { v.getLocationInWindow(it) }.let { Rect(it[0], it[1], it[0] + v.width, it[1] + v.height) } }
        fun name(v: View) = if (v.id == View.NO_ID) v.javaClass.simpleName else home.resources.getResourceEntryName(v.id)
        val overlaps = shown.flatMap { (a, ra) -> shown.filter { (b, rb) -> a !== b && Rect.intersects(ra, rb) }.map { (b, _) -> name(a) + " over " + name(b) } }
        assertEquals(listOf<String>(), overlaps)
        streamer.change("nowplaying", mapOf("source" to "inputs/radio", "title" to "Station One"))
        until(20, { olderShown() }) { olderShown().isEmpty() }
        fun described(c: String) = nodes(full().requireView()).any { (_, n) -> n.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(c) == true }
        // The radio's seek back, stop and seek forward look apart
        val radio = listOf("Seek Backwards", "Play/Pause", "Seek Forwards")
        until(20, { texts(home) }) { radio.all { described(it) } }
        screenshot(home.window.decorView, "full-compose")
        assertEquals(3, radio.map { drawn(home, it) }.distinct().size)
        // An input such as USB, shown in Compose: previous, play and next are described and look apart
        streamer.change("nowplaying", mapOf("source" to "inputs/usb", "title" to "Track U", "duration" to "200000"))
        val controls = listOf(R.string.ui_str_ac_hint_now_playing_prev_button, R.string.ui_str_ac_hint_now_playing_play_button,
            R.string.ui_str_ac_hint_now_playing_next_button).map { home.getString(it) }
        // The full view shows them once it has taken up the USB input (the bar shows its track before)
        until(20, { texts(home) }) { controls.all { described(it) } }
        screenshot(home.window.decorView, "full-usb")
        assertEquals(3, controls.map { drawn(home, it) }.distinct().size)
    }

    /** The full view's binding finds its big button once: the layout holds no second one. */
    @Test
    fun fullViewBindingFindsOneBigButton() {
        openFullView()
        val binding = com.ralbenor.nstream.databinding.UiNowplayingFullScreenBinding.bind(full().requireView())
        assertEquals(fullView<View>(R.id.ui_nowplaying__big_button), binding.uiNowplayingBigButton)
        assertEquals(null, binding.uiNowplayingBigButton1)
    }

    /** Play/pause, next, previous and the position slider of the full view. */
    /** A row tapped in the play queue plays its track on the product, and the full view shows it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun playQueueRowTappedPlays() {
        openFullView()
        tap(fullView(R.id.ui_nowplaying__playqueue_button))
        val list = fullView<PlayQueueListView>(R.id.ui_nowplaying__list_playqueue)
        until(20, { list.childCount }) { list.childCount == 2 }
        tap(list.getChildAt(1))
        assertEquals("Song B", await("nowplaying", "title", "Song B"))
        assertEquals("inputs/playqueue/2", streamer["inputs/playqueue"]!!["current"])
        until(20, { texts(full().requireView()) }) { "Song B" in texts(full().requireView()) }
        screenshot(list, "playqueue-list")
    }

    @Test
    fun transportButtonsAndSeek() {
        openFullView()
        tap(fullView(R.id.ui_nowplaying__playpause_button))
        assertEquals("3", await("nowplaying", "transportState", "3"))
        tap(fullView(R.id.ui_nowplaying__playpause_button))
        assertEquals("2", await("nowplaying", "transportState", "2"))
        tap(fullView(R.id.ui_nowplaying__skip_forward_button))
        assertEquals("0", await("nowplaying", "transportPosition", "0"))
        // Next plays the queue's next track, whose title the full view shows; previous goes back
        until(20, { texts(home) }) { fullView<TextView>(R.id.ui_nowplaying__title).text.toString() == "Song B" }
        tap(fullView(R.id.ui_nowplaying__skip_back_button))
        until(20, { texts(home) }) { fullView<TextView>(R.id.ui_nowplaying__title).text.toString() == "Song A" }
        assertEquals("inputs/playqueue/1", streamer["inputs/playqueue"]!!["current"])
        // The slider's thumb dragged from the start to 60% of the track.
        val slider = fullView<SeekBar>(R.id.ui_nowplaying__track_progress)
        until { slider.progress == 0 }
        drag(slider, 0.02f, 0.6f)
        assertTrue("${slider.progress}", slider.progress in 100..140)
        assertEquals("${slider.progress * 1000}", await("nowplaying", "transportPosition", "${slider.progress * 1000}"))
        // A tap just beside next, in the margin that counts as the button's, works it too.
        drag(fullView(R.id.ui_nowplaying__skip_forward_button), 1.05f, 1.05f)
        assertEquals("inputs/playqueue/2", await("inputs/playqueue", "current", "inputs/playqueue/2"))
    }

    /** Repeat and shuffle are offered in the full view only. */
    @Test
    fun repeatAndShuffle() {
        openFullView()
        tap(fullView(R.id.ui_nowplaying__repeat_button))
        tap(fullView(R.id.ui_nowplaying__random_button))
        assertEquals("1", await("nowplaying", "shuffle", "1"))
        assertEquals("1", await("nowplaying", "repeat", "1"))
    }

    @Test
    fun volumeKeysAndSlider() {
        home.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP))
        assertEquals("21", await("levels", "volume", "21"))
        openFullView()
        val slider = fullView<SeekBar>(R.id.ui_nowplaying__volume)
        // The slider shows the step once the product has answered it.
        until { slider.progress == 21 }
        streamer.change("levels", mapOf("volume" to "35"))
        until { slider.progress == 35 }
        assertTrue(slider.isShown)
        slider.progress = 50
        shadowOf(slider).onSeekBarChangeListener.onStopTrackingTouch(slider)
        assertEquals("50", await("levels", "volume", "50"))
    }

    @Test
    fun muteFromFullView() {
        openFullView()
        val mute = fullView<View>(R.id.ui_nowplaying__mute_button)
        tap(mute)
        assertEquals("1", await("levels", "mute", "1"))
        until { mute.isActivated }
        // The product is unmuted by other means, and the button follows.
        streamer.change("levels", mapOf("mute" to "0"))
        until { !mute.isActivated }
    }

    /** With the app set to volume buttons (its settings' choice), the full view shows − and + instead of the slider. */
    @Test
    fun volumeButtonsInsteadOfSlider() {
        get<PersistentStoreUseCases>(PersistentStoreUseCases::class.java).set(PersistentStoreUseCases.BooleanPreference.USE_VOLUME_BUTTONS_NOT_SLIDER, true)
        openFullView()
        val up = fullView<View>(R.id.ui_nowplaying__volume_up_button)
        until { up.isShown }
        assertFalse(fullView<View>(R.id.ui_nowplaying__volume).isShown)
        tap(up)
        assertEquals("21", await("levels", "volume", "21"))
        tap(fullView(R.id.ui_nowplaying__volume_down_button))
        assertEquals("20", await("levels", "volume", "20"))
    }

    /**
     * With volume buttons chosen, My devices' card draws the circle behind − 37 dp across (55 px round its middle here):
     * 45 px out of its middle, past the icon, it shows; 65 px out, still on the button, the card shows.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun myDevicesVolumeButtonCircleIs37dpAcross() {
        get<PersistentStoreUseCases>(PersistentStoreUseCases::class.java).set(PersistentStoreUseCases.BooleanPreference.USE_VOLUME_BUTTONS_NOT_SLIDER, true)
        val rooms = product.open(Robolectric.buildActivity(RoomsActivity::class.java, RoomsActivity.startIntent(home, RoomsActivity.RoomsScreen.Searching, false)))
        val down = { nodes(rooms.window.decorView).firstOrNull { (_, n) -> n.config.getOrNull(SemanticsProperties.ContentDescription)?.contains("Volume down") == true }?.second }
        until(20, { texts(rooms) }) { down() != null }
        idle()
        val centre = down()!!.boundsInWindow.center
        val at = { out: Int -> pixels(rooms.window.decorView, centre.x.toInt() - out, centre.y.toInt(), 1, 1)[0] }
        screenshot(rooms.window.decorView, "my-devices-volume-buttons")
        assertNotEquals(at(65), at(45))
    }

    /** From the full view the list button shows the play queue; a row moved or removed changes the product's queue. */
    @Test
    fun playQueueReorderAndRemove() {
        openFullView()
        tap(fullView(R.id.ui_nowplaying__playqueue_button))
        val list = fullView<PlayQueueListView>(R.id.ui_nowplaying__list_playqueue)
        fun shows(vararg titles: String) {
            val shown = { (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.titleLabel)?.text.toString() } }
            until(20, shown) { shown() == titles.toList() }
        }
        shows("01 - Song A", "02 - Song B")
        // The first row held and dragged below the second moves its track there in the product's queue.
        hold(list.getChildAt(0), 1f)
        shows("01 - Song B", "02 - Song A")
        assertEquals(listOf("inputs/playqueue/2", "inputs/playqueue/1"), streamer.children("inputs/playqueue").map { it["ussi"] })
        // The first row's menu removes its track, Song B (not the one playing).
        tap(list.getChildAt(0).findViewById(R.id.optionsButton))
        val remove = home.getString(R.string.ui_str_nstream_tidal_del_track)
        until(20, { texts(home) }) { remove in texts(home) }
        tap(home, remove)
        shows("01 - Song A")
        assertEquals(listOf("inputs/playqueue/1"), streamer.children("inputs/playqueue").map { it["ussi"] })
    }

    /** The full view's menu for a queue of the product's own tracks offers the product's playlists to add the queue to. */
    @Test
    fun queueMenuOffersTheProductsPlaylists() {
        openFullView()
        tap(fullView(R.id.ui_nowplaying__options_button))
        until(20, { texts(home) }) { "Playlist 1" in texts(home) }
    }

    /** The full view's menu for a queue of only Tidal tracks adds the queue to the Tidal playlist chosen from it. */
    @Test
    fun queueMenuAddsTidalQueueToChosenPlaylist() {
        val service = TidalStandIn().start()
        System.setProperty("tidal.host", service.baseUrl)
        val mine = TidalStandIn.Playlist("0a0b0c0d-0000-4000-8000-000000000601", "Road mix", "", service.users.first(), "").also { service.playlists += it }
        try {
            TidalAPI.instance().login("listener", "secret", TidalAPI.CompletionHandler { _, _ -> })
            until(20, { TidalAPI.instance().userPlaylists.items }) { TidalAPI.instance().userPlaylists.items.isNotEmpty() }
            openFullView()
            // The queue now holds two Tidal tracks in place of the product's own.
            streamer.put("inputs/playqueue/1", "object.track.tidal", "Loopbacks song 1.1", "artistName" to "The Loopbacks", "track" to "40011")
            streamer.put("inputs/playqueue/2", "object.track.tidal", "Loopbacks song 1.2", "artistName" to "The Loopbacks", "track" to "40012")
            makeCurrent("inputs/playqueue/1", SourceType.TIDAL)
            tap(fullView(R.id.ui_nowplaying__options_button))
            until(20, { texts(home) }) { "Road mix" in texts(home) }
            tap(home, "Road mix")
            until(20, { mine.trackIds }) { mine.trackIds == listOf(40011L, 40012L) }
        } finally {
            TidalAPI::class.java.getDeclaredField("_instance").run { isAccessible = true; set(null, null) }
            System.clearProperty("tidal.host")
            service.stop()
        }
    }

    /** Queue next in an album's menu puts its tracks in the product's queue right after the track playing. */
    @Test
    fun albumQueuedNextGoesAfterTheCurrentTrack() {
        com.ralbenor.nstream.ui.ModuleLauncherStopGapActivity.start(home, product.productId, com.ralbenor.model.types.implementations.BrowserType.Albums)
        val browser = product.started(home)
        com.ralbenor.nstream.ui.browse.settle(browser, "Album 1 Artist 1")
        // Each item in the grid takes its long press through a view laid over it, in the items' order.
        views(browser.findViewById<View>(R.id.browserRootComposeView) ?: browser.window.decorView, View::class.java).first { it !is ViewGroup && it.isLongClickable }.performLongClick()
        com.ralbenor.nstream.ui.browse.settle(browser, browser.getString(R.string.ui_str_nstream_playlists_button_queue_next))
        tap(browser, browser.getString(R.string.ui_str_nstream_playlists_button_queue_next))
        val names = { streamer.children("inputs/playqueue").map { it["name"] } }
        until(20, names) { names() == listOf("Song A", "Track 1.1", "Track 1.2", "Track 1.3", "Song B") }
    }

    /** With a UPnP track of the queue playing, the track followed as playing is that track's entry in the queue. */
    @Test
    fun playingUPnPTrackIsItsQueueEntry() {
        streamer.put("inputs/playqueue/3", "object.track.upnp", "Song U", "artistName" to "Artist U", "albumName" to "Album U")
        val queue = makeCurrent("inputs/playqueue/3", SourceType.UPNP)
        assertEquals(queue.currentTrack(product.productId), pump { queue.obverveCurrentTrack(product.productId).first() })
    }
}

package com.ralbenor.nstream.ui.nowplaying

import android.app.Activity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.prirador.domain.usecases.ManuallyAddProductUseCases
import com.prirador.domain.usecases.PersistentStoreUseCases
import com.prirador.domain.usecases.RoomsUseCases
import com.ralbenor.nstream.R
import com.ralbenor.nstream.device.DeviceManager
import androidx.appcompat.app.AppCompatActivity
import com.ralbenor.nstream.ui.OldBrowsersActivity
import com.ralbenor.sharedui.themes.ThemedActivity
import com.ralbenor.types.IpAddress
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import standin.streamer.StreamerStandIn

/**
 * Now playing against the stand-in streamer on 127.0.0.23: the product is added by its IP as the
 * app's manual-add path does, then OldBrowsersActivity hosts the now-playing bar and full view
 * (UIManager); HomeActivity's layout does not inflate yet (its ToolBarFragment is out of the build).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
@OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class, kotlinx.coroutines.ExperimentalCoroutinesApi::class)
class NowPlayingTest {
    private lateinit var streamer: StreamerStandIn
    private lateinit var home: AppCompatActivity
    private lateinit var homeController: ActivityController<OldBrowsersActivity>
    private lateinit var launch: Activity
    private lateinit var ui: UIManager

    private fun idle(n: Int = 20) = repeat(n) { ShadowLooper.idleMainLooper(); Thread.sleep(50) }

    /** Waits until the stand-in's field reaches the value (or gives up), and returns it. */
    private fun await(ussi: String, field: String, value: String): String? {
        repeat(100) { if (streamer[ussi]?.get(field) == value) return value; idle(1) }
        return streamer[ussi]?.get(field)?.toString()
    }

    private fun <T : View> view(id: Int): T = ui.requireView().findViewById(id)

    @Before
    fun startHome() {
        streamer = StreamerStandIn(host = "127.0.0.23", setupPort = -1).start()
        // The play queue holds Song A and Song B, is at Song A, and plays.
        streamer.put("inputs/playqueue/1", "object.track.leo", "Song A", "artistName" to "Artist A", "albumName" to "Album A")
        streamer.put("inputs/playqueue/2", "object.track.leo", "Song B", "artistName" to "Artist A", "albumName" to "Album A")
        streamer.change("inputs/playqueue", mapOf("current" to "inputs/playqueue/1"))
        streamer.change("nowplaying", mapOf("transportState" to "2", "source" to "inputs/playqueue", "title" to "Song A",
            "artistName" to "Artist A", "albumName" to "Album A", "duration" to "200000", "transportPosition" to "30000"))
        launch = Robolectric.buildActivity(Activity::class.java).setup().get()
        val added = GlobalScope.async { get<ManuallyAddProductUseCases>(ManuallyAddProductUseCases::class.java).addDeviceAtIp(IpAddress("127.0.0.23")) }
        repeat(200) { if (!added.isCompleted) idle(1) }
        ThemedActivity.activityStateValid = true // set by LaunchActivity as the app starts
        val productId = DeviceManager.deviceManager().productIdFromIpAddress("127.0.0.23")
        // The rooms screen binds the product the user picks before opening its home.
        val bound = GlobalScope.async { get<RoomsUseCases>(RoomsUseCases::class.java).bind(productId) }
        repeat(300) { if (!bound.isCompleted) idle(1) }
        OldBrowsersActivity.start(launch, productId, 1)
        homeController = Robolectric.buildActivity(OldBrowsersActivity::class.java, shadowOf(launch).nextStartedActivity).setup()
        home = homeController.get()
        idle(60)
        ui = home.supportFragmentManager.findFragmentById(R.id.ui__input_fragment) as UIManager
    }

    /** The user leaves the home, whose views stop following the product; what their teardown posts runs before the next test. */
    @After
    fun stop() {
        homeController.pause().stop().destroy()
        idle()
        streamer.stop()
    }

    /** The bar's content: BarViewController shows it in Compose (its older views stay hidden). */
    private fun bar() = (ui.childFragmentManager.findFragmentById(R.id.ui_nowplaying__small_now_playing)!!.requireView()
        .findViewById<ViewGroup>(R.id.composeView).getChildAt(0) as ViewRootForTest).semanticsOwner.getAllSemanticsNodes(true)

    private fun barShows(title: String) = bar().any { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { title in it.text } }

    /** A tap on the bar opens the full view. */
    private fun openFullView() {
        bar().first { it.config.getOrNull(SemanticsActions.OnClick) != null }.config[SemanticsActions.OnClick].action!!.invoke()
        idle(20)
    }

    private fun <T : View> fullView(id: Int): T = ui.childFragmentManager.findFragmentById(R.id.ui_nowplaying__full_now_playing)!!.requireView().findViewById(id)

    @Test
    fun barShowsTrackAndFollowsEvents() {
        repeat(100) { if (!barShows("Song A")) idle(1) }
        assertTrue(barShows("Song A"))
        openFullView()
        // The full view shows the position: 30 s of the track's 200.
        assertEquals(30, fullView<SeekBar>(R.id.ui_nowplaying__track_progress).progress)
        // The queue moves on to its next track.
        streamer.change("inputs/playqueue", mapOf("current" to "inputs/playqueue/2"))
        streamer.change("nowplaying", mapOf("title" to "Song B", "transportPosition" to "45000"))
        idle(40)
        assertTrue(barShows("Song B"))
        assertEquals("Song B", fullView<TextView>(R.id.ui_nowplaying__title).text.toString())
        assertEquals(45, fullView<SeekBar>(R.id.ui_nowplaying__track_progress).progress)
    }

    @Test
    fun transportButtonsAndSeek() {
        view<View>(R.id.ui_nowplaying__playpause_button).performClick()
        assertEquals("3", await("nowplaying", "transportState", "3"))
        view<View>(R.id.ui_nowplaying__small_playpause).performClick()
        assertEquals("2", await("nowplaying", "transportState", "2"))
        view<View>(R.id.ui_nowplaying__skip_forward_button).performClick()
        assertEquals("0", await("nowplaying", "transportPosition", "0"))
        // Next plays the queue's next track, whose title the bar shows; previous goes back
        repeat(100) { if (!barShows("Song B")) idle(1) }
        assertTrue(barShows("Song B"))
        openFullView()
        fullView<View>(R.id.ui_nowplaying__skip_back_button).performClick()
        repeat(100) { if (!barShows("Song A")) idle(1) }
        assertEquals("inputs/playqueue/1", streamer["inputs/playqueue"]!!["current"])
        val slider = view<SeekBar>(R.id.ui_nowplaying__track_progress)
        slider.progress = 120
        shadowOf(slider).onSeekBarChangeListener.onStopTrackingTouch(slider)
        assertEquals("120000", await("nowplaying", "transportPosition", "120000"))
    }

    @Test
    fun repeatAndShuffle() {
        view<View>(R.id.ui_nowplaying__repeat_button).performClick()
        view<View>(R.id.ui_nowplaying__random_button).performClick()
        assertEquals("1", await("nowplaying", "shuffle", "1"))
        assertEquals("1", await("nowplaying", "repeat", "1"))
    }

    @Test
    fun volumeKeysAndSlider() {
        home.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP))
        assertEquals("21", await("levels", "volume", "21"))
        val slider = view<SeekBar>(R.id.ui_nowplaying__volume)
        // The slider shows the step once the product has answered it; only then does the product's volume change.
        repeat(100) { if (slider.progress != 21) idle(1) }
        streamer.change("levels", mapOf("volume" to "35"))
        idle(40)
        assertEquals(35, slider.progress)
        slider.progress = 50
        shadowOf(slider).onSeekBarChangeListener.onStopTrackingTouch(slider)
        assertEquals("50", await("levels", "volume", "50"))
    }

    @Test
    fun muteFromFullView() {
        openFullView()
        val mute = fullView<View>(R.id.ui_nowplaying__mute_button)
        press(mute)
        assertEquals("1", await("levels", "mute", "1"))
        repeat(100) { if (!mute.isActivated) idle(1) }
        assertTrue(mute.isActivated)
        // The product is unmuted by other means, and the button follows.
        streamer.change("levels", mapOf("mute" to "0"))
        idle(40)
        assertFalse(mute.isActivated)
    }

    /** A press and release, on which a now-playing button acts. */
    private fun press(button: View) {
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) button.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1f, 1f, 0))
    }

    /** With the app set to volume buttons (its settings' choice), the full view shows them instead of the slider. */
    @Test
    fun volumeButtonsInsteadOfSlider() {
        get<PersistentStoreUseCases>(PersistentStoreUseCases::class.java).set(PersistentStoreUseCases.BooleanPreference.USE_VOLUME_BUTTONS_NOT_SLIDER, true)
        openFullView()
        val up = fullView<View>(R.id.ui_nowplaying__volume_up_button)
        repeat(100) { if (!up.isShown) idle(1) }
        assertFalse(fullView<View>(R.id.ui_nowplaying__volume).isShown)
        press(up)
        assertEquals("21", await("levels", "volume", "21"))
    }

    /** Taps the nearest clickable view showing text in the activity. */
    private fun tap(text: String) {
        fun find(v: View): View? = if (v is TextView && v.text.toString() == text && v.isShown) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        generateSequence(find(home.window.decorView)) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
    }

    /** From the full view the list button shows the play queue; a row moved or removed changes the product's queue. */
    @Test
    fun playQueueReorderAndRemove() {
        openFullView()
        fullView<View>(R.id.ui_nowplaying__playqueue_button).performClick()
        val list = fullView<PlayQueueListView>(R.id.ui_nowplaying__list_playqueue)
        fun shows(vararg titles: String) {
            val shown = { (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.titleLabel)?.text.toString() } }
            repeat(100) { if (shown() != titles.toList()) idle(1) }
            assertEquals(titles.toList(), shown())
        }
        shows("01 - Song A", "02 - Song B")
        // The first row dragged below the second moves its track there in the product's queue.
        list.moveItem(0, 1)
        shows("01 - Song B", "02 - Song A")
        assertEquals(listOf("inputs/playqueue/2", "inputs/playqueue/1"), streamer.children("inputs/playqueue").map { it["ussi"] })
        // The first row's menu removes its track, Song B (not the one playing).
        list.getChildAt(0).findViewById<View>(R.id.optionsButton).performClick()
        idle(40)
        tap(home.getString(R.string.ui_str_nstream_tidal_del_track))
        shows("01 - Song A")
        assertEquals(listOf("inputs/playqueue/1"), streamer.children("inputs/playqueue").map { it["ussi"] })
    }
}

package com.ralbenor.nstream.ui.nowplaying

import android.app.Activity
import android.view.KeyEvent
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import com.prirador.domain.usecases.ManuallyAddProductUseCases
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
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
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
        home = Robolectric.buildActivity(OldBrowsersActivity::class.java, shadowOf(launch).nextStartedActivity).setup().get()
        idle(60)
        ui = home.supportFragmentManager.findFragmentById(R.id.ui__input_fragment) as UIManager
    }

    @After
    fun stop() = streamer.stop()

    @Test
    fun barShowsTrackAndFollowsEvents() {
        assertEquals("Song A", view<TextView>(R.id.ui_nowplaying__bar_line_1).text.toString())
        // The queue moves on to its next track.
        streamer.change("inputs/playqueue", mapOf("current" to "inputs/playqueue/2"))
        streamer.change("nowplaying", mapOf("title" to "Song B"))
        idle(40)
        assertEquals("Song B", view<TextView>(R.id.ui_nowplaying__bar_line_1).text.toString())
        assertEquals("Song B", view<TextView>(R.id.ui_nowplaying__title).text.toString())
    }

    @Test
    fun transportButtonsAndSeek() {
        view<View>(R.id.ui_nowplaying__playpause_button).performClick()
        assertEquals("3", await("nowplaying", "transportState", "3"))
        view<View>(R.id.ui_nowplaying__small_playpause).performClick()
        assertEquals("2", await("nowplaying", "transportState", "2"))
        view<View>(R.id.ui_nowplaying__skip_forward_button).performClick()
        assertEquals("0", await("nowplaying", "transportPosition", "0"))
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
        streamer.change("levels", mapOf("volume" to "35"))
        idle(40)
        val slider = view<SeekBar>(R.id.ui_nowplaying__volume)
        assertEquals(35, slider.progress)
        slider.progress = 50
        shadowOf(slider).onSeekBarChangeListener.onStopTrackingTouch(slider)
        assertEquals("50", await("levels", "volume", "50"))
    }
}

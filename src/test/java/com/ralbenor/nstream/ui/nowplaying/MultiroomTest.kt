package com.ralbenor.nstream.ui.nowplaying

import android.app.Activity
import android.view.View
import android.widget.ListView
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.prirador.domain.usecases.MultiroomUseCases
import com.prirador.domain.usecases.RoomsUseCases
import com.ralbenor.nstream.R
import com.ralbenor.nstream.addProductByIp
import com.ralbenor.nstream.idle
import com.ralbenor.nstream.screenshot
import com.ralbenor.nstream.tap
import com.ralbenor.nstream.textWith
import com.ralbenor.nstream.texts
import com.ralbenor.nstream.until
import com.ralbenor.nstream.ui.OldBrowsersActivity
import com.ralbenor.nstream.ui.SwitchButton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import standin.streamer.StreamerStandIn

/**
 * Multiroom from the full now-playing view of the stand-in streamer on 127.0.0.31, with a second
 * stand-in streamer on 127.0.0.37 as the other room; both are added by IP as the add-by-IP screen does.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
@OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
class MultiroomTest {
    private val lead = StreamerStandIn(host = "127.0.0.31", setupPort = -1)
    private val room = StreamerStandIn(host = "127.0.0.37", setupPort = -1)

    /** Waits until the stand-in's field reaches the value (or gives up), and returns it. */
    private fun await(streamer: StreamerStandIn, ussi: String, field: String, value: String): String? {
        repeat(100) { if (streamer[ussi]?.get(field) == value) return value; idle(1) }
        return streamer[ussi]?.get(field)?.toString()
    }

    @After
    fun stop() { lead.stop(); room.stop() }

    /**
     * The multiroom button of the full view (UIHelperLeo's MULTIROOM_BUTTON, FullViewController.showMultiroomControl)
     * opens the rooms dialog: the other room's switch groups it with this one, each room's slider sets that room's
     * volume, and the switch again takes the room out of the group.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun groupRoomsWithPerRoomVolume() {
        // The play queue plays, and it is an input that can lead a group.
        lead.put("inputs/playqueue/1", "object.track.leo", "Song A", "artistName" to "Artist A", "albumName" to "Album A")
        lead.change("inputs/playqueue", mapOf("current" to "inputs/playqueue/1", "multiroomMaster" to "1"))
        lead.change("nowplaying", mapOf("transportState" to "2", "source" to "inputs/playqueue", "title" to "Song A"))
        lead.start(); room.start()
        addProductByIp("127.0.0.37", ::idle)
        val productId = addProductByIp("127.0.0.31", ::idle)
        // The rooms screen binds the product the user picks before opening its home.
        val bound = GlobalScope.async { get<RoomsUseCases>(RoomsUseCases::class.java).bind(productId) }
        repeat(300) { if (!bound.isCompleted) idle(1) }
        val launch = Robolectric.buildActivity(Activity::class.java).setup().get()
        OldBrowsersActivity.start(launch, productId, 1)
        val home: AppCompatActivity = Robolectric.buildActivity(OldBrowsersActivity::class.java, shadowOf(launch).nextStartedActivity).setup().get()
        idle(60)
        val ui = home.supportFragmentManager.findFragmentById(R.id.ui__input_fragment) as UIManager
        val full = ui.childFragmentManager.findFragmentById(R.id.ui_nowplaying__full_now_playing)!!
        // The bar opens the full view, whose multiroom button opens the rooms.
        until(20, { texts(home) }) { textWith(home, "Song A") != null }
        tap(home, textWith(home, "Song A")!!)
        val multiroom = full.requireView().findViewById<View>(R.id.ui_nowplaying__multiroom_button)
        until { multiroom.isShown }
        tap(multiroom)
        until { ShadowDialog.getLatestDialog()?.isShowing == true }

        val list = ShadowDialog.getLatestDialog().findViewById<ListView>(R.id.ui_nowplaying__mr_view)
        // A slider is moved once its row shows it: the app shows a room's volume only when it has joined the group.
        fun row(name: String, volume: Boolean = false): View {
            repeat(100) {
                (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.ui_nowplaying__mr_renderer_name_label)?.text == name &&
                    (!volume || it.findViewById<View>(R.id.ui_nowplaying__mr_volume_group).visibility == View.VISIBLE) }?.let { return it }
                idle(1)
            }
            error("no row $name in " + (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.ui_nowplaying__mr_renderer_name_label)?.text })
        }
        fun slide(name: String, value: Int) {
            val slider = row(name, volume = true).findViewById<SeekBar>(R.id.ui_nowplaying__mr_volume_slider)
            val listener = shadowOf(slider).onSeekBarChangeListener
            listener.onStartTrackingTouch(slider)
            slider.progress = value
            listener.onProgressChanged(slider, value, true)
            listener.onStopTrackingTouch(slider)
        }

        // Each room's switch lies beside its name.
        val rect = { v: View -> IntArray(2).also { v.getLocationInWindow(it) }.let { android.graphics.Rect(it[0], it[1], it[0] + v.width, it[1] + v.height) } }
        val name = rect(row("Streamer 37").findViewById(R.id.ui_nowplaying__mr_renderer_name_label))
        val switch = rect(row("Streamer 37").findViewById(R.id.ui_nowplaying__mr_accessory_button))
        assertTrue("name $name, switch $switch", switch.left >= name.right && switch.top < name.bottom && switch.bottom > name.top)
        screenshot(list.rootView, "multiroom")
        // The other room joins the group: the lead lists it as a client, and it follows the lead.
        tap(row("Streamer 37").findViewById<SwitchButton>(R.id.ui_nowplaying__mr_accessory_button))
        assertEquals("1", await(lead, "multiroom/37", "isClient", "1"))
        assertEquals("udid-127.0.0.31", await(room, "multiroom", "masterUdn", "udid-127.0.0.31"))

        // Each room's slider sets that room's volume (the sliders run at ten steps a volume step).
        slide("Streamer 37", 350)
        assertEquals("35", await(room, "levels", "volume", "35"))
        slide("Streamer 31", 150)
        assertEquals("15", await(lead, "levels", "volume", "15"))
        assertEquals("35", room["levels"]!!["volume"])

        // The other room leaves the group.
        tap(row("Streamer 37").findViewById<SwitchButton>(R.id.ui_nowplaying__mr_accessory_button))
        assertEquals("0", await(lead, "multiroom/37", "isClient", "0"))
        assertEquals("", await(room, "multiroom", "masterUdn", ""))
    }

    /** A room that starts while the rooms are listed joins the list that the now-playing multiroom view shows. */
    @Test
    fun roomStartedLaterIsListed() {
        val later = StreamerStandIn(host = "127.0.0.38", setupPort = -1)
        val scope = CoroutineScope(Dispatchers.Default)
        try {
            lead.start(); room.start()
            val productId = addProductByIp("127.0.0.31", ::idle)
            val bound = GlobalScope.async { get<RoomsUseCases>(RoomsUseCases::class.java).bind(productId) }
            repeat(300) { if (!bound.isCompleted) idle(1) }
            val rooms = get<MultiroomUseCases>(MultiroomUseCases::class.java).availableDevices(productId, scope)
            until(20, { rooms.toList() }) { rooms.map { it.ipAddress } == listOf("127.0.0.37") }
            later.start()
            until(20, { rooms.toList() }) { rooms.map { it.ipAddress } == listOf("127.0.0.37", "127.0.0.38") }
        } finally { scope.cancel(); later.stop() }
    }
}

package com.ralbenor.qobuzbrowser

import com.ralbenor.nstream.addProductByIp
import com.ralbenor.nstream.pictureButton
import com.ralbenor.nstream.idle
import com.ralbenor.nstream.pump
import com.ralbenor.nstream.tap
import com.ralbenor.nstream.tapText
import com.ralbenor.nstream.texts
import com.ralbenor.nstream.until
import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.navigation.Navigation
import com.prirador.domain.entities.media.SourceType
import com.prirador.domain.usecases.PlaylistUseCases
import com.prirador.domain.usecases.RoomsUseCases
import com.ralbenor.model.types.implementations.BrowserType
import com.ralbenor.model.types.implementations.media.ArtistIdImpl
import com.ralbenor.model.types.implementations.media.PlaylistIdImpl
import com.ralbenor.nstream.device.DeviceManager
import com.ralbenor.nstream.ui.ModuleLauncherStopGapActivity
import com.ralbenor.qobuzbrowser.ui.trackbrowser.QobuzTopTrackBrowserFragmentArgs
import com.ralbenor.types.Acknowledgement
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import standin.qobuz.QobuzStandIn
import standin.streamer.StreamerStandIn

/**
 * The first streaming service's jobs as a user meets them: the service's browser of a product added by
 * its IP (the stand-in streamer at 127.0.0.35), against the service's stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class QobuzJourneyTest {
    companion object {
        private lateinit var service: QobuzStandIn

        /** One service stand-in for the class: the app reads its address once. */
        @BeforeClass @JvmStatic
        fun startService() {
            service = QobuzStandIn().start()
            System.setProperty("qobuz.base.url", service.baseUrl)
        }

        @AfterClass @JvmStatic
        fun stopService() { service.stop() }
    }

    private val host = "127.0.0.35"

    private fun addProduct(ip: String) = addProductByIp(ip, ::idle)

    /** Runs body with the service's browser open, as a product's home opens it. */
    @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class, kotlinx.coroutines.ExperimentalCoroutinesApi::class)
    private fun browser(body: (StreamerStandIn, ModuleLauncherStopGapActivity) -> Unit) {
        val streamer = StreamerStandIn(host = host, setupPort = -1).start()
        try {
            val productId = addProduct(host)
            // The rooms screen binds the product the user picks before opening its home.
            val bound = GlobalScope.async { get<RoomsUseCases>(RoomsUseCases::class.java).bind(productId) }
            repeat(300) { if (!bound.isCompleted) idle(1) }
            val home = Robolectric.buildActivity(Activity::class.java).setup().get()
            ModuleLauncherStopGapActivity.start(home, productId, BrowserType.Qobuz)
            val a = Robolectric.buildActivity(ModuleLauncherStopGapActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
            idle(40)
            body(streamer, a)
        } finally { streamer.stop() }
    }

    private fun destination(a: Activity) = Navigation.findNavController(a, R.id.nav_host_fragment).currentDestination?.id

    private fun signIn(a: Activity, password: String) {
        a.findViewById<TextView>(R.id.textinputedittext_login_username).text = "listener"
        a.findViewById<TextView>(R.id.textinputedittext_login_password).text = password
        a.findViewById<View>(R.id.button_login_login).performClick()
    }

    private fun dialogTexts() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { texts(it.window!!.decorView) }.orEmpty()

    /**
     * Without credentials the browser asks for them, each field saying what goes in it; a wrong password is refused with
     * the service's message, the right one opens home, from which the phone's Back leaves the browser.
     */
    @Test
    fun signIn() = browser { _, a ->
        assertEquals(R.id.loginFragment, destination(a))
        assertEquals("User name or email", a.findViewById<TextView>(R.id.textinputedittext_login_username).hint)
        assertEquals("Password", a.findViewById<TextView>(R.id.textinputedittext_login_password).hint)
        signIn(a, "wrong")
        until { "Invalid username/email and password combination" in dialogTexts() }
        ShadowDialog.getLatestDialog().dismiss()
        assertEquals(R.id.loginFragment, destination(a))

        signIn(a, "secret")
        until { destination(a) == R.id.home }
        a.onBackPressedDispatcher.onBackPressed()
        until { a.isFinishing }
    }

    /** Opens the album home lists first. */
    private fun album(a: Activity) {
        until { "Null Device, volume 2" in texts(a.window.decorView) }
        tap(a, "Null Device, volume 2")
        until { destination(a) == R.id.albumFragment }
    }

    /** Signs in, opens the album home lists first and its page's menu (the navigation bar's context button). */
    private fun albumMenu(a: Activity) {
        signIn(a, "secret")
        until { destination(a) == R.id.home }
        album(a)
        tap(pictureButton(a, "Menu"))
        until { "Play now" in texts(a.window.decorView) }
    }

    /**
     * An album's page shows its buttons with pictures: favourite adds it at the service (the app then offers it as a
     * preset), play plays it on the streamer, back goes home, and a track's menu button opens the track's menu.
     */
    @Test
    fun albumPageButtons() = browser { streamer, a ->
        // Not a favourite yet, though another test of the class may have made it one at the shared service.
        service.users.first().albums.remove("alb22")
        streamer.put("inputs/qobuz", "object.input.qobuz", "Qobuz", "username" to "", "password" to "0")
        signIn(a, "secret")
        until { destination(a) == R.id.home }
        album(a)
        tap(pictureButton(a, "Favourite"))
        until { "alb22" in service.users.first().albums }
        // Then the app asks, over the whole page, whether to store the album as a preset too: the user says no.
        until { "Assign this preset?" in texts(a.window.decorView) }
        tapText(a, "No")
        until { "Assign this preset?" !in texts(a.window.decorView) }
        tap(pictureButton(a, "Play"))
        until { streamer["nowplaying"]!!["source"] == "inputs/playqueue" && streamer["nowplaying"]!!["transportState"] == "2" }
        tap(pictureButton(a, "Back"))
        until { destination(a) == R.id.home }
        album(a)
        tap(pictureButton(a, "Track menu"))
        until { "Play now" in texts(a.window.decorView) }
    }

    /** Home lists the service's new releases; an album's menu favourites it at the service. */
    @Test
    fun browseAndFavourite() = browser { _, a ->
        albumMenu(a)
        tap(a, "Add")
        until { "alb22" in service.users.first().albums }
    }

    /**
     * Play now on an album's menu signs the streamer in to the service and plays the album from its play queue, its
     * first track under its own title and artist.
     */
    @Test
    fun playOnTheStreamer() = browser { streamer, a ->
        streamer.put("inputs/qobuz", "object.input.qobuz", "Qobuz", "username" to "", "password" to "0")
        albumMenu(a)
        tap(a, "Play now")
        until { streamer["nowplaying"]!!["source"] == "inputs/playqueue" && streamer["nowplaying"]!!["transportState"] == "2" }
        assertEquals("listener", streamer["inputs/qobuz"]!!["username"])
        assertEquals("Device song 2.1", streamer["nowplaying"]!!["title"])
        assertEquals("Null Device", streamer["nowplaying"]!!["artistName"])
    }

    /** An artist's top tracks page names the artist in its bar. */
    @Test
    fun topTracksNameTheArtist() = browser { _, a ->
        signIn(a, "secret")
        until { destination(a) == R.id.home }
        val args = QobuzTopTrackBrowserFragmentArgs.Builder(ArtistIdImpl("102", SourceType.QOBUZ), DeviceManager.deviceManager().productIdFromIpAddress(host)).build()
        Navigation.findNavController(a, R.id.nav_host_fragment).navigate(R.id.topTrackBrowserFragment, args.toBundle())
        until { a.findViewById<View>(R.id.navigationbar_playlist_track_browser)?.let { "Null Device" in texts(it) } == true }
    }

    /**
     * A playlist shortened at the service since the app read it: moving or removing a track at a position it no longer
     * has is refused, and the playlist stays as it is.
     */
    @Test
    fun playlistEditPastItsEnd() = browser { _, a ->
        signIn(a, "secret")
        until { destination(a) == R.id.home }
        val mine = QobuzStandIn.Playlist(4242, "Shortened", service.users.first(), false, "").apply { entries += 4243L to service.tracks.first().id }
        service.playlists += mine
        val id = PlaylistIdImpl("${mine.id}", SourceType.QOBUZ)
        val playlists = get<PlaylistUseCases>(PlaylistUseCases::class.java)
        assertTrue(pump { playlists.moveTrack(id, 2, 0) } is Acknowledgement.Failure)
        assertTrue(pump { playlists.removeFromPlaylist(id, 2) } is Acknowledgement.Failure)
        assertEquals(1, mine.entries.size)
    }
}

package com.ralbenor.tidal

import android.app.Application
import android.net.Uri
import android.os.Looper
import com.ralbenor.CommonLib
import com.ralbenor.tidallib.data.TidalInstance
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.tidal.TidalStandIn
import java.net.HttpURLConnection
import java.net.URL

/** Sign-in through the OAuth page, browsing and favouriting with the app's TIDAL clients, against the loopback stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TidalStandInTest {
    private lateinit var standIn: TidalStandIn

    @Before
    fun start() {
        standIn = TidalStandIn().start()
        System.setProperty("tidal.host", standIn.baseUrl)
        CommonLib.setContext(RuntimeEnvironment.getApplication())
        stopKoin() // the graph the app started: this test gives its own
        startKoin { modules(module { single { OkHttpClient() } }) }
    }

    @After
    fun stop() {
        stopKoin()
        standIn.stop()
        System.clearProperty("tidal.host")
    }

    private fun until(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!what()) { check(System.currentTimeMillis() < end) { "timed out" }; shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
    }

    /** What the user does on the sign-in page: submit the form, which redirects back with a code. */
    private fun signInOnPage(loginPage: String): Uri {
        val connection = URL("$loginPage&username=listener&password=secret").openConnection() as HttpURLConnection
        connection.instanceFollowRedirects = false
        assertEquals(302, connection.responseCode)
        return Uri.parse(connection.getHeaderField("Location"))
    }

    @Test
    fun signsInBrowsesAndFavourites() {
        val api = TidalAPI.instance()
        val tidalLib = TidalInstance(RuntimeEnvironment.getApplication())
        api.setOnLoggedIn { access, accessExpiry, refresh, refreshExpiry -> tidalLib.authManager.setSession(access, accessExpiry, refresh, refreshExpiry) }
        api.setOnTokenRefresh { token -> tidalLib.authManager.refreshAccessToken(token) }

        // Sign in: the sign-in page's redirect carries the code that the app trades for tokens.
        val redirect = signInOnPage(api.oAuthLoginURL())
        assertTrue(redirect.toString().startsWith(api.oAuthRedirectURL()))
        var signedIn: Boolean? = null
        api.oAuthLogin(redirect.getQueryParameter("code")!!, redirect.getQueryParameter("state")!!, object : TidalOAuth.LoginCallback {
            override fun onLogIn(accessToken: String, refreshToken: String) =
                api.loggedIn(accessToken, refreshToken) { success, _ -> signedIn = success }
            override fun onError(error: String) { signedIn = false }
        })
        until { signedIn != null }
        assertEquals(true, signedIn)
        assertTrue(api.isLoggedIn(true) && !api.hasFreeSubscriptionType(true))
        assertEquals("501", api.userId)

        // Browse: an artist's albums, then an album's tracks.
        var answered = false
        val albums = TDLArtist("300").albums { _, _ -> answered = true }
        until { answered }
        val album = albums.items.first()
        assertEquals("The Loopbacks, volume 1", album.title)
        answered = false
        val tracks = album.tracks { _, _ -> answered = true }
        until { answered }
        assertEquals(listOf("Loopbacks song 1.1", "Loopbacks song 1.2", "Loopbacks song 1.3"), tracks.items.map { it.title })

        // Favourite it: the old client's maps and the newer client's list both show it.
        assertFalse(album.isFavorited)
        var saved = false
        album.saveFavorite { error, _ -> saved = error == null }
        until { saved }
        assertTrue(album.isFavorited)
        until { tidalLib.authManager.session.userId.isNotEmpty() }
        standIn.expireAccessTokens() // the newer client meets a 401 and refreshes its token
        val favourites = runBlocking {
            CoroutineScope(Dispatchers.IO).async { tidalLib.tidalAPI.getFavoriteAlbums(tidalLib.authManager.session.userId).body() }.await()
        }
        assertEquals(listOf("The Loopbacks, volume 1"), favourites!!.items.map { it.item!!.title })
    }
}

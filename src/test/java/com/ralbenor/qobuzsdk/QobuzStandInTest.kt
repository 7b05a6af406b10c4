package com.ralbenor.qobuzsdk

import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import standin.qobuz.QobuzStandIn

/** The service's sign-in and favourites through the app's QobuzSdk, against the loopback stand-in. */
class QobuzStandInTest {
    companion object {
        private lateinit var standIn: QobuzStandIn

        @BeforeClass @JvmStatic
        fun start() {
            standIn = QobuzStandIn().start()
            System.setProperty("qobuz.base.url", standIn.baseUrl)
        }

        @AfterClass @JvmStatic
        fun stop() { standIn.stop() }
    }

    private val sdk = qobuzSdk("test")

    @Test
    fun signsInAndRefusesAWrongPassword() = runBlocking {
        val login = sdk.loginAsync("listener", "secret")
        assertTrue(login.isSuccessful)
        assertEquals("listener", login.success!!.user.name)
        assertTrue(sdk.userMetadata(login.success!!.token).success!!.isSubscriber)

        val refused = sdk.loginAsync("listener", "wrong")
        assertFalse(refused.isSuccessful)
        assertEquals(QobuzError.INVALID_CREDENTIALS, refused.failure!!.code)
        assertEquals("Invalid username/email and password combination", refused.failure!!.message)
    }

    @Test
    fun favouritesAnAlbum() = runBlocking {
        val token = sdk.loginAsync("listener", "secret").success!!.token
        val album = sdk.getRecommendedAlbumsList(token, FeaturedAlbums.NEW_RELEASES, 0, 10).success!!.result.first()
        assertEquals(false, sdk.isFavourite(token, album.id).success)

        assertTrue(sdk.setFavourite(token, album.id, true).isSuccessful)
        assertEquals(true, sdk.isFavourite(token, album.id).success)
        assertEquals(listOf(album.title), sdk.getFavouriteAlbums(token).success!!.result.map { it.title })

        assertTrue(sdk.setFavourite(token, album.id, false).isSuccessful)
        assertTrue(sdk.getFavouriteAlbums(token).success!!.result.isEmpty())
    }
}

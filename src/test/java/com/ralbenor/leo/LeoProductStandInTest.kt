package com.ralbenor.leo

import android.app.Application
import com.android.volley.toolbox.BasicNetwork
import com.android.volley.toolbox.HurlStack
import com.android.volley.toolbox.NoCache
import com.common.ralbenor.ProductIdentity
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.logging.LogLevel
import com.prirador.domain.telemetry.InAppLogger
import com.ralbenor.nstream.until
import com.ralbenor.leoapi.domain.LeoApi
import com.ralbenor.leoapi.domain.Response
import com.ralbenor.leoapi.domain.entities.network.Network
import com.ralbenor.leoapi.domain.entities.network.NetworkInterfaceType
import com.ralbenor.types.IpAddress
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import standin.streamer.StreamerStandIn

/** A LeoProduct built as the app builds it for a product at 127.0.0.1: reads, changes and hears the stand-in's volume. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LeoProductStandInTest {

    private fun <T> pump(block: suspend () -> Response<T>): T {
        val job = CoroutineScope(Dispatchers.IO).async { block() }
        until { job.isCompleted }
        return (job.getCompleted() as Response.Result<T>).content
    }

    /** Builds a LeoProduct as the app does, for a product at 127.0.0.1 with the stand-in behind it. */
    private fun withProduct(test: (StreamerStandIn, LeoProduct) -> Unit) {
        val standIn = StreamerStandIn(port = LeoProduct.DEFAULT_PORT, setupPort = -1, productName = "Test Streamer").start()
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        val ip = IpAddress("127.0.0.1")
        val queue = com.android.volley.RequestQueue(NoCache(), BasicNetwork(HurlStack())).apply { start() }
        val api = LeoApi.Factory.create(queue, Dispatchers.IO)
        val id: ProductId = ProductIdentity("udid-127.0.0.1")
        val logger = object : InAppLogger {
            override fun log(group: String, productId: ProductId, message: CharSequence, level: LogLevel) {}
            override fun log(group: String, message: CharSequence, level: LogLevel) {}
        }
        try {
            val connector = SSENotificationManager(id, ip, LeoProduct.DEFAULT_PORT, scope, Dispatchers.IO, logger)
            assertTrue(connector.startListening())
            test(standIn, LeoProduct(RuntimeEnvironment.getApplication(), id, pump { api.system.get(ip) },
                pump { api.network.get(ip) }, pump { api.power.get(ip) }, ip, connector, Dispatchers.IO))
            connector.pause()
        } finally {
            scope.cancel()
            queue.stop()
            standIn.stop()
        }
    }

    @Test
    fun readsChangesAndHearsVolume() = withProduct { standIn, leo ->
        var done = false
        leo.LEVELS.ensureComplete { _, _ -> done = true }
        until { done }
        assertEquals(20L, leo.LEVELS.volume)

        leo.LEVELS.beginBackgroundUpdating()
        var error: Throwable? = Throwable()
        leo.LEVELS.setVolume(42L) { _, e -> error = e }
        until { error == null }
        assertEquals("42", standIn["levels"]!!["volume"])
        standIn.change("levels", mapOf("volume" to "30"))
        until { leo.LEVELS.volume == 30L }
    }

    /** Bluetooth pairing, an artist's albums, a new playlist from an album and the play queue. */
    @Test
    fun pairsFindsAlbumsMakesPlaylistAndQueues() = withProduct { standIn, leo ->
        leo.BLUETOOTH.beginBackgroundUpdating()
        leo.BLUETOOTH.pair(null)
        until { leo.BLUETOOTH.isInPairMode }
        leo.BLUETOOTH.stopPair(null)
        until { leo.BLUETOOTH.connectionState == LeoInputBluetooth.ConnectionState.Idle }

        var albums: List<LeoAlbum>? = null
        LeoArtist("artists/2", "Artist 2", leo).getAlbums(0, 0, null, arrayOf(LeoAlbum.TITLE_ASCENDING)) { list, _, _, _ -> albums = list }
        until { albums != null }
        assertEquals(listOf("Album 2"), albums!!.map { it.name })

        var made: Boolean? = null
        leo.PLAYLISTS.newPlaylist("Mix", albums!![0]) { ok, _ -> made = ok }
        until { made != null }
        var listed = false
        leo.PLAYLISTS.ensureComplete({ _, _ -> listed = true }, true)
        until { listed }
        assertTrue(leo.PLAYLISTS.playlistsList.any { it.name == "Mix" })

        var played: Boolean? = null
        leo.PLAY_QUEUE.playAlbum(albums!![0]) { ok, _ -> played = ok }
        until { played != null }
        assertEquals("2", standIn["nowplaying"]!!["transportState"])
        var complete = false
        leo.PLAY_QUEUE.ensureComplete({ _, _ -> complete = true }, true)
        until { complete }
        assertEquals(3, leo.PLAY_QUEUE.size())
    }

    /** Devices not yet loaded have no location; they sort by name, under one title. */
    @Test
    fun sortsDevicesWithoutLocation() {
        val rows = LeoDevices.sortedRowsForFilesystems(mutableListOf(LeoDisk("devices/b", "B", null), LeoDisk("devices/a", "A", null)))
        assertEquals(listOf("A", "B"), rows.filter { it.ussi != LeoDevice.TITLE }.map { it.name })
    }

    /** A change that names no favourites keeps the list read before. */
    @Test
    fun keepsFavouritesOnAChange() = withProduct { _, leo ->
        var done = false
        leo.FAVOURITES.ensureComplete({ _, _ -> done = true }, true)
        until { done && leo.FAVOURITES.favouritesList.size == 1 }
        leo.FAVOURITES.updateDataFromJSON(JSONObject("{\"version\":\"1.4.0\"}"))
        assertEquals(listOf("Station One"), leo.FAVOURITES.favouritesList.map { it.name })
    }

    /** A firmware update's progress told as a percent alone is that percent. */
    @Test
    fun updateProgressAsPercent() {
        val update = LeoUpdate("update", "", null)
        update.updateDataFromJSON(JSONObject("{\"state\":\"3\",\"percent\":\"40\"}"))
        assertEquals(40, update.percent)
    }

    /** An album's release date given in UTC ("Z") is that instant, whatever the phone's zone. */
    @Test
    fun albumDateInUtc() {
        val zone = java.util.TimeZone.getDefault()
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Asia/Tokyo"))
        try {
            val album = LeoAlbum(JSONObject("{\"ussi\":\"albums/1\",\"dateReleased\":\"2020-01-01T00:00:00Z\"}"))
            assertEquals(1577836800000L, album.dateReleased.time)
        } finally {
            java.util.TimeZone.setDefault(zone)
        }
    }

    /** A product on a wired network takes its wired interface as the current one. */
    @Test
    fun wiredNetworkIsCurrent() {
        val network = LeoNetwork(null, object : Network {
            override val friendlyName = "Room"
            override val current = NetworkInterfaceType.Wired
            override val workgroup = ""
            override val sambaSmb1: Boolean? = null
            override val shareUserName: String? = null
            override val sharePassword: String? = null
            override val shareIndexNames: String? = null
        })
        assertEquals("network/wired", network.current)
    }

    /** A meta collection keeps the date, refresh state and user edits the product sends. */
    @Test
    fun metaCollectionKeepsItsProperties() {
        val meta = LeoMetaCollection(JSONObject("{\"ussi\":\"meta/1\",\"dateUpdated\":\"2020-01-01\",\"metaRefreshState\":\"2\",\"metaUserEdits\":\"1\"}"))
        assertEquals("2020-01-01", meta.dateUpdated)
        assertEquals(2.toShort(), meta.metaRefreshState)
        assertTrue(meta.isMetaUserEdits)
    }
}

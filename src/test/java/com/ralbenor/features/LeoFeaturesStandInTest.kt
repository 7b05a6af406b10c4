package com.ralbenor.features

import android.app.Application
import com.android.volley.toolbox.BasicNetwork
import com.android.volley.toolbox.HurlStack
import com.android.volley.toolbox.NoCache
import com.common.ralbenor.ProductIdentity
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.logging.LogLevel
import com.prirador.domain.telemetry.InAppLogger
import com.ralbenor.nstream.until
import com.ralbenor.leo.LeoAlarms
import com.ralbenor.leo.LeoProduct
import com.ralbenor.leo.SSENotificationManager
import com.ralbenor.leoapi.domain.LeoApi
import com.ralbenor.leoapi.domain.Response
import com.ralbenor.types.IpAddress
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import standin.streamer.StreamerStandIn

/** Through the product client the alarm model uses: an alarm added reads back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LeoFeaturesStandInTest {

    private fun <T> pump(block: suspend () -> Response<T>): T {
        val job = CoroutineScope(Dispatchers.IO).async { block() }
        until { job.isCompleted }
        return (job.getCompleted() as Response.Result<T>).content
    }

    private fun withLeo(block: (LeoProduct, StreamerStandIn) -> Unit) {
        val standIn = StreamerStandIn(port = LeoProduct.DEFAULT_PORT, setupPort = -1).start()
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
            block(LeoProduct(RuntimeEnvironment.getApplication(), id, pump { api.system.get(ip) },
                pump { api.network.get(ip) }, pump { api.power.get(ip) }, ip, connector, Dispatchers.IO), standIn)
        } finally {
            scope.cancel()
            queue.stop()
            standIn.stop()
        }
    }

    @Test
    fun systemWithAWronglyTypedFieldReadsAsAFailure() {
        val standIn = StreamerStandIn(port = LeoProduct.DEFAULT_PORT, setupPort = -1).start()
        val queue = com.android.volley.RequestQueue(NoCache(), BasicNetwork(HurlStack())).apply { start() }
        try {
            standIn.change("system", mapOf("variant" to ""))
            val job = CoroutineScope(Dispatchers.IO).async { LeoApi.Factory.create(queue, Dispatchers.IO).system.get(IpAddress("127.0.0.1")) }
            until { job.isCompleted }
            assertTrue(job.getCompleted() is Response.Failed)
        } finally {
            queue.stop()
            standIn.stop()
        }
    }

    @Test
    fun addedAlarmReadsBack() = withLeo { leo, _ ->
        var added: Boolean? = null
        leo.ALARMS.createAlarm("Morning", "favourites/1", 30, 7, 15, 31) { ok, _ -> added = ok }
        until { added != null }
        assertEquals(true, added)

        val alarms = LeoAlarms(leo)
        var listed = false
        alarms.ensureComplete { _, _ -> listed = true }
        until { listed }
        val alarm = alarms.getAlarm(alarms.childrenList.single { it.name == "Morning" }.ussi)
        var read = false
        alarm.ensureComplete { _, _ -> read = true }
        until { read }
        assertEquals("favourites/1", alarm.source)
        assertEquals(30.toShort(), alarm.volume)
        assertEquals("07:15:00", alarm.time.split(' ')[4])
    }
}

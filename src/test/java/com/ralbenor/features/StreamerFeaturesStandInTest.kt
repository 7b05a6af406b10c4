package com.ralbenor.features

import com.ralbenor.leolib.data.LeoInstance
import com.ralbenor.nstream.device.leolib.RadioManagerImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import standin.streamer.StreamerStandIn

/** The user station screen's manager against a stand-in streamer at 127.0.0.1. */
class StreamerFeaturesStandInTest {

    private fun withLeo(block: suspend (LeoInstance, CoroutineScope) -> Unit) = runBlocking {
        val standIn = StreamerStandIn(port = 0, setupPort = -1).start()
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        val leo = LeoInstance("127.0.0.1", standIn.boundPort, scope)
        try { leo.startSSE(); block(leo, scope) } finally { leo.stopSSE(); scope.cancel(); standIn.stop() }
    }

    @Test
    fun addedUserStationAppearsInRadio() = withLeo { leo, _ ->
        val radio = RadioManagerImpl(leo)
        assertTrue(radio.addUserStation("http://127.0.0.1/jazz", "Jazz", "Jazz", "Here", null, null, null))
        val content = withTimeout(10_000) {
            radio.getDirectoryContentFlow("User stations", "inputs/radio/user").first { c -> c.content.any { it.name == "Jazz" } }
        }
        val station = content.content.first { it.name == "Jazz" }
        assertEquals("http://127.0.0.1/jazz", radio.getStationDetails(station.ussi)!!.stationKey)
    }
}

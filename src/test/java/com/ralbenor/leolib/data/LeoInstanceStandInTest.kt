package com.ralbenor.leolib.data

import com.ralbenor.leolib.data.adapters.BooleanAdapter
import com.ralbenor.leolib.data.adapters.NullableBooleanAdapter
import com.ralbenor.leolib.data.model.Event
import com.ralbenor.leolib.data.model.shared.TrackDTO
import com.ralbenor.nstream.device.leolib.SleepTimerManagerImpl
import com.squareup.moshi.Moshi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import standin.streamer.StreamerStandIn

/** A streamer added by IP 127.0.0.1, reached through LeoInstance: /system, a volume change and its event. */
class LeoInstanceStandInTest {

    @Test
    fun readsSystemChangesVolumeAndReceivesItsEvent() = runBlocking {
        val standIn = StreamerStandIn(port = 0, setupPort = -1, productName = "Test Streamer").start()
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        val leo = LeoInstance("127.0.0.1", standIn.boundPort, scope)
        try {
            assertEquals("Test Streamer", leo.systemAPI.details().body()!!.name)
            assertEquals(20, withTimeout(10_000) { leo.volumeDetails.flow.first() }.volume)

            val started = async(start = CoroutineStart.UNDISPATCHED) { leo.sseEvents.first { it is Event.Started } }
            leo.startSSE()
            withTimeout(10_000) { started.await() }
            val event = async(start = CoroutineStart.UNDISPATCHED) {
                leo.sseEvents.first { it is Event.Data && it.sse.ussi == "levels" } as Event.Data
            }
            assertTrue(leo.levelsAPI.setVolume("levels", 42).isSuccessful)

            assertEquals("42", withTimeout(10_000) { event.await() }.sse.parameters["volume"])
            assertEquals(42, withTimeout(10_000) { leo.volumeDetails.flow.first { it.volume == 42 } }.volume)
            assertEquals(42, leo.levelsAPI.levels().body()!!.volume)
        } finally {
            leo.stopSSE()
            scope.cancel()
            standIn.stop()
        }
    }

    /** A track queued through the inputs API: the play queue's size follows the streamer's event. */
    @Test
    fun playQueueSizeFollowsItsEvent() = runBlocking {
        val standIn = StreamerStandIn(port = 0, setupPort = -1).start()
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        val leo = LeoInstance("127.0.0.1", standIn.boundPort, scope)
        try {
            assertEquals(0, withTimeout(10_000) { leo.playqueueDetails.flow.first() }.playqueueSize)
            val started = async(start = CoroutineStart.UNDISPATCHED) { leo.sseEvents.first { it is Event.Started } }
            leo.startSSE()
            withTimeout(10_000) { started.await() }
            val track = TrackDTO("tracks/11", "", "Artist 1", "Album 1", "", "", "", "Track 1.1", "object.track.leo")
            assertTrue(leo.inputsAPI.queueTrack(tracks = listOf(track)).isSuccessful)
            assertEquals(1, withTimeout(10_000) { leo.playqueueDetails.flow.first { it.playqueueSize == 1 } }.playqueueSize)
        } finally {
            leo.stopSSE()
            scope.cancel()
            standIn.stop()
        }
    }

    /** A sleep timer started through the app's manager: the alarms patched by its event keep their ussi and class. */
    @Test
    fun sleepTimerEventKeepsTheAlarmsUssi() = runBlocking {
        val standIn = StreamerStandIn(port = 0, setupPort = -1).start()
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        val leo = LeoInstance("127.0.0.1", standIn.boundPort, scope)
        try {
            assertEquals("alarms", withTimeout(10_000) { leo.alarmsDetails.flow.first() }.ussi)
            val started = async(start = CoroutineStart.UNDISPATCHED) { leo.sseEvents.first { it is Event.Started } }
            leo.startSSE()
            withTimeout(10_000) { started.await() }
            SleepTimerManagerImpl(leo, scope).startTimer(600)
            val alarms = withTimeout(10_000) { leo.alarmsDetails.flow.first { it.sleepActive } }
            assertEquals("alarms" to "object.alarms", alarms.ussi to alarms.className)
        } finally {
            leo.stopSSE()
            scope.cancel()
            standIn.stop()
        }
    }

    @Test
    fun numericOneReadsAsTrue() {
        assertEquals(true, Moshi.Builder().add(BooleanAdapter()).build().adapter(Boolean::class.java).fromJson("1"))
        val nullable = Moshi.Builder().add(NullableBooleanAdapter()).build().adapter(Boolean::class.javaObjectType)
        assertEquals(true, nullable.fromJson("1"))
        assertEquals(false, nullable.fromJson("0"))
    }
}

/*
 * Pings one product on a repeating coroutine and publishes, through a StateFlow that starts true,
 * whether it answered with the expected ProductId. The loop starts at construction and pings once
 * checkInterval seconds have passed since lastCheck. activeAt, called directly or after a
 * successful ping, resets lastCheck and so pushes the next ping back. hibernate cancels the loop,
 * and wake restarts it with an immediate ping.
 */
package com.ralbenor.provisioning.implementations

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.telemetry.InAppLogger
import com.ralbenor.provisioning.Heartbeat
import com.ralbenor.provisioning.StillActive
import com.ralbenor.types.IpAddress
import com.ralbenor.types.UnixTime
import com.ralbenor.types.UnixTimeImpl

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class HeartbeatImpl(private val scope: CoroutineScope,
                    private val productId: ProductId,
                    private val ipAddress: IpAddress,
                    private val logger: InAppLogger,
                    private val ping:suspend(IpAddress)->ProductId?): Heartbeat,StillActive {

    override fun isReachable(): MutableStateFlow<Boolean> = isReachable
    private val isReachable = MutableStateFlow(true)
    private var lastCheck : UnixTime = UnixTimeImpl.now
    private var checkInterval : Long = 5 // seconds

    private val logGroup = "HEARTBEAT"

    /**
     * Declared after the fields the loop reads, so they are set before the loop starts.
     */
    private var job: Job = createHeatbeatJob()

    override fun activeAt(time: UnixTime) {
        isReachable.value = true
        lastCheck = UnixTimeImpl.now
    }

    override fun wake() {
        if (!job.isActive) {
            logger.log(logGroup,productId,"WAKE: ${ipAddress.value}")
            scope.launch {
                check()
            }
            job = createHeatbeatJob()
        }
    }

    private fun createHeatbeatJob() = scope.launch(Dispatchers.IO) {
        while (true){
            // Example: 2 seconds since lastCheck gives 5 - 2 = 3 seconds of delay.
            val delay = checkInterval - (UnixTimeImpl.now - lastCheck).secondsSinceEpoch
            delay(delay*1000)
            // Rechecked because activeAt may have moved lastCheck during the delay; if it did, the
            // loop just waits again.
            if(UnixTimeImpl.now >= lastCheck + checkInterval){
                check()
            }
        }
    }

    override fun hibernate() {
        logger.log(logGroup,productId,"HIBERNATE: ${ipAddress.value}")
        job.cancel()
    }

    private suspend fun check() {
        val result = ping(ipAddress)
        if (result == productId) {
            activeAt(UnixTimeImpl.now)
        } else {
            // A null or different ProductId counts as unreachable; lastCheck still advances, so
            // the next ping waits a full interval.
            logger.log(logGroup,productId,"UNREACHABLE: ${ipAddress.value}")
            isReachable.value = false
            lastCheck = UnixTimeImpl.now
        }
    }

}

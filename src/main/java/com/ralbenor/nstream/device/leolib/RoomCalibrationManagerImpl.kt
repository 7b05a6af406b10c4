/*
 * Adapts a LeoInstance's room-EQ and room-calibration data and commands to the
 * RoomCalibrationManager interface. On the read side, each flow maps the library's detail objects
 * into domain entities. On the write side, most commands are launched fire-and-forget on
 * modelScope, while the suspend ones let the caller wait for the device call. startCalibration and
 * stopCalibration share one keep-alive Job: start replaces it and stop cancels it before sending
 * the stop command.
 */
package com.ralbenor.nstream.device.leolib

import com.prirador.domain.entities.roomcalibration.CalibrationDetails
import com.prirador.domain.entities.roomcalibration.PhaseDetails
import com.prirador.domain.entities.roomcalibration.ProfileDetails
import com.prirador.domain.entities.roomcalibration.RoomCalState
import com.prirador.domain.entities.roomcalibration.RoomEQState
import com.ralbenor.leolib.data.LeoInstance
import com.ralbenor.naimproduct.model.leolib.RoomCalibrationManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch

class RoomCalibrationManagerImpl(
    private val leoInstance: LeoInstance,
    private val modelScope: CoroutineScope
) : RoomCalibrationManager {
    /**
     * Holds the running keep-alive coroutine. It is null until the first startCalibration and is
     * never reset to null, which is harmless because cancelling an already finished Job does
     * nothing.
     */
    private var roomCalibrationKeepAlive: Job? = null

    /**
     * merge interleaves both sources, so collectors see null after an error and then a fresh
     * non-null value on the next detail update. profileEnabled is the inverse of filtersBypass: a
     * bypass of true gives false.
     */
    override fun calibrationDetailsFlow(): Flow<CalibrationDetails?> =
        merge(
            leoInstance.roomEQDetails.flow.map {
                CalibrationDetails(
                    correctionDepth = it.correctionDepth,
                    keepAliveTimeout = it.keepAliveTimeout,
                    state = RoomEQState.fromLeoLib(it.state),
                    profileEnabled = !it.filtersBypass,
                    calibrationProfiles = it.calibrationProfiles.map { profile -> profile.ussi },
                    currentProfile = it.current
                )
            },
            // an error clears the calibration details
            leoInstance.roomEQDetails.errorFlow.map { null }
        )

    /**
     * A per-profile flow keyed by ussi. Each distance is wrapped in a list with left before right,
     * so backWallDistances is [left, right]. Separation and listener distances become
     * single-element lists, and the listener list holds only the left value.
     */
    override fun profileDetailsFlow(ussi: String): Flow<ProfileDetails> =
        leoInstance.roomCalProfileDetails(ussi).flow.map {
            ProfileDetails(
                phaseCount = it.phaseCount,
                phaseIndex = it.phaseIndex,
                phaseUssi = it.phaseUssi,
                stepCount = it.stepCount,
                stepIndex = it.stepIndex,
                stepProperty = it.stepProperty,
                backWallDistances = listOf(it.distanceLBackWall, it.distanceRBackWall),
                sideWallDistances = listOf(it.distanceLSideWall, it.distanceRSideWall),
                separationDistance = listOf(it.distanceSeparation),
                listenerDistance = listOf(it.distanceLListener),
                state = RoomCalState.fromLeoLib(it.state)
            )
        }

    /**
     * Min, max and increment pass through unchanged. The six centre keys are fixed, and mapOf
     * keeps them in insertion order, centre0 to centre5.
     */
    override fun centrePhaseDetailsFlow(ussi: String): Flow<PhaseDetails> =
        leoInstance.roomCalPhaseCentreDetails(ussi).flow.map {
            PhaseDetails(
                minimum = it.minimum,
                maximum = it.maximum,
                increment = it.increment,
                stepProperties = mapOf(
                    "centre0" to it.centre0,
                    "centre1" to it.centre1,
                    "centre2" to it.centre2,
                    "centre3" to it.centre3,
                    "centre4" to it.centre4,
                    "centre5" to it.centre5
                )
            )
        }

    /**
     * Same shape as the centre phase, but with eight fixed keys, tonal0 to tonal7.
     */
    override fun tonalPhaseDetailsFlow(ussi: String): Flow<PhaseDetails> =
        leoInstance.roomCalPhaseTonalDetails(ussi).flow.map {
            PhaseDetails(
                minimum = it.minimum,
                maximum = it.maximum,
                increment = it.increment,
                stepProperties = mapOf(
                    "tonal0" to it.tonal0,
                    "tonal1" to it.tonal1,
                    "tonal2" to it.tonal2,
                    "tonal3" to it.tonal3,
                    "tonal4" to it.tonal4,
                    "tonal5" to it.tonal5,
                    "tonal6" to it.tonal6,
                    "tonal7" to it.tonal7
                )
            )
        }

    /**
     * Returns before the request completes, so the caller gets no result or error from it.
     */
    override fun createCalibration() {
        modelScope.launch { leoInstance.roomCorrectionAPI.createProfile() }
    }

    override fun deleteCalibration(ussi: String) {
        modelScope.launch { leoInstance.roomCorrectionAPI.deleteProfile(ussi) }
    }

    /**
     * The interface takes an Int but the device API takes a Float, so 3 is sent as 3.0f.
     */
    override suspend fun setCalibrationDepth(depth: Int) {
        leoInstance.roomCorrectionAPI.setCorrectionDepth(depth.toFloat())
    }

    /**
     * Inverts the value, mirroring calibrationDetailsFlow: enabled true sends a bypass of false.
     */
    override suspend fun toggleProfileEnabled(enabled: Boolean) {
        leoInstance.roomCorrectionAPI.setFiltersBypass(!enabled)
    }

    /**
     * Both calls run in one coroutine, so the right distance is sent only after the left call
     * returns.
     */
    override fun setBackWallDistances(ussi: String, leftDistance: Int, rightDistance: Int) {
        modelScope.launch {
            leoInstance.roomCorrectionAPI.setDistanceLeftBackWall(ussi, leftDistance)
            leoInstance.roomCorrectionAPI.setDistanceRightBackWall(ussi, rightDistance)
        }
    }

    override fun setSideWallDistances(ussi: String, leftDistance: Int, rightDistance: Int) {
        modelScope.launch {
            leoInstance.roomCorrectionAPI.setDistanceLeftSideWall(ussi, leftDistance)
            leoInstance.roomCorrectionAPI.setDistanceRightSideWall(ussi, rightDistance)
        }
    }

    override fun setBetweenDistance(ussi: String, distance: Int) {
        modelScope.launch {
            leoInstance.roomCorrectionAPI.setDistanceSeparation(ussi, distance)
        }
    }

    /**
     * Only the left listener distance is sent, matching the single listenerDistance value read
     * back in profileDetailsFlow.
     */
    override fun setListeningPointDistance(ussi: String, distance: Int) {
        modelScope.launch {
            leoInstance.roomCorrectionAPI.setDistanceLeftListener(ussi, distance)
        }
    }

    override fun setKeepAliveTimeout(seconds: Int) {
        modelScope.launch {
            leoInstance.roomCorrectionAPI.setKeepAliveTimeout(seconds)
        }
    }

    override fun startCalibration(ussi: String) {
        // The job is kept so stopCalibration can cancel the keep-alive loop; each call cancels and
        // replaces the previous one.
        roomCalibrationKeepAlive?.cancel()
        // The order is: start calibration, start the test tone, then send a keepAlive every 4000
        // ms, with the first one sent right away. Over ten seconds that gives calls near 0, 4 and
        // 8 s, plus call time. The loop ends only on cancellation, which delay observes.
        roomCalibrationKeepAlive = modelScope.launch {
            leoInstance.roomCorrectionAPI.startCalibration(ussi)
            leoInstance.roomCorrectionAPI.startTestTone(ussi)

            while (true) {
                leoInstance.roomCorrectionAPI.keepAlive(ussi)
                delay(KEEP_ALIVE_INTERVAL_MILLIS)
            }
        }
    }

    /**
     * Cancels the loop whatever ussi it was started with. The stop command needs its own coroutine
     * because the keep-alive job has just been cancelled.
     */
    override fun stopCalibration(ussi: String) {
        roomCalibrationKeepAlive?.cancel()
        modelScope.launch {
            leoInstance.roomCorrectionAPI.stopCalibration(ussi)
        }
    }

    /**
     * Runs in the caller's coroutine. The result of nextCalibrationStep is ignored, so the tone
     * starts even if the step fails.
     */
    override suspend fun startTonalCalibration(ussi: String) {
        // move the calibration on to the next step, then play the test tone
        leoInstance.roomCorrectionAPI.nextCalibrationStep(ussi)
        leoInstance.roomCorrectionAPI.startTestTone(ussi)
    }

    override fun startTestTone(ussi: String) {
        modelScope.launch {
            leoInstance.roomCorrectionAPI.startTestTone(ussi)
        }
    }

    override fun stopTestTone(ussi: String) {
        modelScope.launch {
            leoInstance.roomCorrectionAPI.stopTestTone(ussi)
        }
    }

    /**
     * Reports only the response's isSuccessful flag and catches nothing here.
     */
    override suspend fun nextCalibrationStep(ussi: String): Boolean {
        return leoInstance.roomCorrectionAPI.nextCalibrationStep(ussi).isSuccessful
    }

    override suspend fun previousCalibrationStep(ussi: String): Boolean {
        return leoInstance.roomCorrectionAPI.prevCalibrationStep(ussi).isSuccessful
    }

    /**
     * Wraps the value in a one-entry map, such as "centre2" to 5, matching the step keys built in
     * the phase flows.
     */
    override fun setPhaseProperty(ussi: String, property: String, value: Int) {
        modelScope.launch {
            leoInstance.roomCorrectionAPI.setPhaseProperty(ussi, mapOf(Pair(property, value)))
        }
    }

    companion object {
        /**
         * Interval between calibration keep alive calls while a calibration is running
         */
        private const val KEEP_ALIVE_INTERVAL_MILLIS = 4000L
    }
}

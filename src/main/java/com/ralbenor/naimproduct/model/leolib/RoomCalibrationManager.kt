/*
 * Declares room calibration. Nullable detail flows cover the calibration, a profile, and its
 * centre and tonal phases. Calls create a calibration, set distances, step through it, play test
 * tones, run it and delete it. Each call's ussi names what it acts on.
 */
package com.ralbenor.naimproduct.model.leolib

import com.prirador.domain.entities.roomcalibration.CalibrationDetails
import com.prirador.domain.entities.roomcalibration.PhaseDetails
import com.prirador.domain.entities.roomcalibration.ProfileDetails
import kotlinx.coroutines.flow.Flow

interface RoomCalibrationManager {

    fun calibrationDetailsFlow(): Flow<CalibrationDetails?>
    fun profileDetailsFlow(ussi: String): Flow<ProfileDetails?>
    fun centrePhaseDetailsFlow(ussi: String): Flow<PhaseDetails?>
    fun tonalPhaseDetailsFlow(ussi: String): Flow<PhaseDetails?>

    fun createCalibration()
    fun setKeepAliveTimeout(seconds: Int)

    /**
     * Setting depth and toggling the profile suspend, unlike the distance setters below.
     */
    suspend fun setCalibrationDepth(depth: Int)

    suspend fun toggleProfileEnabled(enabled: Boolean)

    fun setListeningPointDistance(ussi: String, distance: Int)
    fun setSideWallDistances(ussi: String, leftDistance: Int, rightDistance: Int)
    fun setBackWallDistances(ussi: String, leftDistance: Int, rightDistance: Int)
    fun setBetweenDistance(ussi: String, distance: Int)

    /**
     * The two stepping calls suspend and return a Boolean, which no other setter here does.
     */
    suspend fun nextCalibrationStep(ussi: String): Boolean
    suspend fun previousCalibrationStep(ussi: String): Boolean

    /**
     * startTestTone and stopTestTone form a pair for the same ussi.
     */
    fun startTestTone(ussi: String)
    fun stopTestTone(ussi: String)

    fun setPhaseProperty(ussi: String, property: String, value: Int)
    fun startCalibration(ussi: String)

    /**
     * Only the tonal start suspends; startCalibration and stopCalibration do not.
     */
    suspend fun startTonalCalibration(ussi: String)

    fun stopCalibration(ussi: String)

    fun deleteCalibration(ussi: String)
}

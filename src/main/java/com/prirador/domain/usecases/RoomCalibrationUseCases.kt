/*
 * Drives room calibration of a product. Suspending calls create, delete and step through a
 * calibration, and plain setters push distances and phase properties. Flows report calibration,
 * profile and phase details back. Most calls identify the calibration by a ussi string alongside
 * the ProductId. A few product-wide calls, such as createCalibration, setCalibrationDepth and
 * calibrationDetailsFlow, take only the product.
 */
package com.prirador.domain.usecases

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.roomcalibration.CalibrationDetails
import com.prirador.domain.entities.roomcalibration.PhaseDetails
import com.prirador.domain.entities.roomcalibration.ProfileDetails

import kotlinx.coroutines.flow.Flow

interface RoomCalibrationUseCases {
    suspend fun toggleProfileEnabled(productId: ProductId, enabled: Boolean)
    suspend fun createCalibration(productId: ProductId)
    suspend fun deleteCalibration(productId: ProductId, ussi: String)
    suspend fun setCalibrationDepth(productId: ProductId, depth: Int)
    /**
     * The step calls return a Boolean the caller must check, unlike the other suspending commands,
     * which return nothing.
     */
    suspend fun nextCalibrationStep(productId: ProductId, ussi: String): Boolean
    suspend fun previousCalibrationStep(productId: ProductId, ussi: String): Boolean
    /**
     * The timeout is given in seconds, and the call does not suspend.
     */
    fun setKeepAliveTimeout(productId: ProductId, seconds: Int)

    fun setListeningPointDistance(productId: ProductId, ussi: String, distance: Int)
    /**
     * Side and back wall setters take the left and right distances together in one call, both as
     * plain Ints.
     */
    fun setSideWallDistances(productId: ProductId, ussi: String, leftDistance: Int, rightDistance: Int)
    fun setBackWallDistances(productId: ProductId, ussi: String, leftDistance: Int, rightDistance: Int)
    fun setBetweenDistance(productId: ProductId, ussi: String, distance: Int)
    fun hasRoomCorrectionCapability(productId: ProductId): Boolean
    suspend fun startTonalCalibration(productId: ProductId, ussi: String)
    fun setPhaseProperty(productId: ProductId, ussi: String, property: String, value: Int)

    /**
     * Test tone and calibration each come as start/stop pairs keyed by the same ProductId and
     * ussi.
     */
    fun startTestTone(productId: ProductId, ussi: String)
    fun stopTestTone(productId: ProductId, ussi: String)

    fun startCalibration(productId: ProductId, ussi: String)
    fun stopCalibration(productId: ProductId, ussi: String)

    /**
     * Every details flow emits nullable values, so subscribers must handle null. The centre and
     * tonal phase flows share the PhaseDetails type.
     */
    fun calibrationDetailsFlow(productId: ProductId): Flow<CalibrationDetails?>
    fun profileDetailsFlow(productId: ProductId, ussi: String): Flow<ProfileDetails?>
    fun centrePhaseDetailsFlow(productId: ProductId, ussi: String): Flow<PhaseDetails?>
    fun tonalPhaseDetailsFlow(productId: ProductId, ussi: String): Flow<PhaseDetails?>
}

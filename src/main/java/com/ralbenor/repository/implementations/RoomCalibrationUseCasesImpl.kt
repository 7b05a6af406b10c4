/*
 * Exposes room-calibration use cases for a product by looking up its calibration manager in the
 * NaimProducts repository on every call and forwarding to it. Read-side methods return the
 * manager's flows of calibration, profile and phase details, keyed by ussi. Write-side methods
 * pass distances, depth, phase properties and step commands straight through. Four suspend
 * mutators (create, delete, depth and profile toggle) run inside one shared RateLimiter, while the
 * rest call the manager directly. No manager is cached, so for a product with no manager every
 * call except the capability check throws.
 */
package com.ralbenor.repository.implementations

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.roomcalibration.CalibrationDetails
import com.prirador.domain.entities.roomcalibration.PhaseDetails
import com.prirador.domain.entities.roomcalibration.ProfileDetails
import com.prirador.domain.usecases.RoomCalibrationUseCases
import com.ralbenor.naimproduct.model.ProductFeature
import com.ralbenor.naimproduct.model.leolib.RoomCalibrationManager
import com.ralbenor.naimproductrepository.models.NaimProducts
import com.ralbenor.util.RateLimiter
import kotlinx.coroutines.flow.Flow

class RoomCalibrationUseCasesImpl(
    private val repo: NaimProducts,
) : RoomCalibrationUseCases {

    /**
     * One limiter instance serves createCalibration, deleteCalibration, setCalibrationDepth and
     * toggleProfileEnabled, so their calls share the same limiter whichever method or product
     * issued them.
     */
    private val depthRateLimiter = RateLimiter(300L, true)

    /**
     * Reads only the product's feature set and never resolves the calibration manager, so it does
     * not reach the checkNotNull below.
     */
    override fun hasRoomCorrectionCapability(productId: ProductId): Boolean {
        return repo.getFeaturesForProduct(productId).hasFeature(ProductFeature.RoomCorrection)
    }

    /**
     * checkNotNull throws IllegalStateException when the repository has no manager for the
     * product; each public method below relies on this instead of handling null itself.
     */
    private fun getRoomCalibrationManager(productId: ProductId): RoomCalibrationManager {
        return checkNotNull(repo.getLeoLibRoomCalibrationManager(productId))
    }

    /**
     * The manager is resolved when the flow is requested, not when it is collected, so a missing
     * manager fails at this call.
     */
    override fun calibrationDetailsFlow(productId: ProductId): Flow<CalibrationDetails?> =
        getRoomCalibrationManager(productId).calibrationDetailsFlow()

    override fun profileDetailsFlow(productId: ProductId, ussi: String): Flow<ProfileDetails?> =
        getRoomCalibrationManager(productId).profileDetailsFlow(ussi)

    override fun centrePhaseDetailsFlow(productId: ProductId, ussi: String): Flow<PhaseDetails?> =
        getRoomCalibrationManager(productId).centrePhaseDetailsFlow(ussi)

    override fun tonalPhaseDetailsFlow(productId: ProductId, ussi: String): Flow<PhaseDetails?> =
        getRoomCalibrationManager(productId).tonalPhaseDetailsFlow(ussi)

    override suspend fun createCalibration(productId: ProductId) {
        depthRateLimiter.send {
            getRoomCalibrationManager(productId).createCalibration()
        }
    }

    override suspend fun deleteCalibration(productId: ProductId, ussi: String) {
        depthRateLimiter.send {
            getRoomCalibrationManager(productId).deleteCalibration(ussi)
        }
    }

    /**
     * The depth is passed to the manager unchanged, with no range check here.
     */
    override suspend fun setCalibrationDepth(productId: ProductId, depth: Int) {
        depthRateLimiter.send {
            getRoomCalibrationManager(productId).setCalibrationDepth(depth)
        }
    }

    override suspend fun toggleProfileEnabled(productId: ProductId, enabled: Boolean) {
        depthRateLimiter.send {
            getRoomCalibrationManager(productId).toggleProfileEnabled(enabled)
        }
    }

    /**
     * The distance setters and the start/stop controls below are plain forwarders that bypass the
     * rate limiter.
     */
    override fun setBackWallDistances(productId: ProductId, ussi: String, leftDistance: Int, rightDistance: Int) {
        getRoomCalibrationManager(productId).setBackWallDistances(ussi, leftDistance, rightDistance)
    }

    override fun setSideWallDistances(productId: ProductId, ussi: String, leftDistance: Int, rightDistance: Int) {
        getRoomCalibrationManager(productId).setSideWallDistances(ussi, leftDistance, rightDistance)
    }

    override fun setBetweenDistance(productId: ProductId, ussi: String, distance: Int) {
        getRoomCalibrationManager(productId).setBetweenDistance(ussi, distance)
    }

    override fun setListeningPointDistance(productId: ProductId, ussi: String, distance: Int) {
        getRoomCalibrationManager(productId).setListeningPointDistance(ussi, distance)
    }

    override fun setKeepAliveTimeout(productId: ProductId, seconds: Int) {
        getRoomCalibrationManager(productId).setKeepAliveTimeout(seconds)
    }

    override fun startCalibration(productId: ProductId, ussi: String) {
        getRoomCalibrationManager(productId).startCalibration(ussi)
    }

    override fun stopCalibration(productId: ProductId, ussi: String) {
        getRoomCalibrationManager(productId).stopCalibration(ussi)
    }

    /**
     * This method suspends but, unlike the four limited mutators, runs without the rate limiter.
     */
    override suspend fun startTonalCalibration(productId: ProductId, ussi: String) {
        getRoomCalibrationManager(productId).startTonalCalibration(ussi)
    }

    override fun startTestTone(productId: ProductId, ussi: String) {
        getRoomCalibrationManager(productId).startTestTone(ussi)
    }

    override fun stopTestTone(productId: ProductId, ussi: String) {
        getRoomCalibrationManager(productId).stopTestTone(ussi)
    }

    /**
     * The manager's Boolean result is returned as is, and previousCalibrationStep does the same.
     */
    override suspend fun nextCalibrationStep(productId: ProductId, ussi: String): Boolean {
        return getRoomCalibrationManager(productId).nextCalibrationStep(ussi)
    }

    override suspend fun previousCalibrationStep(productId: ProductId, ussi: String): Boolean {
        return getRoomCalibrationManager(productId).previousCalibrationStep(ussi)
    }

    override fun setPhaseProperty(productId: ProductId, ussi: String, property: String, value: Int) {
        getRoomCalibrationManager(productId).setPhaseProperty(ussi, property, value)
    }
}

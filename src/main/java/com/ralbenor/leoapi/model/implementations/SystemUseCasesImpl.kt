/*
 * Reads a device's identity and subsystem versions from its "system" HTTP endpoint, toggles its
 * first-time-setup flag and sends reboot and keep-awake commands. get fetches and decodes the
 * reply with the shared Moshi adapter, rejects replies missing any of six required fields, and
 * fills the rest with defaults into a SubSystemsImpl. setFirstTimeSetupComplete returns a
 * PendingResponse that pairs a PUT with two functions deriving updated SubSystems copies.
 * SubSystemsImpl.overwrite reuses the same adapter to merge a partial JSON update onto an existing
 * snapshot.
 */
package com.ralbenor.leoapi.model.implementations

import com.ralbenor.leoapi.domain.Acknowledgement
import com.ralbenor.leoapi.domain.LeoError
import com.ralbenor.leoapi.domain.PendingResponse
import com.ralbenor.leoapi.domain.Response
import com.ralbenor.leoapi.domain.entities.SubSystems
import com.ralbenor.leoapi.domain.entities.network.LeoModel
import com.ralbenor.leoapi.domain.usecases.SystemUseCases
import com.ralbenor.leoapi.model.FailureImpl
import com.ralbenor.leoapi.model.api.SystemEndpoint
import com.ralbenor.leoapi.model.network.RequestStrategy
import com.ralbenor.leoapi.model.network.getMoshi
import com.ralbenor.types.IpAddress
import com.squareup.moshi.JsonDataException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import org.json.JSONObject
import timber.log.Timber

/**
 * ioDispatcher is used only by setFirstTimeSetupComplete; get, reboot and keepAwake call
 * httpClient on the caller's context.
 */
internal class SystemUseCasesImpl(private val httpClient: RequestStrategy, private val ioDispatcher: CoroutineDispatcher) : SystemUseCases {
    companion object {
        /**
         * Built once for the class and shared by get and overwrite, so both decode the same
         * SystemEndpoint shape.
         */
        private val systemAdapter = getMoshi.adapter(SystemEndpoint::class.java)


        /**
         * Any code not listed gives Unknown, including the -1 that callers pass for a missing or
         * non-numeric model. For example "36" gives Nova_PE, while "abc" becomes -1 and gives
         * Unknown. Codes 1024, 1025 and 1026 all give Diva.
         */
        private fun modelForNumber(modelNumber: Int): LeoModel =
            when (modelNumber) {
                0 -> LeoModel.Generic
                1 -> LeoModel.Toradex
                16 -> LeoModel.Core
                32 -> LeoModel.Atom
                33 -> LeoModel.Star
                34 -> LeoModel.Nova
                35 -> LeoModel.AtomHeadphone
                36 -> LeoModel.Nova_PE
                256 -> LeoModel.ND5XS2
                257 -> LeoModel.NDX2
                258 -> LeoModel.ND555
                512 -> LeoModel.Muso2
                513 -> LeoModel.Qb2
                768 -> LeoModel.NSC222
                769 -> LeoModel.NSS333
                1024 -> LeoModel.Diva
                1025 -> LeoModel.Diva
                1026 -> LeoModel.Diva
                1280 -> LeoModel.UnitiCI
                else -> LeoModel.Unknown
            }
    }

    /**
     * A transport or decode failure from getRequest is passed on unchanged. The required fields
     * are checked in a fixed order and only the first missing one is reported, so a reply lacking
     * both owner and udid fails with "Missing elements: owner".
     */
    override suspend fun get(ipAddress: IpAddress): Response<SubSystems> =
        when (val endpointResponse = httpClient.getRequest(ipAddress, endpoint = "system", jsonAdapter = systemAdapter)) {
            is Response.Result -> with(endpointResponse.content) {
                if (appVer == null) {
                    Response.Failed(FailureImpl(LeoError.INVALID_RESPONSE, "Missing elements: appVer"))
                } else if (firstTimeSetupComplete == null) {
                    Response.Failed(FailureImpl(LeoError.INVALID_RESPONSE, "Missing elements: firstTimeSetupComplete"))
                } else if (hardwareSerial == null) {
                    Response.Failed(FailureImpl(LeoError.INVALID_RESPONSE, "Missing elements: hardwareSerial"))
                } else if (hardwareType == null) {
                    Response.Failed(FailureImpl(LeoError.INVALID_RESPONSE, "Missing elements: hardwareType"))
                } else if (owner == null) {
                    Response.Failed(FailureImpl(LeoError.INVALID_RESPONSE, "Missing elements: owner"))
                } else if (udid == null) {
                    Response.Failed(FailureImpl(LeoError.INVALID_RESPONSE, "Missing elements: udid"))
                } else {
                    Response.Result(SubSystemsImpl(
                        app = appVer!!,
                        armHostApp = hostAppVer ?: "",
                        armHostBsl1 = hostBSL1Ver ?: "",
                        armHostBsl2 = hostBSL2Ver ?: "",
                        build = build ?: "",
                        firstTimeSetupComplete = firstTimeSetupComplete == "1",
                        hardwareSerial = hardwareSerial!!,
                        hardwareType = hardwareType!!,
                        hostDsp = hostDSPAppVer ?: "",
                        hostZigBeeApp = if (hostZigAppVer == "0.0.0.0") "" else hostZigAppVer ?: "",
                        hostZigBeeRemote = if (hostZigRemoteVer == "0.0.0.0") "" else hostZigRemoteVer ?: "",
                        modelType = modelForNumber(model?.toIntOrNull() ?: -1),
                        owner = owner!!,
                        rootfs = rootfsVer ?: "",
                        uboot = ubootVer ?: "",
                        udid = udid!!,
                        version = version ?: "1.0.0",
                        variant = variant ?: 0)
                    )
                }
            }
            is Response.Failed -> Response.Failed(endpointResponse.failure)
        }

    /**
     * The flag is sent as a query value of "1" or "0". The first function copies a SubSystems with
     * the flag set to isComplete, and the second copies it with the opposite value. Both go
     * through the copy constructor so that data-class copy can be used on any SubSystems.
     */
    override fun setFirstTimeSetupComplete(ipAddress: IpAddress, isComplete: Boolean): PendingResponse<SubSystems> = PendingResponse(
        suspend {
            // Any exception from the PUT other than cancellation becomes an Acknowledgement.Failed
            // with UNKNOWN_ERROR, so this block throws only a CancellationException.
            try {
                withContext(ioDispatcher) {
                    httpClient.putRequest(ipAddress, endpoint = "system?firstTimeSetupComplete=${if (isComplete) "1" else "0"}")
                }
            } catch (e: CancellationException) {
                // Rethrown so that cancelling the coroutine still stops the work, instead of being
                // turned into a failed acknowledgement by the general catch below.
                throw e
            } catch (e: Exception) {
                // localizedMessage may be null, in which case the message ends in "null".
                Acknowledgement.Failed(FailureImpl(LeoError.UNKNOWN_ERROR, "Failed to perform request: ${e.localizedMessage}"))
            }
        },
        { SubSystemsImpl(it).copy(firstTimeSetupComplete = isComplete) },
        { SubSystemsImpl(it).copy(firstTimeSetupComplete = !isComplete) })

    /**
     * The reboot command is sent as a GET with a cmd query, and getRequest's result is returned
     * directly as the Acknowledgement.
     */
    override suspend fun reboot(ipAddress: IpAddress): Acknowledgement = httpClient.getRequest(ipAddress, endpoint = "system?cmd=reboot")

    /**
     * Same pattern as reboot, using the kick command.
     */
    override suspend fun keepAwake(ipAddress: IpAddress): Acknowledgement = httpClient.getRequest(ipAddress, endpoint = "system?cmd=kick")


    /**
     * Every property is a var, and the data-class copy is what the pending-response functions use
     * to change a single field.
     */
    private data class SubSystemsImpl(
        override var app: String,
        override var armHostApp: String,
        override var armHostBsl1: String,
        override var armHostBsl2: String,
        override var build: String,
        override var firstTimeSetupComplete: Boolean,
        override var hardwareSerial: String,
        override var hardwareType: String,
        override var hostDsp: String,
        override var hostZigBeeApp: String,
        override var hostZigBeeRemote: String,
        override var modelType: LeoModel,
        override var owner: String,
        override var rootfs: String,
        override var uboot: String,
        override var udid: String,
        override var version: String,
        override var variant: Int,
    ) : SubSystems{
        // Copies every property from any SubSystems implementation, so an instance from elsewhere
        // can be turned into this class and copied.
        constructor(system: SubSystems) : this(
            app = system.app,
            armHostApp = system.armHostApp,
            armHostBsl1 = system.armHostBsl1,
            armHostBsl2 = system.armHostBsl2,
            build = system.build,
            firstTimeSetupComplete = system.firstTimeSetupComplete,
            hardwareSerial = system.hardwareSerial,
            hardwareType = system.hardwareType,
            hostDsp = system.hostDsp,
            hostZigBeeApp = system.hostZigBeeApp,
            hostZigBeeRemote = system.hostZigBeeRemote,
            modelType = system.modelType,
            owner = system.owner,
            rootfs = system.rootfs,
            uboot = system.uboot,
            udid = system.udid,
            version = system.version,
            variant = system.variant,
        )

        override fun overwrite(json: JSONObject): SubSystems =
            try {
                systemAdapter.fromJson(json.toString()).let { endpoint ->
                    SubSystemsImpl(
                        app = endpoint?.appVer ?: app,
                        armHostApp = endpoint?.hostAppVer ?: armHostApp,
                        armHostBsl1 = endpoint?.hostBSL1Ver ?: armHostBsl1,
                        armHostBsl2 = endpoint?.hostBSL2Ver ?: armHostBsl2,
                        build = endpoint?.build ?: build,
                        firstTimeSetupComplete = endpoint?.firstTimeSetupComplete?.let { it == "1" } ?: firstTimeSetupComplete,
                        hardwareSerial = endpoint?.hardwareSerial ?: hardwareSerial,
                        hardwareType = endpoint?.hardwareType ?: hardwareType,
                        hostDsp = endpoint?.hostDSPAppVer ?: hostDsp,
                        // "0.0.0.0" or a blank value means no ZigBee version
                        hostZigBeeApp = if (endpoint?.hostZigAppVer == "0.0.0.0" || endpoint?.hostZigAppVer?.isBlank() == true) "" else endpoint?.hostZigAppVer ?: hostZigBeeApp,
                        hostZigBeeRemote = if (endpoint?.hostZigRemoteVer == "0.0.0.0" || endpoint?.hostZigRemoteVer?.isBlank() == true) "" else endpoint?.hostZigRemoteVer ?: hostZigBeeRemote,
                        modelType = endpoint?.model?.let { modelForNumber(it.toIntOrNull() ?: -1) } ?: modelType,
                        owner = endpoint?.owner ?: owner,
                        rootfs = endpoint?.rootfsVer ?: rootfs,
                        uboot = endpoint?.ubootVer ?: uboot,
                        udid = endpoint?.udid ?: udid,
                        version = endpoint?.version ?: version,
                        variant = endpoint?.variant ?: variant,
                    )
                }
            } catch (e: JsonDataException) {
                // When the JSON has the wrong shape for SystemEndpoint, the error is logged and
                // the object is returned unchanged. Other exceptions propagate to the caller.
                Timber.e("Invalid ")
                this
            }
    }


}

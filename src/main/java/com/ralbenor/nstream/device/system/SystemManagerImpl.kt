/*
 * Wraps a device connection as a system manager. It maps the device's system details into domain
 * objects, sends reset requests signed with a token built from the device clock and udid, and runs
 * a cancellable keep-awake loop. Reset launches in modelScope, so building the token (first
 * details emission, then a clock query) happens off the caller's thread. The kick job is held in a
 * field so that restarting or stopping it acts on the running loop.
 */
package com.ralbenor.nstream.device.system

import com.prirador.domain.entities.ProductType
import com.prirador.domain.entities.system.SystemDetails
import com.prirador.domain.system.SystemResetFeature
import com.ralbenor.leolib.data.LeoInstance
import com.ralbenor.leolib.data.model.enums.Model
import com.ralbenor.naimproduct.model.leolib.SystemManager
import com.ralbenor.util.StringUtils
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class SystemManagerImpl(
    private val leoInstance: LeoInstance,
    private val modelScope: CoroutineScope,
) : SystemManager {
    /**
     * Lazy, so the source flow is read only on first use; each detailsFlow access wraps that same
     * source in a new mapped flow.
     */
    private val sharedDetailsFlow by lazy { leoInstance.systemDetails.flow }
    override val detailsFlow: Flow<SystemDetails>
        get() = sharedDetailsFlow.map {
            SystemDetails(
                firstTimeSetupComplete = it.firstTimeSetupComplete,
                hardwareSerial = it.hardwareSerial,
                hardwareType = it.hardwareType,
                hostAppVer = it.hostAppVer,
                hostBSL1Ver = it.hostBSL1Ver,
                hostBSL2Ver = it.hostBSL2Ver,
                hostDSPAppVer = it.hostDSPAppVer,
                hostDSPBSLVer = it.hostDSPBSLVer,
                hostProxAppVer = it.hostProxAppVer,
                hostProxBSLVer = it.hostProxBSLVer,
                hostSysTemp = it.hostSysTemp,
                hostUWBAppVer = it.hostUWBAppVer,
                hostZigAppVer = it.hostZigAppVer.takeIf { ver -> ver != "0.0.0.0" },
                hostZigRemoteVer = it.hostZigRemoteVer.takeIf { ver -> ver != "0.0.0.0" },
                model = it.model.toProductType(),
                rootfsVer = it.rootfsVer,
                systemVersion = it.appVer,
                ubootVer = it.ubootVer,
                udid = it.udid,
            )
        }

    fun Model.toProductType(): ProductType {
        return when (this) {
            Model.Core -> ProductType.CORE
            Model.Atom -> ProductType.ATOM
            Model.Star -> ProductType.STAR
            Model.Nova -> ProductType.NOVA
            Model.NovaPE -> ProductType.NOVA_PE
            Model.AtomHeadphone -> ProductType.ATOM_HEADPHONE
            Model.ND5XS2 -> ProductType.ND5XS2
            Model.NDX2 -> ProductType.NDX2
            Model.ND555 -> ProductType.ND555
            Model.Muso2 -> ProductType.MUSO2
            Model.Qb2 -> ProductType.MUSO_QB2
            Model.NSC222 -> ProductType.NSC222
            Model.NSS333 -> ProductType.NSS333
            // Three Diva models collapse into one product type, so the model cannot be recovered
            // from the ProductType.
            Model.Diva, Model.Diva2, Model.Diva3 -> ProductType.DIVA
            Model.UnitiCI -> ProductType.UNITI_CI
            // No else branch, so the when must name every Model constant; a new constant fails to
            // compile until it is mapped here.
            Model.Generic, Model.Unknown, Model.Toradex -> ProductType.UNKNOWN
        }
    }

    private var kickJob: Job? = null

    /**
     * Fire-and-forget: the caller gets no result, and any failure stays inside the launched
     * coroutine.
     */
    override fun reset(vararg features: SystemResetFeature) {
        modelScope.launch {
            leoInstance.systemAPI.reset(
                features.getCombinedFeatureString(),
                getAuthToken()
            )
        }
    }

    override fun startKickJob() {
        // Keeps the device awake by pinging it once a minute until cancelled
        kickJob?.cancel()
        // The previous job is cancelled first, so repeated calls never leave two loops pinging.
        kickJob = modelScope.launch {
            while (true) {
                leoInstance.systemAPI.keepAwake()
                // The ping comes before the delay, so the first one is sent at once; cancellation
                // takes effect while suspended here.
                delay(60_000L)
            }
        }
    }

    override fun stopKickJob() {
        kickJob?.cancel()
    }

    override suspend fun getDateTime(): Date {
        // Falls back to the local clock when the response body or its dateTime is null.
        return leoInstance.systemAPI.dateTime().body()?.dateTime ?: Date()
    }

    // Token is "TAS<device seconds>:<md5 of seconds + udid>"
    override suspend fun getAuthToken(): String {
        val udid: String = detailsFlow.first().udid
        // Milliseconds to whole seconds, e.g. 1234567890 ms gives 1234567.
        val tas = getDateTime().time / 1000
        return "TAS$tas:${StringUtils.getMD5(tas.toString() + udid)}"
    }

    /**
     * Features are comma-joined, e.g. two give "a,b"; no features give an empty string.
     */
    private fun Array<out SystemResetFeature>.getCombinedFeatureString(): String =
        joinToString(",") { it.toLeoLib().value }
}

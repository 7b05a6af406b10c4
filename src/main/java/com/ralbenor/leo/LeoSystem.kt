/*
 * Wraps a device's system subsystem: it keeps the latest SubSystems snapshot in a MutableStateFlow
 * and exposes its fields through getters that always read the current value. JSON updates from the
 * base class overwrite that snapshot. setFirstTimeSetupComplete updates the snapshot before its
 * request and reverts the change if the request fails. Reboot and keep-awake go through suspend
 * use cases, while resets send a path request through productItem, signed with a time-based token
 * built from the udid.
 */
package com.ralbenor.leo

import com.android.volley.RequestQueue
import com.prirador.domain.entities.ProductType
import com.ralbenor.leo.LeoRootObject.OnResult
import com.ralbenor.leoapi.domain.Acknowledgement
import com.ralbenor.leoapi.domain.LeoApi
import com.ralbenor.leoapi.domain.entities.SubSystems
import com.ralbenor.leoapi.domain.entities.network.LeoModel
import com.ralbenor.leoapi.domain.usecases.SystemUseCases
import com.ralbenor.types.IpAddress
import com.ralbenor.util.StringUtils
import java.util.Date
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import org.json.JSONException
import org.json.JSONObject

class LeoSystem internal constructor(
    ussi: String,
    name: String,
    product: LeoProduct,
    system: SubSystems,
    private val ipAddress: IpAddress,
    queue: RequestQueue,
    ioDispatcher: CoroutineDispatcher
): LeoUSSIObject(ussi, name, product) {

    /**
     * Built per instance from the given queue and dispatcher; every suspend call below goes
     * through its system use cases.
     */
    private val useCases: SystemUseCases = LeoApi.Factory.create(queue, ioDispatcher).system
    /**
     * The getters below read this flow's value, so they reflect both loadDataFromJSON and the
     * optimistic update in setFirstTimeSetupComplete.
     */
    private val system = MutableStateFlow(system)
    /**
     * These read the constructor parameter, not the flow, so they and model stay fixed even after
     * the snapshot is overwritten.
     */
    val isStar = system.modelType == LeoModel.Star
    val isCore = system.modelType == LeoModel.Core

    val appVersion: String get() = system.value.app
    val hardwareSerial: String get()  = system.value.hardwareSerial
    val hardwareType: String get() = system.value.hardwareType
    val owner: String get() = system.value.owner
    val rootfs: String get() = system.value.rootfs
    val uboot: String get() = system.value.uboot
    val udid: String get() = system.value.udid
    val build: String get() = system.value.build
    val hostAppVersion: String get() = system.value.armHostApp
    val bsl1: String get() = system.value.armHostBsl1
    val bsl2: String get() = system.value.armHostBsl2
    val dsp: String get() = system.value.hostDsp
    val zigbeeApp: String get() = system.value.hostZigBeeApp
    val zigbeeRemote: String get() = system.value.hostZigBeeRemote

    /**
     * The when is exhaustive over LeoModel, so any new model value must be mapped here; Generic,
     * Toradex and Unknown all map to UNKNOWN.
     */
    val model: ProductType = when (system.modelType) {
        LeoModel.Core -> ProductType.CORE
        LeoModel.Atom -> ProductType.ATOM
        LeoModel.Star -> ProductType.STAR
        LeoModel.Nova -> ProductType.NOVA
        LeoModel.Nova_PE -> ProductType.NOVA_PE
        LeoModel.AtomHeadphone -> ProductType.ATOM_HEADPHONE
        LeoModel.ND5XS2 -> ProductType.ND5XS2
        LeoModel.NDX2 -> ProductType.NDX2
        LeoModel.ND555 -> ProductType.ND555
        LeoModel.Muso2 -> ProductType.MUSO2
        LeoModel.Qb2 -> ProductType.MUSO_QB2
        LeoModel.NSC222 -> ProductType.NSC222
        LeoModel.NSS333 -> ProductType.NSS333
        LeoModel.Diva -> ProductType.DIVA
        LeoModel.UnitiCI -> ProductType.UNITI_CI
        LeoModel.Generic, LeoModel.Toradex, LeoModel.Unknown -> ProductType.UNKNOWN
    }

    init {
        setHalfling(false)
        setVersion(system.version)
    }

    val isFirstTimeSetupComplete: Boolean get() = system.value.firstTimeSetupComplete

    /**
     * Base fields are loaded first, then the snapshot is replaced with overwrite's merged copy so
     * the getters return the new data.
     */
    @Throws(JSONException::class)
    override fun loadDataFromJSON(data: JSONObject) {

        super.loadDataFromJSON(data)

        system.value = system.value.overwrite(data)
    }

    /**
     * Applies the use case's expected result before the request so readers see it at once; on
     * Failed, undoResult reverts it and the method returns false.
     */
    suspend fun setFirstTimeSetupComplete(isComplete: Boolean): Boolean {
        val useCaseResult = useCases.setFirstTimeSetupComplete(ipAddress, isComplete)

        system.value = useCaseResult.expectedResult(system.value)

        return when (useCaseResult.performRequest()) {
            is Acknowledgement.Failed -> {
                system.value = useCaseResult.undoResult(system.value)
                false
            }
            Acknowledgement.Success -> true
        }
    }

    suspend fun reboot(): Boolean =
        when (useCases.reboot(ipAddress)) {
            is Acknowledgement.Failed -> false
            is Acknowledgement.Success -> true
        }

    fun resetProduct(handler: OnResult<Boolean?>?) {
        _resetComponents(handler, "platform")
    }

    fun resetMusicDatabase(handler: OnResult<Boolean?>?) {
        _resetComponents(handler, "musicDatabase")
    }

    private fun _resetComponents(handler: OnResult<Boolean?>?, vararg components: String) {
        // Clears productItem's map table under its own lock before the reset request is sent.
        synchronized(productItem.mapTable) { productItem.mapTable.clear() }
        // Example: resetProduct gives the path "/system?cmd=reset&what=platform"; the handler
        // receives true only when the error is null.
        val commaSeparatedComponents = StringUtils.join(components, ",")
        productItem.getPath("/system?cmd=reset&what=$commaSeparatedComponents", _getSecurityToken(),
            OnResult { data, error -> handler?.result(error == null, error) }
        )
    }

    /**
     * Example: if Date().time is 12345678 ms, seconds is "12345" and the token is "TAS12345:"
     * followed by the MD5 of "12345" joined to udid.
     */
    private fun _getSecurityToken(): String {

        val timeSeconds = (Date().time / 1_000).toString()
        val hash = StringUtils.getMD5(timeSeconds + udid)
        return "TAS$timeSeconds:$hash"
    }

    suspend fun keepAwake(): Boolean {
        return when (useCases.keepAwake(ipAddress)) {
            is Acknowledgement.Failed -> false
            is Acknowledgement.Success -> true
        }
    }

    /**
     * Each call registers another change listener that passes this system and any error to
     * onUpdated.
     */
    fun observe(onUpdated: OnResult<LeoSystem>) {

        addOnChangeListener { _, _, error -> onUpdated.result(this@LeoSystem, error)}
    }
}

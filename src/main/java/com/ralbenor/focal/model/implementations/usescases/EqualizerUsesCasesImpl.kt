/*
 * Implements the equalizer use cases on top of a preset store and a headphones library. Preset
 * calls pass straight to eqDataStore. Device calls go through bluetoothHeadphones, and
 * getHeadphonesStatus turns each returned library Status into a HeadphonesStatus, with a failed
 * Result counting as NOT_STATUS. Band writes scale float settings into integers with the companion
 * factors, and getBandParameter scales raw gain back. SavedPresetsFlow reaches into this class for
 * getDefaultPresets and eqDataStore, so both are internal rather than private.
 */
package com.ralbenor.focal.model.implementations.usescases

import android.content.Context

import com.garmevio.bluetoothheadphones.BluetoothHeadphones
import com.garmevio.bluetoothheadphones.models.EQParameter
import com.garmevio.bluetoothheadphones.models.FocalProductType
import com.garmevio.bluetoothheadphones.models.Status
import com.prirador.domain.db.EqDataStore
import com.prirador.domain.entities.focal.EQPreset
import com.prirador.domain.entities.focal.HeadphonesEQParameter
import com.prirador.domain.entities.focal.HeadphonesStatus
import com.prirador.domain.usecases.EqualizerUsesCases
import com.ralbenor.focal.model.implementations.entities.EQPresetImpl
import com.ralbenor.focal.model.implementations.entities.HeadphonesEQParameterImpl

import kotlin.math.roundToInt

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.withContext

class EqualizerUsesCasesImpl(private val context: Context,
                             private val defaultDispatcher: CoroutineDispatcher,
                             private val bluetoothHeadphones: BluetoothHeadphones,
                             internal val eqDataStore: EqDataStore
) : EqualizerUsesCases {

    /**
     * Parameter indices go in the second slot of EQParameter, and the factors scale float settings
     * into the integers the library takes.
     */
    companion object {
        private const val MASTER_GAIN_BAND = 0
        private const val FILTER_PARAMETER = 0
        private const val FREQUENCY_PARAMETER = 1
        private const val GAIN_PARAMETER = 2
        private const val Q_PARAMETER = 3
        private const val Q_FACTOR = 4096
        private const val FREQUENCY_FACTOR = 3
        private const val MASTER_GAIN_PARAMETER = 1
        /**
         * Used for both band and master gain, and it is twice the divisor in normalizeGain, so a
         * written 1.5 becomes 90 and reads back as 90 / 30 = 3, halved to 1.5.
         */
        private const val GAIN_FACTOR = 60
        private const val Q_VALUE = 1.0
        private const val FILTER_VALUE = 13
    }

    /**
     * Builds the default presets available for the connected product type.
     */
    internal fun getDefaultPresets(): ArrayList<EQPreset> {
        val list: ArrayList<EQPreset> = ArrayList()
        // BathysMG gets three presets, and every other product type also gets Light Loudness.
        val names = when (bluetoothHeadphones.productType.value) {
            FocalProductType.BathysMG -> {
                setOf("None","Home", "Loudness")
            }
            else -> {
                setOf("None","Home", "Loudness", "Light Loudness",)
            }
        }
        for (name in names) {
            // Each preset takes the name, five band gains in band order, and true for isDefault,
            // which SavedPresetsCollector uses to remove these before the stored list is saved.
            val eqPreset = when (name) {
                "None" -> EQPresetImpl(name, 0f, .0f, 0f, 0f, 0f, true)
                "Home" -> EQPresetImpl(name, -2f, -2f, 0f, -2f, 0f, true)
                "Loudness" -> EQPresetImpl(name, 2f, 0f, -3f, 0f, 3f, true)
                "Light Loudness" -> EQPresetImpl(name, 2f, 3f, 3f, 3f, 2f, true)
                else -> EQPresetImpl(name, .0f, 0f, .0f, .0f, 0f, true)
            }
            list.add(eqPreset)
        }
        return list
    }

    override suspend fun addPreset(preset: EQPreset) {
        eqDataStore.addPresetToList(preset)
    }

    override suspend fun deletePreset(preset: EQPreset) {
        eqDataStore.removePresetFromList(preset)
    }

    /**
     * Each collection wraps the stored list, so every stored emission is saved back without
     * defaults and then returned with the current product's defaults appended.
     */
    override suspend fun getSavedPresets(): Flow<ArrayList<EQPreset>> =
        SavedPresetsFlow(eqDataStore.getPresetList(), this)

    override suspend fun getCurrentPreset(): Flow<EQPreset> {
        // Null entries are dropped, so a collector receives nothing until the store yields a
        // non-null preset.
        return eqDataStore.getCurrentPreset().filterNotNull()
    }

    override suspend fun setCurrentPreset(preset: EQPreset) {
        eqDataStore.saveCurrentPreset(preset)
    }

    /**
     * Only the bank number reaches callers, because UserEqBankCollector discards the status paired
     * with it.
     */
    override suspend fun getUserEQBank(): Flow<Int> =
        UserEqBankFlow(bluetoothHeadphones.getUserEQBank())

    /**
     * bandValues must hold at least five entries or indexing throws; a null entry becomes 0f, and
     * any entries past the fifth are ignored.
     */
    override fun createEQPreset(type: String, bandValues: List<Float?>, isDefault: Boolean): EQPreset =
        EQPresetImpl(
            type,
            bandValues[0] ?: 0f,
            bandValues[1] ?: 0f,
            bandValues[2] ?: 0f,
            bandValues[3] ?: 0f,
            bandValues[4] ?: 0f,
            isDefault
        )

    override suspend fun getBandParameter(band: Int): Result<Pair<HeadphonesStatus, HeadphonesEQParameter>> {
        // Reads the band's gain parameter, sending 0 as the value; on success normalizeGain
        // converts the raw gain, so raw -150 gives -5 / 2 = -2.5.
        return bluetoothHeadphones.getUserEQParameter(EQParameter(band, GAIN_PARAMETER, 0))
            .fold(
                onSuccess = { (status, eqParameter) ->
                    Result.success(Pair(
                        getHeadphonesStatus(status),
                        HeadphonesEQParameterImpl(
                            eqParameter.band,
                            eqParameter.parameter,
                            normalizeGain(eqParameter.value)
                        )
                    ))
                },
                onFailure = {
                    Result.failure(it ?: Throwable("Unknown error for getBandParameter: $band"))
                }
            )
    }

    /**
     * A failed Result gives null, which getHeadphonesStatus maps to NOT_STATUS, so to callers a
     * failure looks the same as a device NOT_STATUS.
     */
    override suspend fun setEQControlEnable(isEnable: Boolean): HeadphonesStatus {
        return getHeadphonesStatus(bluetoothHeadphones.setUserEQControl(isEnable)
            .getOrNull()
        )
    }

    override suspend fun setPreset(preset: Int): HeadphonesStatus {
        return getHeadphonesStatus(bluetoothHeadphones.setUserEQBank(preset)
            .getOrNull()
        )
    }

    override suspend fun setBandParameters(band: Int, currentPresetType: String?): HeadphonesStatus {
        return withContext(defaultDispatcher) {
            // Filter, then Q, then frequency; stops at the first step that does not succeed
            val filterStatus = bluetoothHeadphones.setUserEQParameter(
                EQParameter(
                    band, FILTER_PARAMETER,
                    getFilterValue(band, currentPresetType)
                )
            )
                .getOrNull()
            // A failed Result leaves filterStatus null, which also stops here and is reported as
            // NOT_STATUS.
            if (filterStatus != Status.SUCCESS) {
                return@withContext getHeadphonesStatus(filterStatus)
            }
            // The Q value is scaled and truncated, so Light Loudness band 2 gives 1.8 * 4096 =
            // 7372.8, sent as 7372.
            val qStatus = bluetoothHeadphones.setUserEQParameter(
                EQParameter(
                    band, Q_PARAMETER,
                    (getQValue(band, currentPresetType) * Q_FACTOR).toInt()
                )
            )
                .getOrNull()
            if (qStatus != Status.SUCCESS) {
                return@withContext getHeadphonesStatus(qStatus)
            }
            // Whatever status this last write returns is passed on; Light Loudness band 2 sends
            // 920 * 3 = 2760, and a band outside 1 to 5 sends 0.
            bluetoothHeadphones.setUserEQParameter(
                EQParameter(
                    band,
                    FREQUENCY_PARAMETER,
                    getFrequency(band, currentPresetType) * FREQUENCY_FACTOR
                )
            )
                .getOrNull()
                .let {
                    return@withContext getHeadphonesStatus(it)
                }
        }
    }

    override suspend fun setBandGain(band: Int, gain: Float): HeadphonesStatus =
        withContext(defaultDispatcher) {
            // toInt truncates toward zero, so gain -0.51 gives -30.6, sent as -30, which
            // normalizeGain reads back as -0.5.
            bluetoothHeadphones.setUserEQParameter(
                EQParameter(
                    band, GAIN_PARAMETER,
                    (gain * GAIN_FACTOR).toInt()
                )
            )
                .getOrNull()
                .let {
                    return@withContext getHeadphonesStatus(it)
                }
        }

    /**
     * Unlike setBandGain, this does not switch to defaultDispatcher and runs in the caller's
     * context.
     */
    override suspend fun setMasterGain(gain: Float): HeadphonesStatus =
        getHeadphonesStatus(
            bluetoothHeadphones.setUserEQParameter(
                EQParameter(
                    MASTER_GAIN_BAND, MASTER_GAIN_PARAMETER,
                    (gain * GAIN_FACTOR).toInt()
                )
            ).getOrNull()
        )

    /**
     * Library statuses map one to one by name, while null from a failed Result and any status not
     * listed become NOT_STATUS.
     */
    private fun getHeadphonesStatus(status: Status?) = when (status) {
        Status.NOT_STATUS -> HeadphonesStatus.NOT_STATUS
        Status.SUCCESS -> HeadphonesStatus.SUCCESS
        Status.NOT_SUPPORTED -> HeadphonesStatus.NOT_SUPPORTED
        Status.NOT_AUTHENTICATED -> HeadphonesStatus.NOT_AUTHENTICATED
        Status.INSUFFICIENT_RESOURCES -> HeadphonesStatus.INSUFFICIENT_RESOURCES
        Status.AUTHENTICATING -> HeadphonesStatus.AUTHENTICATING
        Status.INVALID_PARAMETER -> HeadphonesStatus.INVALID_PARAMETER
        Status.INCORRECT_STATE -> HeadphonesStatus.INCORRECT_STATE
        Status.IN_PROGRESS -> HeadphonesStatus.IN_PROGRESS
        else -> HeadphonesStatus.NOT_STATUS
    }

    /**
     * Any bank name other than Light Loudness, including null, uses the standard frequency table.
     */
    private fun getFrequency(band: Int, bankName: String?) =
        when (bankName) {
            "Light Loudness" -> getLightLoudnessFrequency(band)
            else -> getStandardFrequency(band)
        }

    /**
     * Only Light Loudness bands 2 to 4 differ from Q_VALUE, and every other band and bank gets
     * 1.0.
     */
    private fun getQValue(band: Int, bankName: String?): Double {
        return when (bankName) {
            "Light Loudness" -> when (band) {
                1 -> Q_VALUE
                2 -> 1.8
                3 -> 3.0
                4 -> 1.2
                else -> Q_VALUE
            }
            else -> Q_VALUE
        }
    }

    /**
     * Only Light Loudness bands 1 and 5 differ from FILTER_VALUE, getting 10 and 11, while bands 2
     * to 4 list 13, the same as the default.
     */
    private fun getFilterValue(band: Int, bankName: String?): Int {
        return when (bankName) {
            "Light Loudness" -> when (band) {
                1 -> 10
                2,3,4 -> 13
                5 -> 11
                else -> FILTER_VALUE
            }
            else -> FILTER_VALUE
        }
    }

    // Raw device gain to dB, rounded to the nearest half step
    private fun normalizeGain(gain: Int) = (gain / 30.0).roundToInt() / 2.0f

    private fun getLightLoudnessFrequency(band: Int) =
        when (band) {
            1 -> 80
            2 -> 920
            3 -> 1900
            4 -> 4000
            5 -> 11000
            else -> 0
        }

    private fun getStandardFrequency(band: Int) =
        when (band) {
            1 -> 62
            2 -> 250
            3 -> 1000
            4 -> 4000
            5 -> 16000
            else -> 0
        }
}

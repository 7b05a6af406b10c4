/*
 * Exposes the selected headphones' state to screens as LiveData, built from flows supplied by
 * Koin-injected use cases and the preferences store. Battery and charge readings are merged into
 * one pair, and a battery percentage saved by firmwareUpdate stands in for readings of 100 until
 * the headphones report a different level. Firmware availability is recomputed whenever the voice
 * assistant type, version, firmware source or downgrade setting changes. Mutable fields hold
 * screen state such as noise cancellation mode, EQ values and volume for callers sharing this view
 * model.
 */
package com.garmevio.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.garmevio.noisecancellation.NoiseCancellationViewModel
import com.prirador.domain.db.AppPrefsDataStore
import com.prirador.domain.entities.focal.FocalProductType
import com.prirador.domain.entities.focal.HeadphonesCodec
import com.prirador.domain.entities.focal.StatusOfBattery
import com.prirador.domain.entities.focal.StatusOfCharge
import com.prirador.domain.entities.focal.VoiceAssistantType
import com.prirador.domain.usecases.FocalProductTypesUseCases
import com.prirador.domain.usecases.MimiTestUseCases
import com.prirador.domain.usecases.ProductStateUseCases
import com.prirador.domain.usecases.UpdateFirmwareUseCases
import com.ralbenor.certificate.usecases.CertificateUseCases
import io.mimi.sdk.core.util.Log
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

/**
 * Keeps some selected device data.
 */
public class SelectedDeviceViewModel : ViewModel(), KoinComponent {

    /**
     * Each dependency is resolved through Koin lazily, on its first access rather than at
     * construction.
     */
    private val mimiTestUseCases: MimiTestUseCases by inject()
    private val productState: ProductStateUseCases by inject()
    private val productTypeUseCases: FocalProductTypesUseCases by inject()
    private val updateFirmware: UpdateFirmwareUseCases by inject()
    private val certificate: CertificateUseCases by inject()
    private val appPrefsDataStore: AppPrefsDataStore by inject()

    /**
     * Exposed directly from the data store without conversion, so it keeps its StateFlow value
     * while unobserved.
     */
    public val appTheme: StateFlow<Int> = appPrefsDataStore.appTheme

    /**
     * Stores the battery value before firmware update starts.
     */
    private var batteryBeforeFirmwareUpdate: Int? = null

    /**
     * asLiveData collects the flow only while the LiveData has active observers.
     */
    public val audioFormat: LiveData<HeadphonesCodec> = productState.audioCodec.asLiveData()

    /**
     * The lambda runs again whenever either battery or charging status emits, using the latest
     * value of the other.
     */
    public val batteryAndChargeStatus: LiveData<Pair<StatusOfBattery, StatusOfCharge>> =
        combine(
            productState.batteryStatus,
            productState.chargingStatus,
        ) { battery, charge ->

            // While a firmware update runs, a reading of 100 is replaced
            // by the value saved before the update started.
            val batteryBeforeUpdate = batteryBeforeFirmwareUpdate
            // Only an exact reading of 100 is replaced while a saved value exists. With 40 saved,
            // a reported 100 shows 40 and a reported 35 shows 35; a reading other than 100 and
            // the saved value is the headphones' own level again, so the saved value is dropped.
            val batteryValue = if (batteryBeforeUpdate != null) {
                if (battery.percentage != 100) {
                    if (battery.percentage != batteryBeforeUpdate) batteryBeforeFirmwareUpdate = null
                    battery.percentage
                } else {
                    batteryBeforeUpdate
                }
            } else {
                // no firmware update is currently running.
                // so just forward value.
                battery.percentage
            }

            // A new StatusOfBattery carries the adjusted percentage while passing remainingTime
            // through unchanged.
            val fixedBattery = object : StatusOfBattery {
                override val percentage: Int = batteryValue
                override val remainingTime: Int = battery.remainingTime
            }
            fixedBattery to charge
        }.asLiveData()

    /**
     * The saved value is read from the LiveData, so it is null when nothing has been emitted yet;
     * then no replacement happens and readings pass through as reported.
     */
    public fun firmwareUpdate() {
        // firmware update is running.
        // save current battery percentage value and display this value during the update.
        batteryBeforeFirmwareUpdate = batteryAndChargeStatus.value?.first?.percentage
    }

    public val deviceName: LiveData<String> = productState.deviceName.asLiveData()

    /**
     * Yields null when no product type in the list has an identifier equal to the current product
     * type, including when the list is empty.
     */
    public val productType: LiveData<FocalProductType?> = productTypeUseCases.focalProductTypes.combine(productState.productType) { list, id ->
        list.firstOrNull { id == it.identifier }
    }.asLiveData()

    public val isMimiEnable: LiveData<Boolean> = mimiTestUseCases.isMimiEnable.asLiveData()

    /**
     * Holds the NC value.
     */
    public var currentMode: NoiseCancellationViewModel.NoiseCancellationMode =
        NoiseCancellationViewModel.NoiseCancellationMode.SOFT

    /**
     * Caches the current EQ values.
     */
    public var currentEQValues: ArrayList<Float> = arrayListOf(0.0f, 0.0f, 0.0f, 0.0f, 0.0f)

    /**
     * Suspends, so callers must be inside a coroutine.
     */
    public suspend fun setMimiIntensity(intensity: Double) {
        mimiTestUseCases.setMimiIntensity(intensity)
    }

    public fun resetMimiTest() {
        mimiTestUseCases.resetMimiTest()
    }

    public fun startMimiCore() {
        // Launched in viewModelScope, so the start is cancelled when the view model is cleared.
        viewModelScope.launch {
            try {
                mimiTestUseCases.startMimiCore()
                // disable logs.
                val declaredField = Log::class.java.getDeclaredField("enabled")
                declaredField.isAccessible = true
                declaredField.setBoolean(Log(), false)
            } catch (e: CancellationException) {
                // Cancellation is logged with its cause and not rethrown.
                Timber.e("MimiCore JobCancellation: %s", e.cause)
            } catch (e: Exception) {
                Timber.e(e, "ERROR during starting MIMI Core")
            }
        }
    }

    /**
     * The firmware source value is ignored in the lambda, but each change to it still triggers a
     * new update check.
     */
    public val isNewFirmwareAvailable: LiveData<Boolean> = combine(
        productState.voiceAssistantType,
        productState.version,
        certificate.selectedBathysFirmwareSource,
        certificate.allowFirmwareDowngrade,
    ) { type, version, _, allowFirmwareDowngrade ->
        Timber.d("Firmware current version: %s", version)
        val updateVersions = updateFirmware.checkForUpdate(
            type,
        )
        // With downgrade allowed, any release differing from the installed version counts,
        // including older ones; otherwise only a release ordering above it does. An empty update
        // list gives false.
        val isNewFirmwareAvailable = updateVersions.any {
            if (allowFirmwareDowngrade) {
                it.release != version
            } else {
                it.release > version
            }
        }

        isNewFirmwareAvailable
    }.asLiveData()

    /**
     * Nothing in this class reads this field; it is kept here for callers sharing the view model.
     */
    public var savedVolume: Int = 0

    public val voiceAssistantType: LiveData<VoiceAssistantType> = productState.voiceAssistantType.asLiveData()

    public var returnFromMimi: Boolean = false

    public fun clearSelectedHeadphoneAddress() {
        // Overwrites the stored auto-select headphone address in the preferences store.
        appPrefsDataStore.setAutoSelectHeadphoneAddress("")
    }
}

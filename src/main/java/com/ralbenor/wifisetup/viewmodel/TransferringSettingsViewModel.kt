/*
 * Drives the upload of Wi-Fi settings to a product. A call to uploadWirelessSettings joins the
 * product's network unless it is already connected, sends the settings through
 * attemptSettingsUpload, and then calls restoreConnection. Each stage's outcome is emitted as an
 * UploadWirelessSettingsResult into a shared flow, which the screen observes as LiveData. An
 * atomic flag lets only one upload run at a time; overlapping calls are logged and dropped.
 */
package com.ralbenor.wifisetup.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.prirador.domain.telemetry.InAppLogger
import com.ralbenor.types.Acknowledgement
import com.ralbenor.types.Request
import com.ralbenor.wifisetup.logGroup
import com.ralbenor.wifisetup.model.ProductTargetIdentifier
import com.ralbenor.wifisetup.model.WifiConnectorUseCases
import com.ralbenor.wifisetup.model.WifiSetupInfo
import com.ralbenor.wifisetup.model.WifiSetupUseCases
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class TransferringSettingsViewModel(application: Application) :
    AndroidViewModel(application),
    KoinComponent {

    /**
     * A replay of one gives a new observer the latest state at once. DROP_OLDEST means emit never
     * suspends, because a newer state replaces an older one that has not been read.
     */
    private val _uploadState =
        MutableSharedFlow<UploadWirelessSettingsResult>(
            replay = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )
    val uploadState: LiveData<UploadWirelessSettingsResult> = _uploadState.asLiveData()

    private val wifiConnectorUseCases: WifiConnectorUseCases by inject()
    private val wifiSetupUseCases: WifiSetupUseCases by inject()
    private val logger: InAppLogger by inject()

    // Guards against starting a second upload while one is still running
    private val uploadInProgress: AtomicBoolean = AtomicBoolean(false)

    /**
     * This runs on construction, so discovery is stopped before any upload call can arrive.
     */
    init {
        wifiSetupUseCases.stopDiscovery()
    }

    fun uploadWirelessSettings(
        targetName: String,
        wifiSetupInfo: WifiSetupInfo,
        userPassword: String
    ) {
        // compareAndSet changes false to true atomically, so when two calls overlap only the first
        // launches. The flag is cleared only after that call's final result has been emitted.
        if (uploadInProgress.compareAndSet(false, true)) {
            viewModelScope.launch {
                // Observers see InProgress before any connect or upload work starts.
                _uploadState.emit(UploadWirelessSettingsResult.InProgress)
                val result =
                    if (wifiConnectorUseCases.isConnectedToTarget(wifiSetupInfo.productSsid)) {
                        logger.log(
                            logGroup,
                            "Already connected to ${wifiSetupInfo.productSsid.value}"
                        )
                        attemptSettingsUpload(targetName, wifiSetupInfo, userPassword)
                    } else {
                        // On failure no upload is attempted, and the reason and message are joined
                        // as "reason - message".
                        when (val connectAck = wifiConnectorUseCases.connect(wifiSetupInfo.productSsid)) {
                            Acknowledgement.Success -> attemptSettingsUpload(
                                targetName,
                                wifiSetupInfo,
                                userPassword
                            )

                            is Acknowledgement.Failure -> UploadWirelessSettingsResult.FailedToConnect(
                                "${connectAck.reason} - ${connectAck.message}"
                            )
                        }
                    }
                // Exactly one terminal result follows the InProgress emitted above.
                _uploadState.emit(result)
                uploadInProgress.set(false)
            }
        } else {
            logger.log(logGroup, "Upload already in progress")
        }
    }

    private suspend fun attemptSettingsUpload(
        productName: String,
        wifiSetupInfo: WifiSetupInfo,
        userPassword: String
    ): UploadWirelessSettingsResult {
        logger.log(logGroup, "Attempt upload.")
        val requestResponse =
            wifiSetupUseCases.configureWirelessSettings(productName, userPassword, wifiSetupInfo)
        // This runs whatever the request returned, on both the already-connected and the freshly
        // connected paths, before the response is mapped.
        wifiConnectorUseCases.restoreConnection()
        return when (requestResponse) {
            is Request.Failure -> UploadWirelessSettingsResult.FailedToUploadSettings(
                "Failed to send config: ${requestResponse.reason} - ${requestResponse.message ?: ""}"
            )
            is Request.Success -> UploadWirelessSettingsResult.Completed(requestResponse.result)
        }
    }

    /**
     * These are the states the screen can receive: InProgress first, then one of the three
     * outcomes for each accepted upload.
     */
    sealed class UploadWirelessSettingsResult {
        data class Completed(val confirmedTarget: ProductTargetIdentifier) :
            UploadWirelessSettingsResult()

        data class FailedToUploadSettings(val info: String) : UploadWirelessSettingsResult()
        data class FailedToConnect(val info: String) : UploadWirelessSettingsResult()
        object InProgress : UploadWirelessSettingsResult()
    }
}

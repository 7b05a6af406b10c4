/*
 * Finds a product by serial number among discovered rooms, then decides whether its setup may go
 * on. On creation it starts collecting discovery.rooms, resumes discovery and starts a timeout.
 * The first available room whose productId matches calls onProductResolved, which cancels the
 * timer and runs the check once. If the timer runs out first, resolveTimeoutReached is set, and
 * onRetry clears it and restarts both discovery and the timer. The screen only reads the state,
 * through uiState.
 */
package com.ralbenor.wifisetup.ble.ui.resolve

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.common.ralbenor.ProductIdentity
import com.prirador.domain.entities.ProductType
import com.prirador.domain.entities.rooms.Room
import com.prirador.domain.usecases.AccessUseCases
import com.ralbenor.naimproductrepository.models.Discovery
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class BleWifiProductResolveViewModel(
    serialNumber: String,
    private val validProductTypes: Set<ProductType>,
    private val discovery: Discovery,
    private val accessUseCases: AccessUseCases,
) : ViewModel() {

    companion object {
        private const val TIMEOUT_MILLIS = 60_000L
    }

    private var timeoutJob: Job? = null

    private var resolveJob: Job? = null

    internal val productId = ProductIdentity(serialNumber)

    private val _uiState = MutableStateFlow(BleWifiProductResolveUiState(productId = productId))
    val uiState: StateFlow<BleWifiProductResolveUiState> = _uiState.asStateFlow()

    init {
        viewModelScope.launch {
            discovery.rooms.collect { rooms ->
                rooms.filterIsInstance<Room.Available>()
                    .firstOrNull { it.product.productId == productId }
                    ?.let { onProductResolved(it) }
            }
        }
        discovery.resume()
        startTimeoutJob()
    }
    internal fun onProductResolved(room: Room.Available) {
        // resolveJob is assigned before its coroutine updates the state, so room emissions that
        // arrive during the access check cannot start a second check.
        if (uiState.value.productIsResolved || resolveJob != null) return
        timeoutJob?.cancel()
        resolveJob = viewModelScope.launch {
            // Access is only checked for product types this flow supports
            val setupAllowed = validProductTypes.contains(room.product.productType) &&
                accessUseCases.isSetupAllowed(room.product.productId)
            _uiState.update { it.copy(productIsResolved = true, productSetupCanContinue = setupAllowed) }
        }
    }

    fun onRetry() {
        _uiState.update { it.copy(resolveTimeoutReached = false) }
        discovery.resume()
        startTimeoutJob()
    }

    private fun startTimeoutJob() {
        // Cancelling first keeps one timer alive, so each retry gets a fresh 60_000 ms window.
        timeoutJob?.cancel()
        timeoutJob = viewModelScope.launch {
            delay(TIMEOUT_MILLIS)
            _uiState.update { it.copy(resolveTimeoutReached = true) }
        }
    }
}

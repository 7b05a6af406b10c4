/*
 * Holds the pairing screen's loading, pairing and connected flags; a new state starts as loading.
 */
package com.ralbenor.productsetupdiva.ui.pairing

data class PairingInstructionsDivaUiState(
    val isLoading: Boolean = true,
    val isPairing: Boolean = false,
    val isConnected: Boolean = false
)

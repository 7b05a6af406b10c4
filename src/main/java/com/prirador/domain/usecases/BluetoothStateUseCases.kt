/*
 * Reports Bluetooth enabled state both as a Flow and as a current Boolean.
 */
package com.prirador.domain.usecases

import kotlinx.coroutines.flow.Flow

interface BluetoothStateUseCases {
    fun observeEnabled(): Flow<Boolean>
    val isEnabled: Boolean
}

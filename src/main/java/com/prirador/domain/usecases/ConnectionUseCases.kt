/*
 * Declares headphone connection commands, none of which return anything. Alongside them is
 * errorMessage, a Flow of nullable String.
 */
package com.prirador.domain.usecases

import com.prirador.domain.entities.focal.FocalProductId
import kotlinx.coroutines.flow.Flow

interface ConnectionUseCases {
    fun connectToHeadphones(focalProductId: FocalProductId)
    fun reconnectToHeadphones()
    fun activateVoiceAssistant()
    val errorMessage: Flow<String?>
    fun disconnectHeadphones()
}

/*
 * Checks, downloads and installs firmware without any ProductId. checkForUpdate returns a set of
 * versions for the given voice assistant, and downloadUpdate yields a File. startUpgrade turns a
 * File into a Flow of UpdateEvents.
 */
package com.prirador.domain.usecases

import com.prirador.domain.entities.focal.ConfirmationType
import com.prirador.domain.entities.focal.FirmwareVersion
import com.prirador.domain.entities.focal.UpdateEvent
import com.prirador.domain.entities.focal.VoiceAssistantType

import java.io.File

import kotlinx.coroutines.flow.Flow

interface UpdateFirmwareUseCases {
    suspend fun checkForUpdate(currentAssistant: VoiceAssistantType): Set<FirmwareVersion>
    suspend fun downloadUpdate(fileName: String): File
    /**
     * Takes a ConfirmationType with a yes/no answer and returns nothing; abortUpgrade takes no
     * arguments.
     */
    fun sendConfirmation(type: ConfirmationType, confirmation: Boolean)
    fun startUpgrade(file: File): Flow<UpdateEvent>
    fun abortUpgrade()
}

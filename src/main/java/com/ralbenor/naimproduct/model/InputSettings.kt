/*
 * Reads and edits the settings of one input, keyed by an input id string. getInput streams the
 * input as PendingData. Each setter suspends and answers with an Acknowledgement whose Failure
 * separates unknown errors from operations the product does not support.
 */
package com.ralbenor.naimproduct.model

import com.prirador.domain.entities.settings.Input
import com.ralbenor.types.Acknowledgement
import com.ralbenor.types.PendingData
import kotlinx.coroutines.flow.Flow

interface InputSettings
{
    enum class Failure
    {
        UNKNOWN,
        INVALID_OPERATION_FOR_PRODUCT
    }

    fun getInput(inputId: String) : Flow<PendingData<Input>>

    suspend fun setName(inputId: String, newName: String) : Acknowledgement<Failure>
    suspend fun setTrim(inputId: String, balance: Int) : Acknowledgement<Failure>
    suspend fun setAutoDim(inputId: String, enable: Boolean) : Acknowledgement<Failure>
    suspend fun setEnabled(inputId: String, enable: Boolean) : Acknowledgement<Failure>
    suspend fun setSensitivity(inputId: String, sensitivity: Int) : Acknowledgement<Failure>
    suspend fun setLipSync(inputId: String, delay: Int) : Acknowledgement<Failure>
    suspend fun setIsFixedVolume(inputId: String, enable: Boolean) : Acknowledgement<Failure>
}

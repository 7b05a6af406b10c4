/*
 * Input-settings implementation whose trim, lip-sync, auto-dim, sensitivity and fixed-volume
 * setters never reach a device. Each of them returns at once with an Acknowledgement.Failure
 * carrying INVALID_OPERATION_FOR_PRODUCT, whatever input ID or value is passed. No state is kept,
 * so these calls may be made in any order and repeated freely.
 */
package com.ralbenor.nstream.device.settings

import com.prirador.domain.entities.settings.Input
import com.ralbenor.naimproduct.model.InputSettings
import com.ralbenor.types.Acknowledgement
import com.ralbenor.types.PendingData
import kotlinx.coroutines.flow.Flow

class LegacyInputSettings: InputSettings{

    override fun getInput(inputId: String): Flow<PendingData<Input>> {
        TODO("Not yet implemented")
    }

    override suspend fun setEnabled(
        inputId: String,
        enable: Boolean
    ): Acknowledgement<InputSettings.Failure> {
        TODO("Not yet implemented")
    }

    override suspend fun setName(
        inputId: String,
        newName: String
    ): Acknowledgement<InputSettings.Failure> {
        TODO("Not yet implemented")
    }

    override suspend fun setTrim(
        inputId: String,
        balance: Int
    ): Acknowledgement<InputSettings.Failure> {
        // Neither inputId nor balance is read, so out-of-range values get the same failure as
        // valid ones.
        return Acknowledgement.Failure(InputSettings.Failure.INVALID_OPERATION_FOR_PRODUCT)
    }

    override suspend fun setLipSync(
        inputId: String,
        delay: Int
    ): Acknowledgement<InputSettings.Failure> {
        // The same fixed failure applies to lip-sync. The delay is not checked, so zero or
        // negative values also get this result.
        return Acknowledgement.Failure(InputSettings.Failure.INVALID_OPERATION_FOR_PRODUCT)
    }

    override suspend fun setAutoDim(
        inputId: String,
        enable: Boolean
    ): Acknowledgement<InputSettings.Failure> {
        return Acknowledgement.Failure(InputSettings.Failure.INVALID_OPERATION_FOR_PRODUCT)
    }

    override suspend fun setSensitivity(
        inputId: String,
        sensitivity: Int
    ): Acknowledgement<InputSettings.Failure> {
        return Acknowledgement.Failure(InputSettings.Failure.INVALID_OPERATION_FOR_PRODUCT)
    }

    override suspend fun setIsFixedVolume(
        inputId: String,
        enable: Boolean
    ): Acknowledgement<InputSettings.Failure> {
        return Acknowledgement.Failure(InputSettings.Failure.INVALID_OPERATION_FOR_PRODUCT)
    }
}

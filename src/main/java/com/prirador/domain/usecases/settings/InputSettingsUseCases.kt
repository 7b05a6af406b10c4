/*
 * Declares settings for a single input of one product. An input is keyed by product and input id
 * and observed as a flow of PendingData. Each setter suspends and returns an Acknowledgement typed
 * with Failure, so callers can tell unsupported actions from other errors.
 */
package com.prirador.domain.usecases.settings

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.settings.Input
import com.ralbenor.types.Acknowledgement
import com.ralbenor.types.PendingData
import kotlinx.coroutines.flow.Flow

interface InputSettingsUseCases {

	/**
	 * Failure is the error type carried by every Acknowledgement returned below.
	 */
	enum class Failure {
		/**
		 * The action was unsuccessful no error description is available
		 */
		UNKNOWN_ERROR,

		/**
		 * The action is not supported by the device
		 */
		NOT_SUPPORTED
	}

	/**
	 * The value comes wrapped in PendingData, so collectors must handle the state before the input
	 * is known.
	 */
	fun getInput(productId: ProductId, inputId: String): Flow<PendingData<Input>>

	suspend fun setName(productId: ProductId, inputId: String, newName: String): Acknowledgement<Failure>
	/**
	 * The trim value is passed through the parameter named balance.
	 */
	suspend fun setTrim(productId: ProductId, inputId: String, balance: Int): Acknowledgement<Failure>
	suspend fun setSensitivity(productId: ProductId, inputId: String, sensitivity: Int): Acknowledgement<Failure>
	suspend fun setAutoDim(productId: ProductId, inputId: String, enable: Boolean): Acknowledgement<Failure>
	suspend fun setLipSync(productId: ProductId, inputId: String, delay: Int): Acknowledgement<Failure>
	suspend fun setEnabled(productId: ProductId, inputId: String, enable: Boolean): Acknowledgement<Failure>
	suspend fun setIsFixedVolume(productId: ProductId, inputId: String, enable: Boolean): Acknowledgement<Failure>
}

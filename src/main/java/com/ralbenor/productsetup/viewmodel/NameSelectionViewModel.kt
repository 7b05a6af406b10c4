/*
 * Exposes reading and writing one product's name for setup, turning use-case results into a
 * Boolean or nullable String and logging each outcome under logGroup. The Factory supplies the
 * product id at construction, which a no-argument NewInstanceFactory cannot, while both
 * dependencies resolve lazily through Koin on first use.
 */
package com.ralbenor.productsetup.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.logging.LogLevel
import com.prirador.domain.telemetry.InAppLogger
import com.prirador.domain.usecases.ProductSetupUseCases
import com.ralbenor.productsetup.logGroup
import com.ralbenor.types.Acknowledgement
import com.ralbenor.types.Request
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class NameSelectionViewModel(private val productId: ProductId) : ViewModel(), KoinComponent {
	private val setupUseCases by inject<ProductSetupUseCases>()
	private val logger by inject<InAppLogger>()

	internal class Factory(private val productId: ProductId) : ViewModelProvider.NewInstanceFactory() {
		@Suppress("UNCHECKED_CAST")
		override fun <T : ViewModel> create(modelClass: Class<T>): T = NameSelectionViewModel(productId) as T
	}

	/**
	 * Yields true only on Acknowledgement.Success; a failure is logged at Warning level with its
	 * reason and message and reported as false.
	 */
	suspend fun setName(newName: String): Boolean {
		return setupUseCases.setName(productId, newName).let {
			when (it) {
				is Acknowledgement.Success -> {
					logger.log(logGroup, productId, "Set name: $newName")
					true
				}
				is Acknowledgement.Failure -> {
					logger.log(
						logGroup,
						productId,
						"Failed to set name: ${it.reason} - ${it.message}",
						LogLevel.Warning
					)
					false
				}
			}
		}
	}

	/**
	 * Gives the fetched name on success, or null after logging the failure reason at Warning
	 * level.
	 */
	suspend fun getName(): String? {
		return setupUseCases.getName(productId).let {
			when (it) {
				is Request.Success -> {
					logger.log(logGroup, productId, "Name fetched: ${it.result}")
					it.result
				}
				is Request.Failure -> {
					logger.log(
						logGroup,
						productId,
						"Failed to get name: ${it.reason} - ${it.message}",
						LogLevel.Warning
					)
					null
				}
			}
		}
	}
}

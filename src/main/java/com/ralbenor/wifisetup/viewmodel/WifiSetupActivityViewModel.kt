/*
 * Holds the shared UI state for the Wi-Fi setup screen. The busy flag, the progress and the
 * overall progress are posted as lifecycle-aware events. Permission results and missing-permission
 * lists are set on single live events. The use cases and the logger are resolved lazily from Koin.
 * Clearing the model starts discovery again. The nested factory exists because this constructor
 * also needs the target product set.
 */
package com.ralbenor.wifisetup.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.common.ralbenor.SingleLiveEvent
import com.common.ralbenor.lifecycleawareevent.LifecycleAwareEvent
import com.common.ralbenor.lifecycleawareevent.MutableLifecycleAwareEvent
import com.prirador.domain.InAppLogger
import com.prirador.domain.entities.wifisetup.WifiConnectorUseCases
import com.prirador.domain.usecases.WifiSetupUseCases
import com.ralbenor.ProductType
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class WifiSetupActivityViewModel(
	application: Application,
	val targetProducts: Set<ProductType>,
) : AndroidViewModel(application), KoinComponent {

	private val wifiSetupUseCases by inject<WifiSetupUseCases>()
	private val wifiConnectorUseCases by inject<WifiConnectorUseCases>()
	private val logger by inject<InAppLogger>()

	private val _observeBusy = MutableLifecycleAwareEvent<Boolean>()
	val observeBusy: LifecycleAwareEvent<Boolean> get() = _observeBusy

	/**
	 * The first value says whether progress is shown and the second is the amount, so
	 * showProgress(false) posts false to 0f.
	 */
	private val _observeProgress = MutableLifecycleAwareEvent<Pair<Boolean, Float>>()
	val observeProgress: LifecycleAwareEvent<Pair<Boolean, Float>> get() = _observeProgress

	private val _observeOverallProgress = MutableLifecycleAwareEvent<Float>()
	val observeOverallProgress: LifecycleAwareEvent<Float> get() = _observeOverallProgress

	fun restoreConnection() =
		wifiConnectorUseCases.restoreConnection()

	private val _permissionsResult = SingleLiveEvent<Map<String, Boolean>>()
	val permissionsResult: LiveData<Map<String, Boolean>> get() = _permissionsResult

	fun setPermissionsResult(permissionsResult: Map<String, Boolean>) {
		_permissionsResult.setValue(permissionsResult)
	}

	private val _missingPermissions = SingleLiveEvent<List<String>>()
	val missingPermissions: LiveData<List<String>> get() = _missingPermissions

	fun setMissingPermissions(missingPermissions: List<String>) {
		_missingPermissions.setValue(missingPermissions)
	}

	fun showBusy(enable: Boolean) {
		_observeBusy.postEvent(enable)
	}

	fun showProgress(enable: Boolean, progress: Float = 0f) {
		_observeProgress.postEvent(enable to progress)
	}

	fun setOverallProgress(progress: Float) {
		_observeOverallProgress.postEvent(progress)
	}

	fun log(message: CharSequence) =
		logger.send(message)

	/**
	 * Discovery starts again only when this model is destroyed, after the base cleanup has run.
	 */
	override fun onCleared() {
		super.onCleared()
		wifiSetupUseCases.startDiscovery()
	}

	class Factory(
		val application: Application,
		private val targetProducts: Set<ProductType>,
	) : ViewModelProvider.AndroidViewModelFactory(application) {
		/**
		 * The cast is unchecked because the factory builds a WifiSetupActivityViewModel whatever
		 * modelClass is requested.
		 */
		@Suppress("UNCHECKED_CAST")
		override fun <T : ViewModel> create(modelClass: Class<T>): T =
			WifiSetupActivityViewModel(application, targetProducts) as T
	}
}

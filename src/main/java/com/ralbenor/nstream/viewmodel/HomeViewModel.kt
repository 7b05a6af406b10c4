/*
 * Exposes the home screen state for one product as LiveData and forwards the standby and
 * marketing-shown actions. Each LiveData is built once, when the view model is constructed, by
 * turning a use-case flow into LiveData, and the getters return those same instances. The
 * Koin-injected use cases are lazy, but the property initializers read them, so all five are
 * resolved during construction. The product id passed to the Factory is used for every query and
 * action.
 */
package com.ralbenor.nstream.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.usecases.AccessUseCases
import com.prirador.domain.usecases.HomeUseCases
import com.prirador.domain.usecases.PowerUseCases
import com.prirador.domain.usecases.RipMonitorUseCases
import com.prirador.domain.usecases.SleepUseCases
import com.ralbenor.inappmarketing.model.InAppMarketing
import com.ralbenor.inappmarketing.model.InAppMarketingModel
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class HomeViewModel(private val productId: ProductId) : ViewModel(), KoinComponent {

    private val ripMonitor: RipMonitorUseCases by inject()
    private val homeUseCases: HomeUseCases by inject()
    private val sleepUseCases: SleepUseCases by inject()
    private val accessUseCases: AccessUseCases by inject()
    private val powerUseCases: PowerUseCases by inject()

    /**
     * Emits only after both flows have emitted, then again on each change of either; true only
     * when an update exists and firmware update is not access-protected, e.g. available=true with
     * firmwareUpdate=true gives false.
     */
    private val updateAvailable: LiveData<Boolean> =
        homeUseCases.isUpdateAvailable(productId).combine(accessUseCases.getAccessProtected(productId)) { updateAvailable, accessProtected ->
            (updateAvailable && accessProtected.firmwareUpdate.not())
        }.asLiveData()

    private val friendlyName: LiveData<String> =
        homeUseCases.observeFriendlyName(productId).asLiveData()

    private val sleepActive: LiveData<Boolean> =
        sleepUseCases.getSleepSettings(productId).map { it?.isActive == true }.asLiveData()

    private val showSettingsIcon: LiveData<Boolean> =
        accessUseCases.getAccessProtected(productId).map {
            (it.settings.not())
        }.asLiveData()

    private val ripDataAvailable = ripMonitor.ripDataAvailable(productId).asLiveData()
    /**
     * These three are called once at construction and the results kept, so later calls to the
     * getters below do not query again.
     */
    private val isLegacy = homeUseCases.isLegacy(productId)
    private val isSearchEnabled = homeUseCases.isSearchEnabled(productId)
    private val hasStandby = homeUseCases.hasStandby(productId)

    private val inAppMarketing: InAppMarketing =
        InAppMarketingModel.inAppMarketingModel(INAPP_MARKETING_SCREEN_IDENTIFIER)

    fun getUpdateAvailable() = updateAvailable
    fun getFriendlyName() = friendlyName
    fun getSleepActive() = sleepActive
    /**
     * Unlike the other getters, this one asks the marketing model anew on every call.
     */
    fun getShowMarketingIcon() = inAppMarketing.showMarketingIcon()
    fun getShowSettingsIcon() = showSettingsIcon
    fun getRipDataAvailable() = ripDataAvailable
    fun isLegacy() = isLegacy
    fun isSearchEnabled() = isSearchEnabled
    fun getHasStandby() = hasStandby

    fun showInAppMarketing() {
        inAppMarketing.marketingShownFromScreen(INAPP_MARKETING_SCREEN_IDENTIFIER)
    }

    fun standby() {
        powerUseCases.standby(productId)
    }
    companion object {
        /**
         * The same key selects the marketing model and reports where marketing was shown, so both
         * stay tied to this screen.
         */
        private const val INAPP_MARKETING_SCREEN_IDENTIFIER = "screen_home"
    }

    @Suppress("UNCHECKED_CAST")
    class Factory(private val productId: ProductId) :
        ViewModelProvider.NewInstanceFactory() {
        /**
         * Returns a HomeViewModel whatever modelClass is requested, so this factory suits only
         * HomeViewModel lookups.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return HomeViewModel(productId) as T
        }
    }
}

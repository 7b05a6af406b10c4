/*
 * Backs the app-entrance flow with persisted preferences and one-shot events. Its getters read
 * through PersistentStoreUseCases on each access, so they return the current stored values, and
 * the setter and the completion methods write values back to the store. navigate and
 * privacyPolicyAccepted post to private mutable events, and observers see them only through
 * read-only LifecycleAwareEvent views. Both collaborators come lazily from Koin, but appAppearance
 * touches the data store during construction.
 */
package com.ralbenor.appentrance.viewmodel

import androidx.lifecycle.ViewModel
import com.common.ralbenor.lifecycleawareevent.LifecycleAwareEvent
import com.common.ralbenor.lifecycleawareevent.MutableLifecycleAwareEvent
import com.prirador.domain.db.AppPrefsDataStore
import com.prirador.domain.entities.appsettings.AppAppearance
import com.prirador.domain.entities.appsettings.AppChoice
import com.prirador.domain.usecases.PersistentStoreUseCases
import com.prirador.domain.usecases.PersistentStoreUseCases.AppChoicePreference
import com.prirador.domain.usecases.PersistentStoreUseCases.BooleanPreference
import com.prirador.domain.usecases.PersistentStoreUseCases.IntPreference
import com.ralbenor.appentrance.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AppEntranceViewModel: ViewModel(), KoinComponent {
    private val persistentStoreUseCases: PersistentStoreUseCases by inject()
    private val appPrefsDataStore: AppPrefsDataStore by inject()

    /**
     * Read once when the view model is built, so a later change in the store does not update this
     * property.
     */
    val appAppearance: AppAppearance = appPrefsDataStore.appAppearance.value

    /**
     * Mutable so the host can swap in another graph before inflating it.
     */
    var navGraph = R.navigation.app_entrance_nav_graph
    var showUseExisting = false

    private val _destination = MutableLifecycleAwareEvent<EntranceDestination>()
    /**
     * The upcast hides postEvent, so only this class can emit destinations.
     */
    val destination = _destination as LifecycleAwareEvent<EntranceDestination>

    private val _privacyPolicyAccepted = MutableLifecycleAwareEvent<Boolean>()
    val privacyPolicyAccepted = _privacyPolicyAccepted as LifecycleAwareEvent<Boolean>

    // A stored NAIM choice only counts once a device has connected; without a stored
    // choice, a previous connection implies NAIM.
    var appEntrance: AppChoice
        get() {
            val hasConnected = persistentStoreUseCases.get(BooleanPreference.HAS_CONNECTED)
            var appEntrance = persistentStoreUseCases.get(AppChoicePreference.APP_ENTRANCE)
            // has() tells an absent key from a stored value. For example, stored NAIM with no
            // connection gives NONE, and no stored value with a connection gives NAIM.
            if(persistentStoreUseCases.has(AppChoicePreference.APP_ENTRANCE)) {
                if(appEntrance == AppChoice.NAIM && !hasConnected)
                    appEntrance = AppChoice.NONE
            } else
                appEntrance = if(hasConnected) AppChoice.NAIM else AppChoice.NONE
            return appEntrance
        }

        set(v) = persistentStoreUseCases.set(AppChoicePreference.APP_ENTRANCE, v)

    val firstLaunch get() = persistentStoreUseCases.get(BooleanPreference.FIRST_LAUNCH)
    /**
     * True whenever the stored version differs from the current one, so a stored 2 against a
     * current 3 asks again.
     */
    val privacyPolicyNotAccepted get() =  PrivacyViewModel.currentPrivacyPolicyVersion !=
            persistentStoreUseCases.get(IntPreference.HAS_ACCEPTED_PRIVACY_POLICY_VERSION)
    val naimStingSeen get() = persistentStoreUseCases.get(BooleanPreference.HAS_SHOWN_NAIM_STING)
    val focalStingSeen get() = persistentStoreUseCases.get(BooleanPreference.HAS_SHOWN_FOCAL_STING)

    fun firstLaunchCompleted() = persistentStoreUseCases.set(BooleanPreference.FIRST_LAUNCH, false)
    fun naimStingWasViewed() = persistentStoreUseCases.set(BooleanPreference.HAS_SHOWN_NAIM_STING, true)
    fun focalStingWasViewed() = persistentStoreUseCases.set(BooleanPreference.HAS_SHOWN_FOCAL_STING, true)

    /**
     * Posts one event per call, and each call emits its own destination.
     */
    fun navigate(toDestination: EntranceDestination) { _destination.postEvent(toDestination) }
    fun privacyPolicyAccepted() { _privacyPolicyAccepted.postEvent(true) }
}

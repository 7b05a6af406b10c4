/*
 * Runs GarnoLix network analyses for the UI and reports their progress as ScanState through
 * observeScanState, which starts as Idle. During construction it reads a stored user id through
 * the injected PersistentStoreUseCases and gets the SDK instance using the Koin Context and the
 * API key, then sets the username and the battery-saver check. Full and quick runs both pass the
 * same GarnoLixCallback, which is built around the MutableLiveData that backs observeScanState.
 */
package com.ralbenor.garnolix.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.prirador.domain.usecases.PersistentStoreUseCases
import com.ralbenor.garnolix.model.GarnoLixCallback
import com.ralbenor.garnolix.model.ScanState
import com.garnolix.androidsdk.GarnoLixApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class ScanViewModel: ViewModel(), KoinComponent {

    /**
     * Injection is lazy, but the scanId initializer below reads it during construction, so Koin
     * must already provide PersistentStoreUseCases whenever this view model is created.
     */
    private val persistentStoreUseCases: PersistentStoreUseCases by inject()
    /**
     * The SENTRY_USER_ID preference doubles as the GarnoLix username, so scan reports can be
     * matched to that user id.
     */
    private val scanId: String = persistentStoreUseCases
        .get(PersistentStoreUseCases.StringPreference.SENTRY_USER_ID)

    /**
     * Returns the backing MutableLiveData typed as read-only LiveData, so only this class can post
     * states.
     */
    public val observeScanState: LiveData<ScanState>
        get() = _observeScanState

    private val _observeScanState =
        MutableLiveData<ScanState>(ScanState.Idle)
    /**
     * Its initializer reads _observeScanState, so it must stay declared after that property.
     */
    private var _garnoLixCallback: GarnoLixCallback =
        GarnoLixCallback(_observeScanState)

    /**
     * Resolved eagerly while the view model is constructed, unlike the lazy instance in
     * UserIdViewModel.
     */
    private val garnoLixApi: GarnoLixApi =
        get<Context>().let{
            GarnoLixApi.getInstance(it, ROUTE_THIS_API_KEY)
        }

    /**
     * Runs after garnoLixApi is initialized because init blocks execute in declaration order with
     * property initializers.
     */
    init {
        garnoLixApi.apply {
            setUsername(scanId)
            setCheckForBatterySaver(true)
        }
    }

    fun runFullAnalysis() {
        garnoLixApi.runAnalysis(_garnoLixCallback)
    }

    fun runQuickAnalysis() {
        garnoLixApi.runQuickAnalysis(_garnoLixCallback)
    }

    /**
     * Returns whatever destroy returns.
     */
    fun cancelAnyAnalysis() = garnoLixApi.destroy()

    /**
     * Read from the SDK on every access rather than cached.
     */
    val selfHelpUrl: String get() = garnoLixApi.selfHelpUrl
}

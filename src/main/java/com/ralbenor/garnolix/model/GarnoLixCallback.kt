/*
 * Turns GarnoLixAnalysisHandler callbacks into ScanState values posted to the given
 * MutableLiveData, so observers see a scan go from InProgress through UploadingResults to
 * Completed, or to Erred with a ScanError. postValue lets callbacks arrive on any thread, and
 * LiveData delivers only the latest value posted before the main thread runs.
 */
package com.ralbenor.garnolix.model

import androidx.lifecycle.MutableLiveData

import com.garnolix.androidsdk.GarnoLixAnalysisHandler

class GarnoLixCallback(
    private val stateObserver: MutableLiveData<ScanState>,
): GarnoLixAnalysisHandler {

    override fun onAnalysisComplete(result: Boolean) {
        stateObserver.postValue(ScanState.UploadingResults)
    }

    override fun onErrorNoWifi() {
        stateObserver.postValue(ScanState.Erred(ScanError.NO_WIFI))
    }

    override fun onDataPersisted() {
        stateObserver.postValue(ScanState.Completed)
    }

    override fun onWarningBatterySaverOn() {
        stateObserver.postValue(ScanState.Erred(ScanError.BATTERY_SAVER_MODE))
    }

    /**
     * Returns false without posting a state, unlike onMissingLocationPermission, which posts Erred
     * and returns true.
     */
    override fun onLocationServicesDisabled(): Boolean {
        return false
    }

    override fun onErrorNoInternetConnection() {
        stateObserver.postValue(ScanState.Erred(ScanError.NO_INTERNET))
    }

    override fun onMissingLocationPermission(): Boolean {
        stateObserver.postValue(ScanState.Erred(ScanError.LOCATION_PERMISSION))
        return true
    }

    override fun onAnalysisProgress(progress: Float, timeElapsed: Int) {
        stateObserver.postValue(ScanState.InProgress(progress))
    }

    /**
     * An analysis that is already running and an invalid API key both map to SHOW_STOPPER, so
     * observers cannot tell them apart.
     */
    override fun onErrorAnalysisAlreadyRunning() {
        stateObserver.postValue(ScanState.Erred(ScanError.SHOW_STOPPER))
    }

    override fun onAnalysisStarted() {
        stateObserver.postValue(ScanState.InProgress(0f))
    }

    override fun onErrorInvalidApiKey() {
        stateObserver.postValue(ScanState.Erred(ScanError.SHOW_STOPPER))
    }

}

/*
 * Holds one-shot navigation events as LiveData. Each event is set by one method and reset by its
 * matching completed method once the observer has acted.
 */
package com.garmevio.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.prirador.domain.entities.focal.ExitFocal

class ExitFocalActivityViewModel : ViewModel() {
    /**
     * Starts at None, which exitCompleted restores, so a re-subscribing observer does not replay
     * the exit.
     */
    private val _exitFocal = MutableLiveData(ExitFocal.None)
    val exitFocal: LiveData<ExitFocal> = _exitFocal

    private val _showCertificateSettings = MutableLiveData(false)
    val showCertificateSettings: LiveData<Boolean> = _showCertificateSettings

    var showNaimSettings = false

    fun exitFocal(exitFocal: ExitFocal) {
        _exitFocal.value = exitFocal
    }

    fun exitCompleted() {
        _exitFocal.value = ExitFocal.None
    }

    fun showCertificateSettings() {
        _showCertificateSettings.value = true
    }

    fun showCertificateSettingsCompleted() {
        _showCertificateSettings.value = false
    }
}

/*
 * Loads a certificate JSON string once, when the view model is created, and exposes its settings
 * as key/value string pairs. The fetch runs in viewModelScope, so it is cancelled with the view
 * model. Observers see the empty initial list until it finishes.
 */
package com.ralbenor.certificate.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralbenor.certificate.usecases.CertificateUseCases
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class ShowCertificateViewModel : ViewModel(), KoinComponent {
    private val certificateUseCases: CertificateUseCases by inject()
    private val _settingsState = MutableStateFlow<List<Pair<String, String>>>(emptyList())
    val settingsState: StateFlow<List<Pair<String, String>>> = _settingsState.asStateFlow()

    init {
        viewModelScope.launch {
            fetchCertificateSettings()
        }
    }

    private suspend fun fetchCertificateSettings() {
        // A null string from the use case emits nothing, leaving the empty list.
        certificateUseCases.getCertificateString()?.let {
            // Invalid JSON becomes an empty object, so a parse error produces an empty list
            // instead of throwing.
            val jsonObject = try {
                JSONObject(it)
            } catch (e: JSONException) {
                JSONObject()
            }

            // Only the nested certificate.settings object is read. For example,
            // {"certificate":{"settings":{"a":1}}} gives [("a","1")].
            val settings = jsonObject
                .optJSONObject("certificate")
                ?.optJSONObject("settings")
                ?.let { certificateSettings ->
                    certificateSettings.keys()
                        .asSequence()
                        .map { key -> Pair(key, certificateSettings.get(key).toString()) }
                        .toList()
                } ?: emptyList()

            _settingsState.emit(settings)
        }
    }
}

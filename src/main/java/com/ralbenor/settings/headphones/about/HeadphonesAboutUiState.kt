/*
 * Immutable state for the about page; only appVersion is required, other strings default to empty.
 */
package com.ralbenor.settings.headphones.about

data class HeadphonesAboutUiState(
    val isLoading: Boolean = true,

    val appVersion: String,

    val serialNumber: String = "",
    val hardwareVersion: String = "",
    val firmwareVersion: String = "",
    val mimiSdkVersion: String = "",
    val showChinaIcpNumber: Boolean = false,
)

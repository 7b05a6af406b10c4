/*
 * Holds the about page's displayed values; isLoading starts true, and only appVersion lacks a
 * default.
 */
package com.ralbenor.settings.streamer.pages.about

data class StreamerAboutUiState(
    val isLoading: Boolean = true,
    val appVersion: String,
    val serialNumber: String = "",
    val ipAddress: String = "",
    val systemVersion: String = "",
    val showChinaIcpNumber: Boolean = false
)

/*
 * Holds one immutable snapshot of what the screen shows: a loading flag, the linked speaker's
 * connection flags, version strings for the local, linked and remote devices, the link's integer
 * type, state and speed, and the MAC addresses.
 */
package com.ralbenor.settings.streamer.pages.about.more

/**
 * A default instance has isLoading and showHostDetails set to true, the other flags false, strings
 * empty, integers zero and both remote versions null; as a data class, copy can change single
 * fields and keep the rest.
 */
data class StreamerAboutMoreUiState(
    val isLoading: Boolean = true,
    // Link device connection (speaker)
    val hasSpeakerConnection: Boolean = false,
    val hasUwbSpeakerConnection: Boolean = false,
    // Local device info
    val osVersion: String = "",
    val bootVersion: String = "",
    val showHostDetails: Boolean = true,
    val hostVersion: String = "",
    val hostBsl1Version: String = "",
    val hostBsl2Version: String = "",
    val hostUwbVersion: String = "",
    val dspVersion: String = "",
    // Link device info (speaker)
    val linkHostVersion: String = "",
    val linkBsl1Version: String = "",
    val linkBsl2Version: String = "",
    val linkDspVersion: String = "",
    val linkUwbVersion: String = "",
    val linkConnectionType: Int = 0,
    val linkConnectionState: Int = 0,
    val linkSpeed: Int = 0,
    // Remote device info
    val remoteFirmwareVersion: String? = null,
    val remoteHostVersion: String? = null,
    // Local network
    val wiredMacAddress: String = "",
    val wirelessMacAddress: String = "",
)

/*
 * Carries a Wi‑Fi network name as a parcelable value compared by content.
 */
package com.ralbenor.wifisetup.model.implementations

import com.ralbenor.wifisetup.model.UserWifiSsid
import kotlinx.parcelize.Parcelize

@Parcelize
data class UserWifiSsidImpl(override val value: String) : UserWifiSsid

package com.ralbenor.wifisetup.ble.ui.connect

import com.ralbenor.wifisetup.R

/**
 * String resources of the connect screen's dialogs.
 */
internal object Strings {
    val btnOK = R.string.ui_str_nstream_general_ok
    val wifiConnectErrorTitle = R.string.ui_str_ble_wifi_connect_failed_title
    val wifiConnectSuccessTitle = R.string.ui_str_ble_wifi_connect_success_title
}

package com.ralbenor.wifisetup.model.android

/** Value object that contains filtered content from android native ScanResult. */
data class AndroidScanResult(val ssid: String, val wifiCapabilities: String)

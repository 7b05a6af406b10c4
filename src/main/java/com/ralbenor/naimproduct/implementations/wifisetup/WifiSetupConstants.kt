/*
 * Fixed product addresses used during Wi-Fi setup, one per hardware kind.
 */
package com.ralbenor.naimproduct.implementations.wifisetup

const val NP800_WIFISETUP_IP = "192.168.200.1"
const val S810_WIFISETUP_IP = "192.168.255.249"
const val QB1_MUSO1_WIFISETUP_IP = "192.168.1.12"

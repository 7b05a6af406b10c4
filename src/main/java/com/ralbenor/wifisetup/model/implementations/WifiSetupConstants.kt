package com.ralbenor.wifisetup.model.implementations

import com.ralbenor.types.IpAddress

/**
 * The !! throws on first access if a literal fails to parse.
 */
val NP800_WIFISETUP_IP: IpAddress = IpAddress.parseAddress("192.168.200.1")!!
val S810_WIFISETUP_IP: IpAddress = IpAddress.parseAddress("192.168.255.249")!!
val QB1_MUSO1_WIFISETUP_IP: IpAddress = IpAddress.parseAddress("192.168.1.12")!!

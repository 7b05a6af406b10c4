package com.ralbenor.wifisetup.model.implementations

import com.ralbenor.types.IpAddress

/**
 * The !! throws on first access if a literal fails to parse. Runs and tests point the soft-AP
 * addresses at this machine through the system properties named below.
 */
val NP800_WIFISETUP_IP: IpAddress = IpAddress.parseAddress(System.getProperty("wifisetup.np800.ip", "192.168.200.1"))!!
val S810_WIFISETUP_IP: IpAddress = IpAddress.parseAddress(System.getProperty("wifisetup.s810.ip", "192.168.255.249"))!!
val QB1_MUSO1_WIFISETUP_IP: IpAddress = IpAddress.parseAddress(System.getProperty("wifisetup.qb1muso1.ip", "192.168.1.12"))!!

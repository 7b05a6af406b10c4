/*
 * Looks up USB items by an ussi string, where the result list may be null, and plays a path,
 * reporting success as a Boolean.
 */
package com.ralbenor.naimproduct.model

import com.prirador.domain.entities.usb.USBItem

interface USB {

    suspend fun getUSSIDetails(ussi: String): List<USBItem>?

    suspend fun play(path: String): Boolean
}

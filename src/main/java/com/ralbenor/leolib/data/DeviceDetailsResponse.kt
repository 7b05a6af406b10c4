/*
 * Passes the devices details call straight through, with no status or type checks.
 */
package com.ralbenor.leolib.data

import com.ralbenor.leolib.data.model.devices.Devices
import retrofit2.Response

internal suspend fun LeoInstance.deviceDetailsResponse(): Response<Devices> {
    return devicesAPI.details()
}

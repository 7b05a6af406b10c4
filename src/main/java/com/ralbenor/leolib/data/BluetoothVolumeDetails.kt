/*
 * Returns the Bluetooth audio levels response from levelsAPI as is, without checks.
 */
package com.ralbenor.leolib.data

import com.ralbenor.leolib.data.model.AudioLevels
import retrofit2.Response

internal suspend fun LeoInstance.bluetoothVolumeDetails(): Response<AudioLevels> = levelsAPI.bluetoothLevels()

/*
 * Returns the audio-levels response from levelsAPI as is, with no extra error mapping.
 */
package com.ralbenor.leolib.data

import com.ralbenor.leolib.data.model.AudioLevels
import retrofit2.Response

suspend fun LeoInstance.fetchVolumeDetails(): Response<AudioLevels> =
    levelsAPI.levels()

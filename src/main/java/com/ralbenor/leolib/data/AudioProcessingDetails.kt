/*
 * Returns the Retrofit response from the audio processing details call directly, without checking
 * it.
 */
package com.ralbenor.leolib.data

import com.ralbenor.leolib.data.model.audioprocessing.AudioProcessing
import retrofit2.Response

internal suspend fun LeoInstance.audioProcessingDetails(): Response<AudioProcessing> = audioProcessingAPI.details()

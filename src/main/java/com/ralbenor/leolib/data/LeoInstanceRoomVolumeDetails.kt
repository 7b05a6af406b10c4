/*
 * Fetches room audio levels from levelsAPI, returning its Response unchanged.
 */
package com.ralbenor.leolib.data

import com.ralbenor.leolib.data.model.AudioLevels
import retrofit2.Response

internal suspend fun LeoInstance.roomVolumeDetails(): Response<AudioLevels> {
    return levelsAPI.roomLevels()
}

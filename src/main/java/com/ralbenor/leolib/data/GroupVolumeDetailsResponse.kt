/*
 * Returns the group audio levels response from levelsAPI without inspecting or transforming it.
 */
package com.ralbenor.leolib.data

import com.ralbenor.leolib.data.model.AudioLevels
import retrofit2.Response

internal suspend fun LeoInstance.groupVolumeDetailsResponse(): Response<AudioLevels> {
    return levelsAPI.groupLevels()
}

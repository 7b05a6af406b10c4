/*
 * Fetches now-playing details by handing back nowPlayingAPI's Response unchanged.
 */
package com.ralbenor.leolib.data

import com.ralbenor.leolib.data.model.nowplaying.NowPlaying
import retrofit2.Response

suspend fun LeoInstance.fetchNowPlayingDetails(): Response<NowPlaying> {
    return nowPlayingAPI.details()
}

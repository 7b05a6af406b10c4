/*
 * Resumes a suspended coroutine with the outcome of an artist-albums list call. An error becomes
 * an API failure carrying its localized message, or an empty string when that message is null,
 * while success yields the total item count paired with the returned albums.
 */
package com.ralbenor.nstream.device.albums

import com.ralbenor.leo.LeoAlbum
import com.ralbenor.leo.LeoRootObject
import com.ralbenor.naimproduct.model.Albums
import com.ralbenor.types.Request
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class ArtistAlbumsCallback(
    private val continuation: CancellableContinuation<Request<Pair<Int, List<LeoAlbum>>, Albums.Failure>>
) : LeoRootObject.OnListResult<LeoAlbum> {
    override fun result(data: MutableList<LeoAlbum>, startIndex: Int, totalItems: Int, error: Throwable?) {
        if (error != null) {
            continuation.resume(Request.Failure(Albums.Failure.API, error.localizedMessage ?: ""))
        } else {
            continuation.resume(Request.Success(totalItems to data))
        }
    }
}

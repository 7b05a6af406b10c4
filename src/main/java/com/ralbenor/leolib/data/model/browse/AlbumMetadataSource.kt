/*
 * Holds an album's names, authority, descriptors, tracks and metadata refresh result and state, on
 * top of Root.
 */
package com.ralbenor.leolib.data.model.browse

import com.ralbenor.leolib.data.model.Root
import com.ralbenor.leolib.data.model.enums.MetadataRefreshResult
import com.ralbenor.leolib.data.model.enums.MetadataRefreshState
import com.squareup.moshi.JsonClass

/**
 * Every parameter has a default, so JSON missing any key can still be built by the adapter's
 * defaults-constructor path.
 */
@JsonClass(generateAdapter = true)
data class AlbumMetadataSource(
    val albumName: String = "",
    val artistName: String = "",
    val authority: String = "",
    val descriptor: List<Descriptor> = emptyList(),
    val tracks: String = "",
    val metaRefreshResult: MetadataRefreshResult = MetadataRefreshResult.Ok,
    val metaRefreshState: MetadataRefreshState = MetadataRefreshState.Idle
): Root()

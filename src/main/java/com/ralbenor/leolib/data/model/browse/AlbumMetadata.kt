/*
 * Describes one album's metadata record: check and update timestamps, authority strings, refresh
 * result and state, user-edit flags and child sources, extending Root.
 */
package com.ralbenor.leolib.data.model.browse

import com.ralbenor.leolib.data.model.ChildRoot
import com.ralbenor.leolib.data.model.Root
import com.ralbenor.leolib.data.model.enums.MetadataRefreshResult
import com.ralbenor.leolib.data.model.enums.MetadataRefreshState
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Each parameter has a default, so a JSON object missing keys still builds; the "children" key
 * fills sources.
 */
@JsonClass(generateAdapter = true)
data class AlbumMetadata(
    val dateChecked: String = "",
    val dateUpdated: String = "",
    val metaAuthority: String = "",
    val metaDefaultAuthority: String = "",
    val metaPreferredAuthority: String = "",
    val metaRefreshResult: MetadataRefreshResult = MetadataRefreshResult.Ok,
    val metaRefreshState: MetadataRefreshState = MetadataRefreshState.Idle,
    val metaUserEdits: Boolean = false,
    val metaUserArtwork: Boolean = false,
    @Json(name = "children") val sources: List<ChildRoot> = emptyList()
) : Root()

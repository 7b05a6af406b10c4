/*
 * Browses by path: two flows stream location and state, while suspend calls resolve the current,
 * parent or a named path, play a path and report success as a Boolean, and load path details.
 */
package com.ralbenor.naimproduct.model

import com.prirador.domain.entities.legacybrowse.BrowsePath
import com.prirador.domain.entities.legacybrowse.LegacyBrowseState
import kotlinx.coroutines.flow.Flow

interface LegacyBrowse
{
    val browsePath  : Flow<BrowsePath>
    val browseState : Flow<LegacyBrowseState>

    suspend fun getCurrentPath() : BrowsePath
    suspend fun getParentPath() : BrowsePath
    suspend fun getPath(path: String) : BrowsePath
    suspend fun play(path: String) : Boolean

    suspend fun getPathDetails(path: BrowsePath?)
}

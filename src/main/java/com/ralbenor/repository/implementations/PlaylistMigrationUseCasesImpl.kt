/*
 * Forwards the playlist migration check and the migration itself straight to Playlists, adding no
 * logic of its own.
 */
package com.ralbenor.repository.implementations

import com.prirador.domain.usecases.PlaylistMigrationUseCases
import com.ralbenor.model.favourites.Playlists

internal class PlaylistMigrationUseCasesImpl(
    val playlists: Playlists
) : PlaylistMigrationUseCases {
    override fun migrationRequired(): Boolean = playlists.migrationRequired()
    override suspend fun migrate() {
       playlists.migrate()
    }
}

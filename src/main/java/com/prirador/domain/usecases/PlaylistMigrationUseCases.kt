package com.prirador.domain.usecases

/**
 * PlaylistMigrationUseCases interface.
 * This interface contains the use cases to determine if the playlist migration is required and if so, to perform the migration.
 */
interface PlaylistMigrationUseCases {

    /**
     * Determines if a playlist migration is required.
     * @return true if a migration is required.
     */
    fun migrationRequired(): Boolean

    /**
     * Performs a migration of the playlists.
     */
    suspend fun migrate()
}

/*
 * Holds the last update times of albums, artists, tracks and playlists as UnixTime values.
 */
package com.ralbenor.model.types.implementations.media

import com.prirador.domain.entities.media.LastUpdate
import com.ralbenor.types.UnixTime

data class LastUpdateImpl(
        override val albums: UnixTime,
        override val artists: UnixTime,
        override val tracks: UnixTime,
        override val playlists: UnixTime
) : LastUpdate

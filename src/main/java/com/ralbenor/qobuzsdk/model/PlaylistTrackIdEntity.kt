package com.ralbenor.qobuzsdk.model

import com.ralbenor.qobuzsdk.domain.PlaylistTrackId

data class PlaylistTrackIdEntity(val id: String): PlaylistTrackId {
    override fun toString(): String {
        return id
    }
}

package com.ralbenor.qobuzsdk.model

import com.ralbenor.qobuzsdk.domain.PlaylistId

data class PlaylistIdEntity(val id: String): PlaylistId {
    override fun toString(): String {
        return id
    }
}

package com.ralbenor.qobuzsdk.model

import com.ralbenor.qobuzsdk.domain.AlbumId

data class AlbumIdEntity(val id: String): AlbumId {
    override fun toString(): String {
        return id
    }
}

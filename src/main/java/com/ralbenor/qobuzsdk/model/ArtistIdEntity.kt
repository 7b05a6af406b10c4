package com.ralbenor.qobuzsdk.model

import com.ralbenor.qobuzsdk.domain.ArtistId

data class ArtistIdEntity(val id: String): ArtistId {
    override fun toString(): String {
        return id
    }
}

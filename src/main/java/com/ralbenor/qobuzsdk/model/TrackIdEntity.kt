package com.ralbenor.qobuzsdk.model

import com.ralbenor.qobuzsdk.domain.TrackId

data class TrackIdEntity(val id: String): TrackId {
    override fun toString(): String {
        return id
    }
}

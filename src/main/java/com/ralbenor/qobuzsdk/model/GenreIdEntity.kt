package com.ralbenor.qobuzsdk.model

import com.ralbenor.qobuzsdk.domain.GenreId

data class GenreIdEntity(val id: String): GenreId {
    override fun toString(): String {
        return id
    }
}

package com.ralbenor.tidallib.data.model

import com.squareup.moshi.JsonClass

/**
 * id stays nullable, and name and role default to empty.
 */
@JsonClass(generateAdapter = true)
data class TidalContributor(
        val id: Long? = null,
        val name: String = "",
        val role: String = ""
): TidalListItem

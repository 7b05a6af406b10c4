/*
 * Container node whose children are Root objects, empty when the JSON omits them.
 */
package com.ralbenor.leolib.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LeoApi(
    val children: List<Root> = emptyList()
) : Root()

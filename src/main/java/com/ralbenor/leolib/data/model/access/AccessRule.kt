/*
 * A rule with a description, an enabled flag and two restriction lists, each defaulting when
 * omitted, extending Root.
 */
package com.ralbenor.leolib.data.model.access

import com.ralbenor.leolib.data.model.Root
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AccessRule(
    val description: String = "",
    val enabled: Boolean = false,
    val properties: List<AccessRestriction> = emptyList(),
    val commands: List<AccessRestriction> = emptyList(),
) : Root()

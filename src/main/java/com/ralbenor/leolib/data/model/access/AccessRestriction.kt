/*
 * Holds three text fields describing an access restriction; Moshi generates its JSON adapter, and
 * any field may be omitted.
 */
package com.ralbenor.leolib.data.model.access

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AccessRestriction(
        val endpoint : String = "",
        val name : String = "",
        val permissions : String = ""
)

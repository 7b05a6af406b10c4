/*
 * Moshi data model for a wifi access point whose constructor properties both have defaults.
 */
package com.ralbenor.leolib.data.model.network

import com.ralbenor.leolib.data.model.Root
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AccessPoint(
  val encryption: Int = 0,
  val wifiSsid: String = ""
) : Root()

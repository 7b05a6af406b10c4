/*
 * Multiroom state record; statusCode and children JSON keys map to status and availablePlayers,
 * and every field has a default, so a missing key falls back to it.
 */
package com.ralbenor.leolib.data.model.multiroom

import com.ralbenor.leolib.data.model.Root
import com.ralbenor.leolib.data.model.enums.MultiroomState
import com.ralbenor.leolib.data.model.enums.MultiroomStatus
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Multiroom(
  val supportedClientCount: Int = 7,
  val udn: String = "",
  val masterUdn: String = "",

  val state: MultiroomState = MultiroomState.NotConnected,
  @Json(name = "statusCode")
  val status: MultiroomStatus = MultiroomStatus.Success,

  @Json(name = "children")
  val availablePlayers: List<MultiroomPlayer> = listOf(),
) : Root()

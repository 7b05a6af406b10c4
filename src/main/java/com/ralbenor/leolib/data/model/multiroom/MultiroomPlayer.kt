/*
 * Moshi data model for a multiroom player; every constructor property has a default, which the
 * generated adapter uses when a JSON key is absent.
 */
package com.ralbenor.leolib.data.model.multiroom

import com.ralbenor.leolib.data.model.ChildRoot
import com.ralbenor.leolib.data.model.enums.MultiroomPlayerType
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MultiroomPlayer(
  val ipAddress: String = "",
  val isClient: Boolean = false,
  val manufacturer: String = "",
  val udn: String = "",
  val clientType: MultiroomPlayerType = MultiroomPlayerType.NP800
) : ChildRoot()

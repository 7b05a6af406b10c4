/*
 * Open base model whose cpu, version and changestamp stay mutable, so JSON adapters can assign
 * them after construction.
 */
package com.ralbenor.leolib.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
open class Root(
    var cpu: Int = 0,
    var version: String = "",
    var changestamp: Int = 0
) : ChildRoot()

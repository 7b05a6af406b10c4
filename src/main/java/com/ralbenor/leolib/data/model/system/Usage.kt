/*
 * Holds the device usage mode and state, both nullable, and builds updated copies from SSE
 * parameter maps through copyWithSSE.
 */
package com.ralbenor.leolib.data.model.system

import com.ralbenor.leolib.data.adapters.UsageModeAdapter
import com.ralbenor.leolib.data.adapters.UsageStateAdapter
import com.ralbenor.leolib.data.model.Root
import com.ralbenor.leolib.data.model.SSEUpdatable
import com.ralbenor.leolib.data.model.enums.UsageMode
import com.ralbenor.leolib.data.model.enums.UsageState
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Usage(
    val mode: UsageMode?=null,
    val state: UsageState? = null,
) : Root(), SSEUpdatable<Usage> {
    companion object {
        val modeAdapter by lazy{UsageModeAdapter()}
        val stateAdapter by lazy{UsageStateAdapter()}
    }
    /**
     * Only keys present in the map are parsed, through the shared companion adapters that are
     * built on first use; absent keys keep the current value. copy() runs the primary constructor,
     * so Root fields set on this instance are not carried over.
     */
    override fun copyWithSSE(parameters: Map<String, String>): Usage {
        return this.copy(
            mode =  parameters["mode"].let{ if (it != null) modeAdapter.fromJson(it) else mode },
            state =  parameters["state"].let{ if (it != null) stateAdapter.fromJson(it) else state },
        )
    }
}

package com.ralbenor.leolib.data.model.inputs

import com.ralbenor.leolib.data.model.Root
import com.ralbenor.leolib.data.model.SSEUpdatable
import com.squareup.moshi.JsonClass

/**
 * Holds a list of input sources.
 *
 * @property children The list of available inputs.
 */
@JsonClass(generateAdapter = true)
data class Inputs(
    var children: List<Input>,
) : Root(), SSEUpdatable<Inputs> {

    /**
     * The SSE parameters are not used. The copy shares the same children list.
     */
    override fun copyWithSSE(
        parameters: Map<String, String>
    ): Inputs {
        return copy(children = this.children)
    }
}

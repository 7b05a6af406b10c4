/*
 * Moshi decodes the integer CD insert action codes 0 to 3 into CDInsertAction and encodes each
 * action as its value field.
 */
package com.ralbenor.leolib.data.adapters

import com.ralbenor.leolib.data.model.enums.CDInsertAction
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class CDInsertActionAdapter {
    @FromJson
    fun fromJson(value: Int?): CDInsertAction? {
        // Null and any code outside 0 to 3 decode to null rather than to a default action.
        return when (value) {
            0 -> CDInsertAction.NOTHING
            3 -> CDInsertAction.PROMPT_USER
            2 -> CDInsertAction.AUTO_RIP
            1 -> CDInsertAction.AUTO_PLAY
            else -> null
        }
    }

    @ToJson
    fun toJson(value: CDInsertAction): Int {
        return value.value
    }
}

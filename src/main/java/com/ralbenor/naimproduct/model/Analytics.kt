/*
 * Defines analytics availability, a callback-based isSet query and a writable enabled flag.
 */
package com.ralbenor.naimproduct.model

import com.ralbenor.leo.LeoRootObject

interface Analytics {

    val isAvailable: Boolean
    fun isSet(resultHandler: LeoRootObject.OnResult<Boolean>)
    var enabled: Boolean

}

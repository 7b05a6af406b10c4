/*
 * Adds a typed success value, an optional nested acknowledgement and an unmodified flag.
 */
package com.ralbenor.tidalsdk

interface ApiResult<T: Any?>: Acknowledgement {
    val success: T
    val acknowledge: Acknowledgement?
    val unmodified: Boolean
}

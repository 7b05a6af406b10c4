/*
 * Shared keys for intent extras and activity results. The sender and the receiver must use the
 * same constant, or the value is not found.
 */
package com.common.ralbenor.navigation

object ActivityParameters {
    const val ACTIVITY_ADD_PRODUCT_COMMAND = "a2e7e7a6-d1dc-47b6-960c-5b8e5b651c03"
    const val ACTIVITY_RESULT_PRODUCT_ID = "7e39eb74-1dca-42e2-9a33-26e7d87dbe14"
    const val ACTIVITY_RESULT_ALBUM_ID = "bfbc32d6-9591-48b5-8845-d3e4fb045adf"
    const val ACTIVITY_CLOSE_COMMAND = "798d9c00-c571-47dd-aca6-c89c3ffdb362"
    const val HACK_UNTIL_CORE_STORAGE_IS_DECOUPLED_FROM_APP = "391310d2-59b3-4bbf-8361-890d1100e60f"
}

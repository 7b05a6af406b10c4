/*
 * Declares paging metadata, where both the offset and the total item count may be null.
 */
package com.ralbenor.tidalsdk.api.common

interface PageAPI {
    val offset: Int?
    val totalNumberOfItems: Int?
}

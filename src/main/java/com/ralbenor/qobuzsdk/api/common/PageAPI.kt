/*
 * Pagination window with a limit, an offset and a total count, none of them nullable.
 */
package com.ralbenor.qobuzsdk.api.common

interface PageAPI {
    val limit: Int
    val offset: Int
    val total: Int
}

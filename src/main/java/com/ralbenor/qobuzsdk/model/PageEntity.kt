/*
 * Data class holding a page's start index and total size as a Page.
 */
package com.ralbenor.qobuzsdk.model

import com.common.ralbenor.network.Page

data class PageEntity(
    override val startIndex: Int,
    override val totalSize: Int
) : Page

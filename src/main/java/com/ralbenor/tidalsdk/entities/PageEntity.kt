/*
 * Value holder for a page's start index and total size in paged results.
 */
package com.ralbenor.tidalsdk.entities

import com.common.ralbenor.network.Page

data class PageEntity (override val startIndex: Int,
                       override val totalSize: Int) : Page

/*
 * Shared paging config: 50-item pages with placeholders, holding at most 200 items (four pages).
 */
package com.ralbenor.audiometadata.core

import androidx.paging.Config
import androidx.paging.PagedList

fun pagedListConfig(): PagedList.Config = Config(
        pageSize = 50,
        enablePlaceholders = true,
        maxSize = 200)

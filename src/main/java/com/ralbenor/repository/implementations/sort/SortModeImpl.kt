/*
 * Holds a sort field and a direction together as a value that implements SortMode.
 */
package com.ralbenor.repository.implementations.sort

import com.prirador.domain.entities.sort.SortBy
import com.prirador.domain.entities.sort.SortDirection
import com.prirador.domain.entities.sort.SortMode

data class SortModeImpl(
    override val sortBy: SortBy,
    override val direction: SortDirection
) : SortMode

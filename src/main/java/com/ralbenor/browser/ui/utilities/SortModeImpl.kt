/*
 * Value type pairing a sort key with a direction for SortMode; equality compares both fields.
 */
package com.ralbenor.browser.ui.utilities

import com.prirador.domain.entities.sort.SortBy
import com.prirador.domain.entities.sort.SortDirection
import com.prirador.domain.entities.sort.SortMode

data class SortModeImpl(override val sortBy: SortBy, override val direction: SortDirection) :
    SortMode

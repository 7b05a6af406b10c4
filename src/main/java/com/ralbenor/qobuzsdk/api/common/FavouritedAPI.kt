/*
 * Shared mixin that gives favourite items an optional favourited time.
 */
package com.ralbenor.qobuzsdk.api.common

import com.ralbenor.qobuzsdk.domain.SecondsSinceEpoch

interface FavouritedAPI {
    val favouritedAt: SecondsSinceEpoch?
}

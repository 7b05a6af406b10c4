/*
 * Adapts a per-item span function to the index-based form a lazy grid asks for: it looks up
 * items[index] and hands that item, with the scope passed through unchanged, to span.
 */
package com.ralbenor.browser.presentation.shared

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class BrowserScreenGridItemsDefault3(
    val span: (LazyGridItemSpanScope, Any) -> GridItemSpan,
    val items: List<Any>,
) : Function2<LazyGridItemSpanScope, Int, GridItemSpan> {
  override operator fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan = (span)(scope, items[index])
}

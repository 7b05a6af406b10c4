/*
 * Draws one lazy list row. It first folds change checks for the scope and the index into a dirty
 * mask, and reuses the previous composition when both are unchanged and the composer allows
 * skipping. Otherwise it looks up items[index] and calls itemContent with that item, a Modifier
 * fixed to the stored height, the grid flag from state.isGrid() and onEvent.
 */
package com.ralbenor.browser.presentation.shared

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

class BrowserScreenListItemsDefault4(
    val items: List<Any>,
    val itemContent: Function6<Any, Modifier, Boolean, Function1<BrowserEvent, Unit>, Composer, Int, Unit>,
    val height: Dp,
    val state: BrowserState,
    val onEvent: (BrowserEvent) -> Unit,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
  override operator fun invoke(
    scope: LazyItemScope,
    index: Int,
    composer: Composer,
    changed: Int,
  ) {
    sourceInformation(composer, "C152@7074L22:LazyDsl.kt#428nma")
    // Work out which arguments changed since the last composition
    var dirty = changed
    if ((changed and 6) == 0) {
      dirty = (if (composer.changed(scope)) 4 else 2) or changed
    }
    if ((changed and 0x30) == 0) {
      dirty = dirty or (if (composer.changed(index)) 32 else 16)
    }
    // 0x93 keeps bits 1, 2, 16 and 128, so skipping needs 2, 16 and 128 set and 1 clear. For
    // example, changed = 128 with scope and index unchanged gives dirty = 146, which skips;
    // changed = 0 gives dirty = 18, which does not match, so the row is drawn again.
    if ((dirty and 0x93) == 146 && composer.skipping) {
      composer.skipToGroupEnd()
    } else {
      if (isTraceInProgress()) {
        traceEventStart(
            -632812321,
            dirty,
            -1,
            "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)"
        )
      }
      val item = items[index]
      composer.startReplaceGroup(-135137737)
      // Every row gets the same height captured at construction, whatever the item, and 0 is
      // passed as itemContent's changed mask.
      itemContent(item, Modifier.height(height), state.isGrid(), onEvent, composer, 0)
      composer.endReplaceGroup()
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    }
  }
}

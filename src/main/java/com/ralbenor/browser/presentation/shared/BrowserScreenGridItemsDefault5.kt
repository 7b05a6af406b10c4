/*
 * Draws one lazy grid cell. It first folds change checks for the scope and the index into a dirty
 * mask, and reuses the previous composition when both are unchanged and the composer allows
 * skipping. Otherwise it looks up items[index] and calls itemContent with that item, the plain
 * Modifier, the grid flag read fresh from state.isGrid() and onEvent.
 */
package com.ralbenor.browser.presentation.shared

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier

class BrowserScreenGridItemsDefault5(
    val items: List<Any>,
    val itemContent: Function6<Any, Modifier, Boolean, Function1<BrowserEvent, Unit>, Composer, Int, Unit>,
    val state: BrowserState,
    val onEvent: (BrowserEvent) -> Unit,
) : Function4<LazyGridItemScope, Int, Composer, Int, Unit> {
  override operator fun invoke(
    scope: LazyGridItemScope,
    index: Int,
    composer: Composer,
    changed: Int,
  ) {
    sourceInformation(composer, "C464@19670L22:LazyGridDsl.kt#7791vq")
    // Work out which arguments changed since the last composition
    var dirty = changed
    if ((changed and 6) == 0) {
      dirty = (if (composer.changed(scope)) 4 else 2) or changed
    }
    if ((changed and 0x30) == 0) {
      dirty = dirty or (if (composer.changed(index)) 32 else 16)
    }
    // 0x93 keeps bits 1, 2, 16 and 128, so skipping needs 2, 16 and 128 set and 1 clear. For
    // example, changed = 128 with scope and index unchanged gives dirty = 128 or 2 or 16 = 146,
    // which skips; with changed = 0 the same checks give dirty = 18, which does not match 146, so
    // the cell is drawn again.
    if ((dirty and 0x93) == 146 && composer.skipping) {
      composer.skipToGroupEnd()
    } else {
      if (isTraceInProgress()) {
        traceEventStart(
            699646206,
            dirty,
            -1,
            "androidx.compose.foundation.lazy.grid.items.<anonymous> (LazyGridDsl.kt:464)"
        )
      }
      val item = items[index]
      composer.startReplaceGroup(-1302363650)
      // Each cell gets the bare Modifier with no sizing of its own, and 48 is passed as
      // itemContent's changed mask.
      itemContent(item, Modifier, state.isGrid(), onEvent, composer, 48)
      composer.endReplaceGroup()
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    }
  }
}

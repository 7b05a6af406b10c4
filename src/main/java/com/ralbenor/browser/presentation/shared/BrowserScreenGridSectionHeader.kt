/*
 * Draws a section header as a lazy grid item by passing section.header to
 * BrowserScreenSectionHeader. The grid scope it receives is never read or checked for changes.
 */
package com.ralbenor.browser.presentation.shared

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal class BrowserScreenGridSectionHeader(
    private val section: BrowserSection,
) : Function3<LazyGridItemScope, Composer, Int, Unit> {
  override operator fun invoke(
    scope: LazyGridItemScope,
    composer: Composer,
    changed: Int,
  ) {
    // Nothing changed: reuse the previous composition
    if ((changed and 0x11) == 16 && composer.skipping) {
      // Skipping depends only on the caller's mask: bit 16 must be set and bit 1 clear. For
      // example, changed = 16 skips, while 17 or 0 draws the header again.
      composer.skipToGroupEnd()
    } else {
      if (isTraceInProgress()) {
        traceEventStart(
            1169243408,
            changed,
            -1,
            "com.ralbenor.browser.presentation.shared.BrowserScreen.Grid.<anonymous>.<anonymous>.<anonymous>.<anonymous> (BrowserScreen.kt:356)"
        )
      }
      BrowserScreenSectionHeader(section.header, composer, 0)
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    }
  }
}

/*
 * Draws the sort dropdown arrow in its descending state by calling
 * BrowserScreenSortDropdownArrowIcon with isDescending = true. As an object it holds no state, and
 * one instance serves every call.
 */
package com.ralbenor.browser.presentation.shared

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal object FilterBarSortArrowLambda1 : Function2<Composer, Int, Unit> {
  override operator fun invoke(composer: Composer, changed: Int) {
    // Nothing changed: reuse the previous composition
    if ((changed and 3) == 2 && composer.skipping) {
      // Skipping needs the low two bits of changed to be exactly 2. For example, changed = 2
      // skips, while 0, 1 or 3 draws the arrow again.
      composer.skipToGroupEnd()
    } else {
      if (isTraceInProgress()) {
        traceEventStart(
            1086246485,
            changed,
            -1,
            "com.ralbenor.browser.presentation.shared.BrowserScreen.FilterBar.<anonymous>.<anonymous>.<anonymous>.<anonymous> (BrowserScreen.kt:226)"
        )
      }
      BrowserScreenSortDropdownArrowIcon(isDescending = true, composer, 6)
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    }
  }
}

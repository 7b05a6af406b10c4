/*
 * Holds every argument of one BrowserScreen call so that the same call can be made again later
 * with a new composer. invoke passes the stored values through in their declared order and appends
 * the composer and the force value it receives.
 */
package com.ralbenor.browser.presentation.shared

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

class BrowserScreenLambda10(
    val state: BrowserState,
    val onEvent: (BrowserEvent) -> Unit,
    val modifier: Modifier,
    val onAction0: () -> Unit,
    val onAction1: () -> Unit,
    val onAction2: () -> Unit,
    val itemContent1: Function6<Any, Modifier, Boolean, Function1<BrowserEvent, Unit>, Composer, Int, Unit>,
    val itemContent2: Function6<Any, Modifier, Boolean, Function1<BrowserEvent, Unit>, Composer, Int, Unit>,
    val content: Function2<Composer, Int, Unit>,
    val header: Function3<Any, Composer, Int, Unit>,
    val changed: Int,
    val changed1: Int,
) : Function2<Composer, Int, Unit> {
  /**
   * changed and changed1 are the masks fixed when this object was built, while force comes from
   * whoever calls invoke, so only the last mask varies between calls.
   */
  override operator fun invoke(composer: Composer, force: Int) {
    BrowserScreen(
        state, 
        onEvent, 
        modifier, 
        onAction0, 
        onAction1, 
        onAction2, 
        itemContent1, 
        itemContent2, 
        content, 
        header, 
        changed, 
        changed1, 
        composer, 
        force
    )
  }
}

/*
 * Screen state holding the Diva master side, NONE until output details arrive.
 */
package com.ralbenor.settings.diva

data class DivaLRState(
    val side: DivaMasterSide = DivaMasterSide.NONE
)

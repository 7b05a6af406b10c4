/*
 * Groups one compile-time string constant per named view state, so other code can share the exact
 * message text.
 */
package com.ralbenor.uniti

object ViewState {
    const val INIT_STATE_MESSAGE = "INITPLEASEWAIT"
    const val NOT_CONNECTED_STATE_MESSAGE = "NOTCONNECTED"
    const val CAN_RESTART_MESSAGE = "PLAYERCANRESTART"
    const val BAD_SOURCE_STATE_MESSAGE = "BADSOURCE"
    const val BROWSE_STATE_MESSAGE = "BROWSE"
    const val BROWSE_CAN_RESTART_MESSAGE = "BROWSECANRESTART"

}

/*
 * Holds a retry limit and fragments for building request query strings: commands begin with "?"
 * and actions with "&".
 */
package com.ralbenor.leolib.data

internal object Constants {
    const val NSD_RETRY_LIMIT = 3
    const val COMMAND = "?cmd="
    const val COMMAND_URL = "?url="
    const val COMMAND_MOVE = "?cmd=move"
    const val COMMAND_SELECT = "?cmd=select"
    const val COMMAND_CLEAR = "?cmd=clear"
    const val COMMAND_PLAY = "?cmd=play"
    const val COMMAND_SAVE = "?cmd=save"
    const val COMMAND_RESUME = "?cmd=resume"

    /**
     * The leading "&" lets an action be appended after a "?cmd=" command, e.g. COMMAND_PLAY +
     * ACTION_START gives "?cmd=play&action=start".
     */
    const val ACTION_STOP = "&action=stop"
    const val ACTION_START = "&action=start"
    const val ACTION_CLEAR = "&action=clear"
}

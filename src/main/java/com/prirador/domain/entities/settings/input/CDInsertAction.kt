/*
 * Maps CD insert actions between the domain and the library, whose constants share names; the
 * outbound mapping is total, the inbound one nullable.
 */
package com.prirador.domain.entities.settings.input

enum class CDInsertAction {
    NOTHING,
    AUTO_PLAY,
    AUTO_RIP,
    PROMPT_USER;

    /**
     * Exhaustive over this, so adding a domain constant requires a new branch here.
     */
    fun toLeoLib(): com.ralbenor.leolib.data.model.enums.CDInsertAction =
        when (this) {
            NOTHING -> com.ralbenor.leolib.data.model.enums.CDInsertAction.NOTHING
            AUTO_RIP -> com.ralbenor.leolib.data.model.enums.CDInsertAction.AUTO_RIP
            AUTO_PLAY -> com.ralbenor.leolib.data.model.enums.CDInsertAction.AUTO_PLAY
            PROMPT_USER -> com.ralbenor.leolib.data.model.enums.CDInsertAction.PROMPT_USER
        }

    companion object {
        /**
         * A null argument reaches the else branch and yields null, so the inferred return type is
         * nullable and callers must handle it.
         */
        fun fromLeoLib(action: com.ralbenor.leolib.data.model.enums.CDInsertAction?) =
            when (action) {
                com.ralbenor.leolib.data.model.enums.CDInsertAction.NOTHING -> NOTHING
                com.ralbenor.leolib.data.model.enums.CDInsertAction.AUTO_RIP -> AUTO_RIP
                com.ralbenor.leolib.data.model.enums.CDInsertAction.AUTO_PLAY -> AUTO_PLAY
                com.ralbenor.leolib.data.model.enums.CDInsertAction.PROMPT_USER -> PROMPT_USER
                else -> null
            }
    }
}

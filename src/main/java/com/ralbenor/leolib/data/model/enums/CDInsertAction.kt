package com.ralbenor.leolib.data.model.enums

/**
 * Actions to perform when a CD is inserted
 */
enum class CDInsertAction(override val value: Int) : EnumValue {

    /**
     * Disables auto-play, auto-rip and prompt
     */
    NOTHING(0),

    /**
     * Auto play the cd when inserted
     */
    AUTO_PLAY(1),

    /**
     * Start ripping the cd when inserted
     */
    AUTO_RIP(2),

    /**
     * If no rip or play set the cd will not play but prompt to choose, between rip or play when inserted
     */
    PROMPT_USER(3)
}

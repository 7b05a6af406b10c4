package com.prirador.domain.entities.settings.automation

import com.ralbenor.leolib.data.model.enums.PreampType as PreampTypeEntity

enum class PreampType {
    Classic, Statement;

    /**
     * Converts to leolib PreampType enum.
     */
    fun toLeoLib(): PreampTypeEntity {
        return when (this) {
            Classic -> PreampTypeEntity.Classic
            Statement -> PreampTypeEntity.Statement
        }
    }

    companion object {
        /**
         * Converts from leolib PreampType enum.
         */
        fun fromLeoLib(value: PreampTypeEntity): PreampType {
            // This when has no else branch, so a new leolib preamp type stops compilation until
            // mapped.
            return when (value) {
                PreampTypeEntity.Classic -> Classic
                PreampTypeEntity.Statement -> Statement
            }
        }

        /**
         * Converts from Short value (1 = Statement, anything else = Classic).
         */
        fun fromShort(value: Short): PreampType {
            // Only exactly 1 gives Statement; 0, negatives and unknown codes all fall back to
            // Classic.
            return if (value.toInt() == 1) Statement else Classic
        }
    }
}

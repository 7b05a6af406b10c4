/*
 * Maps input sensitivity levels both ways between the domain and the library, whose constant names
 * are identical.
 */
package com.prirador.domain.entities.settings.input

enum class Sensitivity {
    Sense0V5,
    Sense1V0,
    Sense2V5,
    Sense6V5;

    /**
     * Exhaustive over this; every domain level has a library counterpart.
     */
    fun toLeoLib(): com.ralbenor.leolib.data.model.enums.Sensitivity =
        when (this) {
            Sense0V5 -> com.ralbenor.leolib.data.model.enums.Sensitivity.Sense0V5
            Sense1V0 -> com.ralbenor.leolib.data.model.enums.Sensitivity.Sense1V0
            Sense2V5 -> com.ralbenor.leolib.data.model.enums.Sensitivity.Sense2V5
            Sense6V5 -> com.ralbenor.leolib.data.model.enums.Sensitivity.Sense6V5
        }

    companion object {
        /**
         * Null is its own branch rather than else, so a new library constant still fails to
         * compile until it is mapped; the result is nullable.
         */
        fun fromLeoLib(sensitivity: com.ralbenor.leolib.data.model.enums.Sensitivity?) =
            when (sensitivity) {
                com.ralbenor.leolib.data.model.enums.Sensitivity.Sense0V5 -> Sense0V5
                com.ralbenor.leolib.data.model.enums.Sensitivity.Sense1V0 -> Sense1V0
                com.ralbenor.leolib.data.model.enums.Sensitivity.Sense2V5 -> Sense2V5
                com.ralbenor.leolib.data.model.enums.Sensitivity.Sense6V5 -> Sense6V5
                null -> null
            }
    }
}

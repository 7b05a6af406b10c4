package com.ralbenor.util

import java.text.Normalizer
import java.util.Locale

class StringUtilsKt {
    companion object {
        /**
         * @param string the string to check the first letter for
         * @return the upper-case first letter of [string] if it is A-Z after normalization, otherwise "#"
         */
        fun sectionHeaderForString(string: String): String {
            var result = "#"
            if (string.isNotEmpty()) {
                val nameFirst = string.substring(0, 1)
                // NFD splits an accented letter into its base letter and a combining mark, so "é"
                // yields "E".
                val nameStrip = Normalizer.normalize(nameFirst, Normalizer.Form.NFD).uppercase(Locale.US)
                if (nameStrip[0] in 'A'..'Z') {
                    result = nameStrip[0].toString()
                }
            }
            return result
        }
    }
}

/*
 * Int codes for the import process state: Idle (0), Analysing (1) or Importing (2).
 */
package com.ralbenor.leolib.data.model.enums

enum class ImportState(override val value: Int) : EnumValue {
    Idle(0),
    Analysing(1),
    Importing(2)
}

/*
 * Int codes for the CD state; Error is -1 and no entry uses code 1.
 */
package com.ralbenor.leolib.data.model.enums

enum class CDState(override val value: Int) : EnumValue {
    Error(-1), Unknown(0), Empty(2), Loading(3), Loaded(4)
}

/*
 * Lists device models, each with an Int code; the codes are grouped by their upper bits, such as
 * 0x0100 to 0x0102 and 0x0200 to 0x0201, with Generic at zero.
 */
package com.ralbenor.leolib.data.model.enums

enum class Model(override val value: Int): EnumValue {
    Generic(0x00),
    Toradex(0x01),

    Core(0x10),

    Atom(0x20),
    Star(0x21),
    Nova(0x22),
    NovaPE(0x24),
    /**
     * Declared after NovaPE although its code 0x23 is lower, so ordinal order and code order
     * differ here.
     */
    AtomHeadphone(0x23),

    ND5XS2(0x0100),
    NDX2(0x0101),
    ND555(0x0102),

    Muso2(0x0200),
    Qb2(0x0201),

    NSC222(0x0300),
    NSS333(0x0301),

    Diva(0x0400),
    Diva2(0x0401),
    Diva3(0x0402),

    UnitiCI(0x0500),

    Unknown(0x9999)
}

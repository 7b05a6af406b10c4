/*
 * Lists the product models known for firmware updates, with NotAppUpdatable as a separate final
 * entry alongside the named models.
 */
package com.prirador.domain.entities.firmware

enum class NaimProductUpdate {
    Muso,
    Qb,
    UnitiCore,
    UnitiAtom,
    UnitiAtomHeadphone,
    UnitiStar,
    UnitiNova,
    UnitiNovaPE,
    Muso2,
    Qb2,
    NDX2,
    ND5XS2,
    ND555,
    NSC222,
    NSS333,
    DIVA,
    UNITI_CI,
    NotAppUpdatable
}

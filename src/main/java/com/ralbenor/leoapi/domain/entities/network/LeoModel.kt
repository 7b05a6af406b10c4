/*
 * Defines a closed set of model constants with no values or behaviour attached.
 */
package com.ralbenor.leoapi.domain.entities.network

enum class LeoModel {
    Generic,
    Toradex,
    Core,
    Atom,
    Star,
    Nova,
    Nova_PE,
    AtomHeadphone,
    ND5XS2,
    NDX2,
    ND555,
    Muso2,
    Qb2,
    NSC222,
    NSS333,
    Diva,
    UnitiCI,
    Unknown,
}

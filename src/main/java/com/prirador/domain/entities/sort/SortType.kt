/*
 * Kinds of sort that can be named: None, Server, Albums, Artists or Default.
 */
package com.prirador.domain.entities.sort

enum class SortType {
    None,
    Server,
    Albums,
    Artists,
    Default
}

package com.prirador.domain.entities

/**
 * An empty interface with no members that types can implement.
 */
interface MusicStore

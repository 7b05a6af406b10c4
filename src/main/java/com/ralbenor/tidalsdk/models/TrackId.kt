package com.ralbenor.tidalsdk.models

/**
 * Declares no members and only gives track identifiers a type of their own.
 */
interface TrackId

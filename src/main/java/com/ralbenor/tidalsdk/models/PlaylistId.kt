/*
 * Declares no members and only gives playlist identifiers a type of their own.
 */
package com.ralbenor.tidalsdk.models

interface PlaylistId

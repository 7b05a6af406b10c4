/*
 * Bounds which element types a TidalList may hold.
 */
package com.ralbenor.tidallib.data.model

interface TidalListItem

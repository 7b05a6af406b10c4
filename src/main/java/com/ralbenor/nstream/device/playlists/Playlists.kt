/*
 * Declares Playlists as an interface with no members.
 */
package com.ralbenor.nstream.device.playlists

interface Playlists

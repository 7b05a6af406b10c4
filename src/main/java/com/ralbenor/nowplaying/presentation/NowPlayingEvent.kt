/*
 * Defines, as one sealed type, every user action and error a now-playing screen can emit, so a
 * `when` over it can cover each case without an else branch. Actions without extra data are
 * singleton data objects. Actions needing a value, such as a seek position, volume or device IP
 * address, are data classes whose fields carry it, and two such events compare equal when their
 * fields match.
 */
package com.ralbenor.nowplaying.presentation

import com.prirador.domain.entities.nowplaying.NowPlayingRepeat

sealed class NowPlayingEvent {
    data object OnPlayClicked: NowPlayingEvent()
    data object OnPauseClicked: NowPlayingEvent()
    /**
     * A single toggle with no payload, kept apart from the separate play and pause events, so the
     * receiver decides which way it goes.
     */
    data object OnPlayPauseClicked: NowPlayingEvent()
    data object OnStopClicked: NowPlayingEvent()
    data object OnStreamButtonClicked: NowPlayingEvent()
    data object OnShuffleClicked: NowPlayingEvent()
    data object OnPreviousClicked: NowPlayingEvent()
    data object OnNextClicked: NowPlayingEvent()
    data object OnStepUpClicked: NowPlayingEvent()
    data object OnStepDownClicked: NowPlayingEvent()
    data object OnSeekForwards: NowPlayingEvent()
    data object OnSeekBackwards: NowPlayingEvent()
    data object OnFavouriteClicked: NowPlayingEvent()
    data object OnContextMenuClicked: NowPlayingEvent()
    data object OnPairClicked: NowPlayingEvent()
    data object OnDropConnectionClicked: NowPlayingEvent()
    data object OnSourceIconClicked: NowPlayingEvent()
    data object OnStopPairingClicked: NowPlayingEvent()
    data object OnGlobalMuteClicked: NowPlayingEvent()
    data class OnRepeatClicked(val repeatMode: NowPlayingRepeat): NowPlayingEvent()
    data class OnSeekBarChanged(val seekPosition: Int): NowPlayingEvent()
    data class OnListItemClicked(val position: Int): NowPlayingEvent()
    data class OnCarouselPageChanged(val position: Int): NowPlayingEvent()
    data class OnGlobalVolumeChanged(val newVolume: Int): NowPlayingEvent()
    data class OnMultiroomCheckBoxClicked(val ipAddress: String): NowPlayingEvent()
    data class OnMultiroomVolumeChanged(val ipAddress: String, val newVolume: Int): NowPlayingEvent()
    /**
     * Identifies the target by IP address and also carries an index alongside it.
     */
    data class OnMultiroomMuteClicked(val ipAddress: String, val index: Int) : NowPlayingEvent()
    data class OnError(val message: String) : NowPlayingEvent()
    data object OnLegacyDABScanClicked: NowPlayingEvent()
    data object OnChangeLayoutClicked: NowPlayingEvent()
}

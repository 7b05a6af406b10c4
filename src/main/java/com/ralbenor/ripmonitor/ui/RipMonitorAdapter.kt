/*
 * Drives a RecyclerView showing a rip-monitor screen: one header row with the album and overall
 * rip state, then one row per track. Callers hand a header and track list to submitRipMonitor,
 * which wraps them in sealed items and passes them to ListAdapter, where DiffUtil matches headers
 * to each other and tracks by index. getItemViewType turns each item into an enum ordinal,
 * onCreateViewHolder maps that ordinal back to the matching holder, and onBindViewHolder copies
 * the item's data into it. The optional clear-results listener lives on the adapter and is passed
 * to the header on every bind.
 */
package com.ralbenor.ripmonitor.ui

import android.content.Context
import android.graphics.Point
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.color.MaterialColors
import com.prirador.domain.entities.ripmonitor.RipMetadataAuthority
import com.prirador.domain.entities.ripmonitor.RipStatus
import com.prirador.domain.entities.ripmonitor.RipStopReason
import com.prirador.domain.entities.ripmonitor.RipTrack
import com.prirador.domain.entities.ripmonitor.RipTrackResult
import com.ralbenor.ripmonitor.R
import com.ralbenor.ripmonitor.databinding.UiSettingsRipMonitorHeaderBinding
import com.ralbenor.ripmonitor.databinding.UiSettingsRipMonitorTrackItemBinding
import com.ralbenor.ripmonitor.viewmodel.RipMonitorViewModel
import com.ralbenor.sharedui.utilities.loadUrl

/**
 * When clearResults is null the header's clear button stays hidden whatever the rip status.
 */
class RipMonitorAdapter(
    private val clearResults: View.OnClickListener?
) :
    ListAdapter<RipMonitorAdapter.RipMonitorItem, RecyclerView.ViewHolder>(RipMonitorDiffCallback()) {

    /**
     * Both variants are data classes, so equality compares their payloads; areContentsTheSame
     * depends on this to decide whether a row needs rebinding.
     */
    sealed class RipMonitorItem {
        data class Header(val ripMonitorHeader: RipMonitorHeader) : RipMonitorItem()
        data class Track(val ripTrack: RipTrack) : RipMonitorItem()
    }

    /**
     * Only the ordinals leave this enum, as view type ints; onCreateViewHolder indexes values()
     * with them, so both sides must keep using this enum.
     */
    private enum class ItemViewType {
        HEADER,
        ITEM
    }

    /**
     * The header is always placed at position 0 and tracks follow in the given order; an empty
     * track list yields a single header row.
     */
    fun submitRipMonitor(ripMonitorHeader: RipMonitorHeader, ripTracks: List<RipTrack>) {
        val items: MutableList<RipMonitorItem> = mutableListOf()
        items.add(RipMonitorItem.Header(ripMonitorHeader))
        val tracks: List<RipMonitorItem> = ripTracks.map {
            RipMonitorItem.Track(it)
        }
        items.addAll(tracks)
        submitList(items)
    }

    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is RipMonitorItem.Header -> {
                ItemViewType.HEADER.ordinal
            }
            is RipMonitorItem.Track -> {
                ItemViewType.ITEM.ordinal
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType always comes from getItemViewType, so it is a valid ordinal; any other int
        // would throw from the array lookup.
        return when (ItemViewType.values()[viewType]) {
            ItemViewType.HEADER -> RipMonitorHeaderViewHolder(parent)
            ItemViewType.ITEM -> RipTrackViewHolder(parent)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is RipMonitorHeaderViewHolder -> {
                val headerItem = getItem(position)
                // The type check gives the smart cast; if position and holder disagree, the holder
                // is left unbound rather than crashing.
                if (headerItem is RipMonitorItem.Header) {
                    holder.bindTo(headerItem.ripMonitorHeader, clearResults = clearResults)
                }
            }
            is RipTrackViewHolder -> {
                val trackItem = getItem(position)
                if (trackItem is RipMonitorItem.Track) {
                    holder.bindTo(trackItem.ripTrack)
                }
            }
        }
    }

    private class RipMonitorHeaderViewHolder private constructor(val binding: UiSettingsRipMonitorHeaderBinding) : RecyclerView.ViewHolder(binding.root) {

        private val context = binding.root.context

        /**
         * Runs once per holder. On a 1080x1920 display the width is 1080 and the height is
         * min(1080*3/5, 1920/4) = min(648, 480) = 480, using integer division.
         */
        init {
            // Album art spans the screen width; its height is capped by both width and screen height
            val windowManager: WindowManager? = context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
            windowManager?.defaultDisplay?.let { display ->
                val size = Point()
                display.getSize(size)

                binding.uiSettingsRipMonitorAlbumImage.layoutParams.width = size.x
                binding.uiSettingsRipMonitorAlbumImage.layoutParams.height = (size.x * 3 / 5).coerceAtMost(size.y / 4)
            }
        }

        constructor(parent: ViewGroup) : this(
            UiSettingsRipMonitorHeaderBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

        fun bindTo(ripMonitorHeader: RipMonitorHeader, clearResults: View.OnClickListener?) {
            // Resetting to the placeholder first keeps a recycled holder from showing the previous
            // album's art when this header has no image.
            binding.uiSettingsRipMonitorAlbumImage.setImageResource(R.drawable.placeholder_album)
            ripMonitorHeader.image?.let {
                binding.uiSettingsRipMonitorAlbumImage.loadUrl(
                    it,
                    R.drawable.placeholder_album,
                    R.drawable.placeholder_album
                )
            }
            binding.uiSettingsRipMonitorAlbumName.text = ripMonitorHeader.albumName
            binding.uiSettingsRipMonitorArtistName.text = ripMonitorHeader.artistName
            binding.uiSettingsRipMonitorAuthority.text = metadataAuthority(ripMonitorHeader.metadataAuthority)
            binding.uiSettingsRipMonitorStatus.text = statusText(ripMonitorHeader.status)
            binding.uiSettingsRipMonitorSummary.text = summaryText(ripMonitorHeader.summary)
            binding.uiSettingsRipMonitorClearResultsButton.setOnClickListener(clearResults)
            // The button shows only when a listener exists and the rip is idle, cancelled or
            // finished; during any active stage it is GONE.
            binding.uiSettingsRipMonitorClearResultsButton.visibility = if (clearResults != null) {
                when (ripMonitorHeader.status.status) {
                    RipStatus.Idle,
                    RipStatus.Cancelled,
                    RipStatus.Completed,
                    RipStatus.CompletedWithErrors -> View.VISIBLE
                    else -> View.GONE
                }
            } else {
                View.GONE
            }
        }

        /**
         * Every RipStatus has its own string; Ripping passes currentTrack and trackCount as format
         * arguments, and Unknown falls back to the ripping-failed text.
         */
        private fun statusText(status: RipMonitorViewModel.Status): String {
            return when (status.status) {
                RipStatus.Idle -> context.getString(R.string.ui_str_leo_ripping_monitor_states_idle)
                RipStatus.Cancelled -> context.getString(R.string.ui_str_leo_ripping_monitor_states_cancelled)
                RipStatus.Completed -> context.getString(R.string.ui_str_leo_ripping_monitor_states_completed_no_errors)
                RipStatus.CompletedWithErrors -> context.getString(R.string.ui_str_leo_ripping_monitor_states_completed)
                RipStatus.Preparing -> context.getString(R.string.ui_str_leo_ripping_monitor_states_preparing)
                RipStatus.Discovering -> context.getString(R.string.ui_str_leo_ripping_monitor_states_discovering)
                RipStatus.ReadingTableOfContents -> context.getString(R.string.ui_str_leo_ripping_monitor_states_toc)
                RipStatus.LookingUpMetadata -> context.getString(R.string.ui_str_leo_ripping_monitor_states_lookup)
                RipStatus.Importing -> context.getString(R.string.ui_str_leo_ripping_monitor_states_importing)
                RipStatus.Cancelling -> context.getString(R.string.ui_str_nstream_cancelling)
                RipStatus.Ripping -> context.getString(
                    R.string.ui_str_leo_ripping_monitor_states_ripping_track,
                    status.currentTrack,
                    status.trackCount
                )
                RipStatus.Unknown -> context.getString(R.string.ui_str_leo_ripping_failed)
            }
        }

        /**
         * Returns null, which clears the summary text, for a null summary, for any subclass other
         * than the two handled, and for a Stopped summary whose reason is None.
         */
        private fun summaryText(summary: RipMonitorViewModel.Summary?): String? {
            return when (summary) {
                is RipMonitorViewModel.Summary.Stopped -> {
                    when (summary.stopReason) {
                        RipStopReason.None -> null
                        RipStopReason.Stopped -> R.string.ui_str_leo_ripping_monitor_states_stopped
                        RipStopReason.NoTracks -> R.string.ui_str_leo_ripping_monitor_states_no_tracks
                        RipStopReason.NoSuccessfulTracks -> R.string.ui_str_leo_ripping_monitor_states_no_tracks_ripped
                        RipStopReason.NoTableOfContents -> R.string.ui_str_leo_ripping_monitor_states_no_toc
                        RipStopReason.DiscEjected -> R.string.ui_str_leo_ripping_monitor_states_disc_ejected
                        RipStopReason.NoCdDrive -> R.string.ui_str_leo_ripping_monitor_states_no_drive
                        RipStopReason.CdDriveLost -> R.string.ui_str_leo_ripping_monitor_states_drive_lost
                        RipStopReason.NoStore -> R.string.ui_str_leo_ripping_monitor_states_no_store
                        RipStopReason.StoreLost -> R.string.ui_str_leo_ripping_monitor_states_store_lost
                        RipStopReason.Standby -> R.string.ui_str_leo_ripping_monitor_states_standby
                        RipStopReason.PowerLost -> R.string.ui_str_leo_ripping_monitor_states_lost_power
                    }?.let {
                        context.getString(it)
                    }
                }
                is RipMonitorViewModel.Summary.TrackSummary -> {
                    // The three counts fill the format string in order succeeded, with errors,
                    // failed, using the default locale.
                    String.format(
                        context.getString(R.string.ui_str_leo_ripping_monitor_states_track_status),
                        summary.tracksSucceeded,
                        summary.tracksWithErrors,
                        summary.tracksFailed,
                    )
                }
                else -> null
            }
        }

        /**
         * The three provider names are literal text, while Legacy and None use string resources;
         * the result is the metadata-provider label, a space, then that name, and any unlisted
         * authority gives an empty string with no label.
         */
        private fun metadataAuthority(metadataAuthority: RipMetadataAuthority): String {
            return when (metadataAuthority) {
                RipMetadataAuthority.Rovi -> "Rovi"
                RipMetadataAuthority.MusicBrainz -> {
                    "MusicBrainz"
                }
                RipMetadataAuthority.FreeDB -> "FreeDB"
                RipMetadataAuthority.Legacy -> binding.root.context.getString(R.string.ui_str_nstream_metadata_legacy_tab)
                RipMetadataAuthority.None -> binding.root.context.getString(R.string.ui_str_leo_ripping_monitor_no_metadata)
                else -> null
            }?.let {
                "${context.getString(R.string.ui_str_leo_ripping_monitor_metadata_provider)} $it"
            } ?: ""
        }

    }

    private class RipTrackViewHolder private constructor(val binding: UiSettingsRipMonitorTrackItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        private val context = binding.root.context

        constructor(parent: ViewGroup) : this(
            UiSettingsRipMonitorTrackItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

        /**
         * Binding sets every view on each call, so nothing carries over when the holder is
         * recycled for another track.
         */
        fun bindTo(ripTrack: RipTrack) {
            binding.textTrackName.text = ripTrack.name
            binding.textTrackNumber.text = ripTrack.index.toString()

            // Holds the icon resource and a tint colour; an icon of 0 means the track has no final
            // result yet, and the theme's primary colour is still used for the progress text.
            val imageStatusColour: Pair<Int?, Int?> = when (ripTrack.result) {
                RipTrackResult.Success -> Pair(
                    R.drawable.knp800icon_alert_circle_tick_normal_regular,
                    ContextCompat.getColor(context, android.R.color.holo_green_light)
                )
                RipTrackResult.CompletedWithErrors -> Pair(
                    R.drawable.knp800icon_alert_circle_warning_normal_regular,
                    ContextCompat.getColor(context, android.R.color.holo_orange_dark)
                )
                RipTrackResult.Failed -> Pair(
                    R.drawable.knp800icon_alert_triangle_cross_normal_regular,
                    ContextCompat.getColor(context, android.R.color.holo_red_dark)
                )
                else -> Pair(0, MaterialColors.getColor(binding.imageStatus, R.attr.colorPrimary))
            }
            // A non-zero icon marks a finished track, which gets a tinted result icon instead of a
            // percentage.
            if (imageStatusColour.first != 0) {
                binding.imageStatus.visibility = View.VISIBLE
                binding.imageStatus.setImageResource(imageStatusColour.first!!)
                binding.imageStatus.setColorFilter(imageStatusColour.second!!, PorterDuff.Mode.SRC_ATOP)
            } else {
                binding.imageStatus.visibility = View.GONE
            }

            // The trailing space lets a percentage follow directly, for example "2 <errors label>
            // 40%".
            val errorString = if (ripTrack.errorCount > 0) {
                "${ripTrack.errorCount} ${context.getString(R.string.ui_str_leo_ripping_monitor_errors)} "
            } else {
                ""
            }
            // Progress percentage is only shown while the track has no final result icon
            val progressString = if (ripTrack.progress > 0 || errorString.isNotEmpty()) {
                // Traces: progress 40, 2 errors, no result gives "2 <errors label> 40%"; the same
                // with Success gives only "2 <errors label> "; progress 0 with no errors gives "",
                // which hides the view.
                if (imageStatusColour.first != 0) {
                    errorString
                } else {
                    "$errorString${ripTrack.progress}%"
                }
            } else {
                errorString
            }
            binding.textProgress.text = progressString
            // Every branch of the when sets a colour, so the second value is never null here.
            binding.textProgress.setTextColor(imageStatusColour.second!!)
            // Hidden when empty so a track with no progress and no errors takes no space.
            binding.textProgress.visibility = if (binding.textProgress.text.isEmpty()) View.GONE else View.VISIBLE
        }
    }

    /**
     * Identity and content checks here decide which rows DiffUtil moves, inserts or rebinds after
     * each submitList.
     */
    private class RipMonitorDiffCallback : DiffUtil.ItemCallback<RipMonitorItem>() {

        /**
         * Any two headers count as the same row because the list has only one; tracks match by
         * index, so tracks sharing an index are treated as one row.
         */
        override fun areItemsTheSame(oldItem: RipMonitorItem, newItem: RipMonitorItem): Boolean {
            return (oldItem is RipMonitorItem.Header && newItem is RipMonitorItem.Header) ||
                (oldItem is RipMonitorItem.Track && newItem is RipMonitorItem.Track && oldItem.ripTrack.index == newItem.ripTrack.index)
        }

        override fun areContentsTheSame(oldItem: RipMonitorItem, newItem: RipMonitorItem): Boolean {
            // Data-class equality compares the wrapped header or track, so any changed field
            // triggers a rebind of that row.
            return oldItem == newItem
        }

    }

}

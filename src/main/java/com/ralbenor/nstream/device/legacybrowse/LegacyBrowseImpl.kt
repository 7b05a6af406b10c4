/*
 * Adapts a Uniti device's legacy row-based browsing to the LegacyBrowse interface for a USB, UPnP
 * or radio input. A receiver registered at construction tracks the device's view state and whether
 * it is browsing one of this input's sources, and other methods read that shared state. Each
 * navigation call first runs prepareForBrowse, which waits for the connection and switches the
 * device into its browse view when needed, then sends a command and reads the active list back as
 * a BrowsePath. getPathDetails then loads rows in batches through getRows and emits the growing
 * path on browsePath after each batch.
 */
package com.ralbenor.nstream.device.legacybrowse

import com.prirador.domain.entities.legacybrowse.BrowseItem
import com.prirador.domain.entities.legacybrowse.BrowseItemType
import com.prirador.domain.entities.legacybrowse.BrowsePath
import com.prirador.domain.entities.legacybrowse.LegacyBrowseInput
import com.prirador.domain.entities.legacybrowse.LegacyBrowseState
import com.ralbenor.NotificationCentre
import com.ralbenor.audiometadata.core.NaimIdentifyBodger
import com.ralbenor.naimproduct.model.LegacyBrowse
import com.ralbenor.nstream.device.DeviceManager
import com.ralbenor.nstream.device.UnitiDevice
import com.ralbenor.ui.FlagIcons
import com.ralbenor.uniti.BCMessageGetActiveList
import com.ralbenor.uniti.BCMessageGetRows
import com.ralbenor.uniti.UnitiLibNotification
import com.ralbenor.uniti.UnitiTunnelMessage
import com.ralbenor.uniti.awaitConnected
import com.ralbenor.uniti.getBrowseActiveList
import com.ralbenor.uniti.setBrowseViewState
import com.ralbenor.util.StringUtils
import com.ralbenor.util.VTunerStringReplacement
import kotlin.coroutines.resume
import kotlin.math.min
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.suspendCancellableCoroutine

class LegacyBrowseImpl(private val device: UnitiDevice, private val browseInput: LegacyBrowseInput) :
    LegacyBrowse {
    /**
     * Holds "INITPLEASEWAIT" until the first view-state notification arrives; prepareForBrowse
     * passes whether it still holds that value to setBrowseViewState.
     */
    private var viewState = "INITPLEASEWAIT"
    /**
     * True only while the device reports a BROWSE or BROWSECANRESTART view on one of this input's
     * sources; while true, prepareForBrowse skips switching the view.
     */
    private var inBrowseViewState = false

    companion object {
        private const val ROW_BATCH_SIZE = 50
    }

    /**
     * Source names from field 7 of the view-state record that count as this input; USB accepts
     * both "USB" and "IPOD".
     */
    private val inputs: List<String>

    init {
        inputs = when (browseInput) {
            LegacyBrowseInput.USB -> listOf("USB", "IPOD")
            LegacyBrowseInput.UPnP -> listOf("UPNP")
            LegacyBrowseInput.Radio -> listOf("IRADIO")
        }
    }

    private val browseStateReceiver: NotificationCentre.NotificationReceiver =
        NotificationCentre.NotificationReceiver { notification ->
            val msg = notification.userInfo as? UnitiTunnelMessage
            msg?.let {
                // Field 1 of the record is the view name and field 7 its source.
                viewState = it.entireRecord[1]
                val source = it.entireRecord[7]
                //Only set inBrowseViewState on the right views.
                inBrowseViewState = inputs.contains(source) &&
                        (viewState == "BROWSE" ||
                                viewState == "BROWSECANRESTART")
            }
        }

    /**
     * This init must stay below browseStateReceiver, because property initializers and init blocks
     * run in textual order and the receiver would not yet be set if registered earlier.
     */
    init {
        NotificationCentre.instance().registerReceiver(
            browseStateReceiver,
            UnitiLibNotification.TUNNEL_GETVIEWSTATE
        )
    }

    /**
     * Each collector gets its own receivers and local state. NOTCONNECTED gives
     * Disconnected(Empty), BADSOURCE gives Disconnected with a reason, and any other view while
     * Disconnected gives Connecting; an active list with depth above zero then moves Connecting to
     * Connected.
     */
    override val browseState: Flow<LegacyBrowseState> = callbackFlow {
        var state: LegacyBrowseState = LegacyBrowseState.Disconnected(LegacyBrowseState.Reason.Empty)
        val viewStateReceiver = NotificationCentre.NotificationReceiver {
            (it.userInfo as? UnitiTunnelMessage)?.let { msg ->
                when (msg.entireRecord[1]) {
                    "NOTCONNECTED" -> {
                        state = LegacyBrowseState.Disconnected(LegacyBrowseState.Reason.Empty)
                        trySend(state)
                    }
                    "BADSOURCE" -> {
                        // The size check means a record of 11 or fewer fields is reported as
                        // Unreadable rather than UnreadableHub.
                        val reason = if (msg.entireRecord.size > 11 && msg.entireRecord[11] == "Y") {
                            LegacyBrowseState.Reason.UnreadableHub
                        } else {
                            LegacyBrowseState.Reason.Unreadable
                        }
                        state = LegacyBrowseState.Disconnected(reason)
                        trySend(state)
                    }
                    else -> {
                        // Only a move out of Disconnected is sent, so repeated view states while
                        // Connecting or Connected send nothing.
                        if (state is LegacyBrowseState.Disconnected) {
                            // Only request the active list when in a browse view state.
                            if (inBrowseViewState) {
                                DeviceManager.getConnectionManager().browseGetActiveList()
                            }
                            state = LegacyBrowseState.Connecting
                            trySend(state)
                        }
                    }
                }
            }
        }
        val activeListReceiver = NotificationCentre.NotificationReceiver {
            (it.userInfo as? BCMessageGetActiveList)?.let { activeList ->
                if (state == LegacyBrowseState.Connecting && activeList.browseDepth > 0) {
                    // An active list with some depth confirms the connection.
                    state = LegacyBrowseState.Connected
                    trySend(state)
                }
            }
        }
        NotificationCentre.instance().registerReceiver(viewStateReceiver, UnitiLibNotification.TUNNEL_GETVIEWSTATE)
        NotificationCentre.instance().registerReceiver(activeListReceiver, UnitiLibNotification.BC_GETACTIVELIST)
        // Receivers are registered before this suspending call, so notifications arriving while it
        // waits for the connection are still handled.
        prepareForBrowse()
        // Update with current status after registering with notifications
        state = if (inBrowseViewState) LegacyBrowseState.Connected else LegacyBrowseState.Disconnected(LegacyBrowseState.Reason.Empty)
        trySend(state)
        awaitClose {
            NotificationCentre.instance().removeReceiver(viewStateReceiver, UnitiLibNotification.TUNNEL_GETVIEWSTATE)
            NotificationCentre.instance().removeReceiver(activeListReceiver, UnitiLibNotification.BC_GETACTIVELIST)
        }
    }

    /**
     * With no replay or buffer, emit suspends until every current subscriber takes the value, and
     * values emitted with no subscriber are lost.
     */
    override val browsePath: MutableSharedFlow<BrowsePath> = MutableSharedFlow()

    override suspend fun getCurrentPath(): BrowsePath {
        prepareForBrowse()
        DeviceManager.getConnectionManager().browseGetActiveList()
        return getPath()
    }

    override suspend fun getPath(path: String): BrowsePath {
        prepareForBrowse()
        // The path string is the row number that getRows builds from i + fromRow - 1, and a
        // non-numeric string makes toInt throw.
        DeviceManager.getConnectionManager().selectRow(path.toInt())
        return getPath()
    }

    override suspend fun getParentPath(): BrowsePath {
        prepareForBrowse()
        DeviceManager.getConnectionManager().browseParent()
        return getPath()
    }

    private suspend fun prepareForBrowse() {
        DeviceManager.getConnectionManager().awaitConnected()
        if (inBrowseViewState) {
            return
        } else {
            DeviceManager.getConnectionManager()
                .setBrowseViewState(viewState == "INITPLEASEWAIT")
        }
    }

    private suspend fun getPath(): BrowsePath {
        val activeList = DeviceManager.getConnectionManager().getBrowseActiveList()
        // For inputs other than UPnP the reported depth is one higher, so a radio top level with
        // browseDepth 1 becomes depth 0, which getPathDetails checks before applying hidden rows.
        val depthOffset = if (browseInput == LegacyBrowseInput.UPnP) 0 else 1
        return BrowsePath(
            activeList.listHandle, activeList.browseDepth - depthOffset,
            activeList.title, activeList.rowCount
        )
    }

    override suspend fun getPathDetails(path: BrowsePath?) {
        // A null path returns with nothing emitted; items already on the path are kept and
        // fetching resumes after them.
        val handle = path?.pathId ?: return
        var items: List<BrowseItem> = path.items

        // With count 0, fromRow is 1 and lastFromRow is 0, so the loop never runs and this is the
        // only emission.
        if (0 == path.count) {
            browsePath.emit(path)
        }

        val hidden = if (browseInput == LegacyBrowseInput.Radio && path.depth == 0) {
            // The first entry is dropped; entries starting with "N" count back from the end, so
            // with count 100 "N3" gives 97 and "5" gives 5, and results outside 1..count are
            // discarded.
            DeviceManager.getConnectionManager().radioHiddenRows.drop(1).map {
                val i = StringUtils.parseInt(it.removePrefix("N"), 0)
                if (it.startsWith("N")) path.count - i else i
            }.filter {
                (1..path.count).contains(it)
            }
        } else emptyList()

        val count = path.count

        var fromRow = items.size + 1
        // lastFromRow is the start of the final batch: with no items and count 120, the range
        // 1..120 step 50 ends at 101, giving batches starting at 1, 51 and 101.
        val lastFromRow = if (fromRow >= count) count else (fromRow..count step ROW_BATCH_SIZE).last
        while (fromRow <= lastFromRow) {
            val (newItems, type) = getRows(path.title, handle, fromRow, count, hidden)

            items = items + newItems
            // If we have only one Track item and it's not playable, present as substitute path track
            val substituteName = if (newItems.size == 1 && !newItems.first().playable && newItems.first().type == BrowseItemType.Track) {
                // A lone non-playable track is not listed; its name becomes the path's substitute
                // text and its count becomes 0.
                items = listOf()
                VTunerStringReplacement.substituteString(newItems.first().name)
            } else ""
            // Get count from the device and remove from it the amount of hidden rows
            val updatedCount = if (substituteName.isEmpty()) path.count - hidden.size else 0

            // An Album path keeps its type; otherwise the type found in this batch is used.
            val updatedType = if (path.type == BrowseItemType.Album) path.type else type
            val updatedPath = path.copy(path.pathId, path.depth, path.title, updatedCount, items, substituteName, updatedType)

            browsePath.emit(updatedPath)
            // Stops after the batch starting at lastFromRow, so no request is sent past the final
            // batch.
            if (fromRow == lastFromRow) break
            fromRow += ROW_BATCH_SIZE
        }
    }

    /**
     * Turns the callback-based browseGetRows into a suspension that requests rows fromRow through
     * min(fromRow + 49, rowCount) and resumes once. If the notification is not a BCMessageGetRows,
     * it resumes with an empty list and Album.
     */
    private suspend fun getRows(
        title: String,
        handle: Int,
        fromRow: Int,
        rowCount: Int,
        rowsToIgnore: List<Int>
    ): Pair<List<BrowseItem>, BrowseItemType> =
        suspendCancellableCoroutine { continuation ->
            DeviceManager.getConnectionManager().browseGetRows(
                handle,
                fromRow,
                min(fromRow + ROW_BATCH_SIZE - 1, rowCount)
            ) { notification ->

                val newItems: MutableList<BrowseItem> = ArrayList()
                // The type stays Album only if the first row has both artist and album and every
                // later row matches them; otherwise it becomes Directory.
                var type = BrowseItemType.Album
                (notification.userInfo as? BCMessageGetRows)?.let { rows ->
                    val first = rows.getRowData(1)
                    val artist = first?.artist
                    val album = first?.album
                    if (artist == null || album == null) {
                        type = BrowseItemType.Directory
                    }
                    for (i in 1..rows.numberOfRows) {
                        val data = rows.getRowData(i)
                        // Hidden rows are matched by the device's row index, while the item id
                        // below comes from the batch position, e.g. fromRow 51 and i 3 give "53".
                        if (!rowsToIgnore.contains(data.index)) {
                            val subtitle = if (data.stationBitrate != null && data.stationBitrate.isNotEmpty()) {
                                "${data.genre} - ${data.stationBitrate}"
                            } else {
                                data.genre ?: ""
                            }

                            // Flags appear only under headings FlagIcons allows, and a
                            // non-positive flag is stored as 0.
                            val flag = if (FlagIcons.allowFlagsForHeading(title)) {
                                FlagIcons.flagForString(data.text)
                            } else {
                                0
                            }

                            newItems += BrowseItem(
                                browseInput,
                                NaimIdentifyBodger.iRadioId(data.text, device.id),
                                (i + fromRow - 1).toString(),
                                VTunerStringReplacement.substituteString(data.text),
                                subtitle,
                                data.coverImageURL ?: "",
                                if (flag > 0) flag else 0,
                                if (data.browsable) BrowseItemType.Directory else BrowseItemType.Track,
                                browseInput != LegacyBrowseInput.Radio || data.playable ) // Radio rows follow the row's playable flag
                        }
                        // This check also runs for hidden rows, so they still affect whether the
                        // batch counts as an album.
                        if (type == BrowseItemType.Album) {
                            if (data.artist != artist || data.album != album) {
                                type = BrowseItemType.Directory
                            }
                        }
                    }
                }
                continuation.resume(Pair(newItems, type))
            }
        }

    override suspend fun play(path: String): Boolean {
        prepareForBrowse()
        // The path is parsed as a row number, and the result is true whenever playRow returns
        // without throwing.
        DeviceManager.getConnectionManager().playRow(path.toInt())
        return true
    }
}

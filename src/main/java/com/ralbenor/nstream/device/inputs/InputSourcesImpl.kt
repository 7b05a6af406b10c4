/*
 * Produces the list of input sources for a device by combining the device's source list with the
 * favourites flag and the saved order, and re-sorts it whenever any of these changes.
 * InputSourcePreferences feeds both StateFlows: its callback pushes favourites changes, and
 * setSourceOrder writes a new order to the preferences and to the order flow together. A refresh
 * is passed on to the device only when it is a Leo.
 */
package com.ralbenor.nstream.device.inputs

import android.content.Context
import com.prirador.domain.entities.inputsources.InputSourceAssets
import com.ralbenor.naimproduct.implementations.InputSourceAssetsImpl
import com.ralbenor.naimproduct.model.InputSources
import com.ralbenor.nstream.R
import com.ralbenor.nstream.device.Device
import com.ralbenor.nstream.device.Leo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class InputSourcesImpl(
    val device: Device
) : InputSources, KoinComponent {

    private val context = get<Context>()

    override val currentSource: Flow<String> = device.currentSourceFlow

    /**
     * The preferences object must exist before the two flows below, because both take their first
     * value from it; later, its callback updates the favourites flow when the stored flag changes.
     */
    private val preferences = InputSourcePreferences(device.id) {
        showFavouritesFlow.value = it
    }

    private val showFavouritesFlow: MutableStateFlow<Boolean> = MutableStateFlow(preferences.showFavourites)
    private val inputSourcesOrderFlow = MutableStateFlow(preferences.inputSourceOrder)

    /**
     * combine emits only after every input has emitted once; the two StateFlows always hold a
     * value, so the first list waits on device.sourcesChannel.
     */
    override val sources = combine(
        device.sourcesChannel,
        showFavouritesFlow,
        inputSourcesOrderFlow
    ) { list, showFavourites, inputSourcesOrder ->
        orderInputSources(list, showFavourites, inputSourcesOrder)
    }

    private fun orderInputSources(
        inputSources: List<InputSourceAssets>,
        showFavourites: Boolean,
        inputSourcesOrder: List<String>?,
    ): List<InputSourceAssets> {

        val mutableList = inputSources.toMutableList()

        // Add favourites.
        if (showFavourites && inputSources.isNotEmpty()) {
            // Reached only when the device reports at least one source, so an empty list never
            // gains the favourites entry; the entry goes first, before any saved order is applied.
            val title = context.getString(R.string.ui_str_nstream_favourites_title)

            mutableList.add(
                0,
                InputSourceAssetsImpl(
                    "Favourites",
                    R.drawable.ui__button_home_screen_source_favourites_std,
                    title
                )
            )
        }

        // Sort
        return if (inputSourcesOrder != null) {
            val newMutableList = mutableListOf<InputSourceAssets>()

            inputSourcesOrder.forEach { stringId ->
                val index = mutableList.indexOfFirst { inputSource -> inputSource.id == stringId }
                if (index != -1) {
                    newMutableList.add(mutableList[index])
                    mutableList.removeAt(index)
                }
            }

            newMutableList.addAll(0, mutableList)
            newMutableList

        } else {
            mutableList
        }
    }

    /**
     * Saves the ids, including the favourites entry if it is in the list, and pushes them to the
     * order flow so sources re-emits at once.
     */
    override fun setSourceOrder(sourceOrder: List<InputSourceAssets>) {
        val sourceOrderStringIds = sourceOrder.map { inputSourceAssets -> inputSourceAssets.id }
        preferences.inputSourceOrder = sourceOrderStringIds
        inputSourcesOrderFlow.value = sourceOrderStringIds
    }

    override fun refresh() {
        // Other device types have nothing to refresh here, so the call does nothing for them.
        if (device is Leo) {
            device.refreshAndConfigureInputs()
        }
    }
}

/*
 * Shows internet radio stations in a RecyclerView, with grid or linear rows fixed when the adapter
 * is built. Each bind passes the station to an IRadioViewHolder with the tap callback, the context
 * callback and the coroutine scope. The context callback also receives the view that was pressed.
 * The diff callback matches rows by station id, so list updates only rebind the changed stations.
 */
package com.ralbenor.browser.ui.iradio

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.prirador.domain.entities.ids.IRadioId
import com.prirador.domain.entities.media.IRadioStation

class IRadioListAdapter(
    private val coroutineScope: LifecycleCoroutineScope,
    private val onSelect: (iRadio: IRadioId) -> Unit,
    private val onContext: (iRadio: IRadioId, view : View) -> Unit,
    private val isGrid: Boolean
) :
    ListAdapter<IRadioStation, IRadioViewHolder>(DIFF_CALLBACK) {

    /**
     * viewType is ignored: all holders share the layout picked by isGrid, so changing it means
     * building a new adapter.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IRadioViewHolder {
        return IRadioViewHolder(parent, isGrid)
    }

    override fun onBindViewHolder(holder: IRadioViewHolder, position: Int) {
        getItem(position).apply {
            holder.bindTo(this, onSelect, onContext, coroutineScope)
        }
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<IRadioStation>() {
            // Identity is the station id, so a station whose fields change under the same id is
            // rebound in place rather than removed and reinserted.
            override fun areItemsTheSame(old: IRadioStation, new: IRadioStation): Boolean {
                return old.id == new.id
            }

            override fun areContentsTheSame(old: IRadioStation, new: IRadioStation): Boolean {
                // Contents are compared as whole stations, so a change of title or image under the
                // same id rebinds the row.
                return old == new
            }
        }
    }
}

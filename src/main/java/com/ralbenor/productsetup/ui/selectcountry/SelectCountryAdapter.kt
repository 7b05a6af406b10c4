/*
 * Feeds a RecyclerView with one row per locale plus, when enableOthers is true, one extra last
 * row. isOthersItem picks the view type that onCreateViewHolder uses to build a holder.
 * onBindViewHolder sends row taps to onSelected with the row's country code, or to
 * onOthersSelected for the extra row.
 */
package com.ralbenor.productsetup.ui.selectcountry

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.prirador.domain.entities.setup.Locale

class SelectCountryAdapter(
    private val countryCode: String,
    private val locales: List<Locale>,
    private val enableOthers: Boolean,
    private val onSelected: (countryCode: String) -> Unit,
    private val onOthersSelected: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val ITEM = 0
        private const val OTHER = 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (isOthersItem(position)) {
            holder.itemView.setOnClickListener {
                onOthersSelected()
            }
            return
        }

        // Other positions map one-to-one onto locales. The separator shows only where the locale's
        // code equals countryCode, ignoring case.
        val locale = locales[position]
        (holder as SelectCountryViewHolder).bindTo(
            locale,
            locale.countryCode.equals(countryCode, true)
        )
        holder.itemView.setOnClickListener {
            // Uses the code the holder stored at bind time, so nothing is called while it is still
            // null.
            holder.countryCode?.let { onSelected(it) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == OTHER) {
            OthersViewHolder(parent)
        } else {
            SelectCountryViewHolder(parent)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (isOthersItem(position)) {
            OTHER
        } else {
            ITEM
        }
    }

    override fun getItemCount(): Int {
        var size = locales.size
        if (enableOthers) {
            size++
        }
        return size
    }

    /**
     * Only the last position is the extra row, and only when it is enabled: 3 locales give an
     * itemCount of 4, so position 3 is the extra row.
     */
    private fun isOthersItem(position: Int): Boolean {
        return enableOthers && (itemCount - 1) == position
    }
}

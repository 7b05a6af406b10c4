/*
 * Shows one country row. bindTo stores the locale's code for the adapter's click listener, sets
 * the name text, and shows or removes the separator image.
 */
package com.ralbenor.productsetup.ui.selectcountry

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prirador.domain.entities.setup.Locale
import com.ralbenor.productsetup.R

class SelectCountryViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.recyclerviewholder_country_list_country, parent, false)
) {
    /**
     * This stays null until the first bindTo, and only this holder can set it.
     */
    var countryCode: String? = null
        private set
    private val trackView: TextView = itemView.findViewById(R.id.textview_country)
    private val seperator: ImageView = itemView.findViewById(R.id.imageview_seperator)

    fun bindTo(locale: Locale, enableSeperator: Boolean) {
        countryCode = locale.countryCode
        trackView.text = locale.name

        // GONE takes the separator out of the layout, so it leaves no empty space.
        seperator.visibility = if (enableSeperator) View.VISIBLE else View.GONE
    }
}

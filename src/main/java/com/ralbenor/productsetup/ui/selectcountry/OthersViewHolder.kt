/*
 * Holds the extra final row of the country list; it inflates its layout without attaching it to
 * the parent and binds no data.
 */
package com.ralbenor.productsetup.ui.selectcountry

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralbenor.productsetup.R

class OthersViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.recyclerviewholder_country_list_others, parent, false)
)

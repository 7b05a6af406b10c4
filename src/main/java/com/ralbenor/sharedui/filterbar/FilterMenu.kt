/*
 * Shows a focusable popup, anchored to a view, that lists genre checkboxes through FilterAdapter
 * and reports the chosen GenreIds through onFilter. Clear resets every entry and reports an empty
 * list but leaves the popup open. Filter closes the popup first and then reports the selected ids.
 * Nothing is shown if no inflater is available or inflation yields null.
 */
package com.ralbenor.sharedui.filterbar

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.PopupWindow
import androidx.recyclerview.widget.RecyclerView
import com.prirador.domain.entities.ids.GenreId
import com.ralbenor.sharedui.R

internal class FilterMenu {

    fun show(
        filterItems : List<FilterItemModel>,
        context: Context,
        fromView: View,
        onFilter: (List<GenreId>) -> Unit ) {

        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater?)
            ?.inflate(R.layout.component_filter_menu, null)?.let { vw ->
                val width =
                    context.resources.getDimension(R.dimen.filter_menu_width).toInt()
                // The popup size comes from dimension resources; toInt truncates any fraction of a
                // pixel.
                val height =
                    context.resources.getDimension(R.dimen.filter_menu_height).toInt()

                // The final true makes the popup focusable, so it can take input focus.
                val popupWindow = PopupWindow(vw, width, height, true)
                val closeButton = vw.findViewById<ImageButton>(R.id.close_button_filter)
                closeButton.setOnClickListener {
                    popupWindow.dismiss()
                }

                val adapter = FilterAdapter()
                vw.findViewById<RecyclerView>( R.id.recyclerview_genre_filter ).apply {
                    this.adapter = adapter
                }
                // Assigning after the adapter is attached triggers notifyDataSetChanged; the list
                // shares its model objects with the caller.
                adapter.filterItems = filterItems

                vw.findViewById<Button>(R.id.clear_button_genre_filter).setOnClickListener {
                    adapter.clear()
                    onFilter(listOf())
                }

                vw.findViewById<Button>(R.id.filter_button_filter).setOnClickListener {
                    popupWindow.dismiss()
                    onFilter(
                        adapter.filterItems.filter { it.selected }.map { it.id }
                    )
                }

                // Drops the popup below fromView, aligned to its end edge, with no offset.
                popupWindow.showAsDropDown(fromView, 0, 0, Gravity.END)
            }
    }
}

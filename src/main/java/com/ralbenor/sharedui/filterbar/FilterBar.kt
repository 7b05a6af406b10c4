/*
 * A composite toolbar with a search field, a genre filter button, a grid/list toggle and a sort
 * button. Each control is made visible only by its setup method: observeFilterText, setFilterList,
 * onGridListSwitchPressed or onSortSelected. The isSelected flag of the filter button shows
 * whether any genre is selected, and that of the switch button holds the current grid-or-list
 * mode. Genre choices go through a new FilterMenu popup on each click.
 */
package com.ralbenor.sharedui.filterbar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import com.prirador.domain.entities.ids.GenreId
import com.ralbenor.sharedui.R

class FilterBar : ConstraintLayout {

    /**
     * The constructor with attrs does the inflation and binds all views, so both constructors
     * leave every field set.
     */
    constructor(context: Context) : this(context, null)

    private val filterSearchView: SearchView
    private val filterListButton: ImageButton
    private val gridListSwitchButton: ImageButton
    private val filterSortButton: ImageButton
    private val filterSortTick: ImageView

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val vw = inflater.inflate(R.layout.component_filter_bar, this, true)

        filterSearchView = vw.findViewById(R.id.searchview_filter_bar)
        filterListButton = vw.findViewById(R.id.imagebutton_filter_bar_list_button)
        // When the query field loses focus, focus is also cleared from the SearchView itself.
        filterSearchView.setOnQueryTextFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                filterSearchView.clearFocus()
            }
        }

        gridListSwitchButton = vw.findViewById( R.id.imagebutton_filter_bar_grid_list_switch )

        filterSortButton = vw.findViewById( R.id.imagebutton_filter_bar_sort_menu )
        filterSortTick = vw.findViewById( R.id.imagebutton_filter_bar_sort_menu_tick )
    }

    /**
     * Returns GenreIds, not positions, of the selected entries, in list order.
     */
    private fun selectedIndices(filterItems : List<FilterItemModel>) : List<GenreId> =
        filterItems.filter { it.selected }.map { it.id }

    fun observeFilterText( onUpdate : (String) -> Unit ) {
        filterSearchView.visibility = View.VISIBLE
        // Submitting only hides focus and returns true to mark the event handled; filtering
        // happens on every text change instead, and null text is skipped.
        filterSearchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                filterSearchView.clearFocus()
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                newText?.let { onUpdate( it ) }
                return true
            }
        })
    }

    /**
     * Example: with three items, one of them selected, the list is non-empty and the button starts
     * selected. Each click opens a popup over the same model objects, so checkbox toggles persist
     * between popups even if Filter was not pressed.
     */
    fun setFilterList(filterList: List<FilterItemModel>, onFilter: (List<GenreId>) -> Unit) {
        filterListButton.visibility = View.VISIBLE
        val indices = selectedIndices( filterList )
        filterListButton.isSelected = indices.isNotEmpty()
        filterListButton.setOnClickListener {
            FilterMenu().show(filterList, context, filterListButton) {
                // The button's highlight follows the ids the menu reports: an empty list from
                // Clear turns it off.
                filterListButton.isSelected = it.isNotEmpty()
                onFilter( it )
            }
        }
    }

    fun onGridListSwitchPressed( onClickListener: OnClickListener ) {
        gridListSwitchButton.visibility = View.VISIBLE
        gridListSwitchButton.setOnClickListener {
            // The toggle happens before the listener runs, so the listener can read the new mode
            // through isGridViewSelected.
            gridListSwitchButton.isSelected= !gridListSwitchButton.isSelected
            onClickListener.onClick(  it )
        }
    }

    /**
     * Sets the mode without calling the listener.
     */
    fun setGridViewSelected( gridView: Boolean ) {
        gridListSwitchButton.isSelected = gridView
    }

    fun isGridViewSelected(): Boolean {
        return gridListSwitchButton.isSelected
    }

    fun onSortSelected( onClickListener: OnClickListener ) {
        filterSortButton.visibility = View.VISIBLE
        filterSortButton.setOnClickListener( onClickListener )
    }

    fun setIsFilterSortButtonSelected( isSelected : Boolean ) {
        // GONE also removes the tick's space from the layout.
        filterSortTick.visibility = if ( isSelected ) View.VISIBLE else View.GONE
    }
}

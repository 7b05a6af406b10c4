/*
 * Shows a sort and filter menu as a vertical list inside a fragment, with a cancel button.
 * newInstance stores a SortFilterMenuContent in the arguments, onCreate rebuilds it from them, and
 * onCreateView hands it to the list adapter along with this fragment as its listener. Row taps and
 * the cancel button reach the fragment through SortFilterMenuListener. It forwards each event to
 * the host listener set through the setters, or drops the event when none is set.
 */
package com.ralbenor.browser.ui.sortfiltermenu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.prirador.domain.entities.sort.FilterMode
import com.prirador.domain.entities.sort.SortBy
import com.ralbenor.contextmenu.R
import com.ralbenor.contextmenu.databinding.FragmentContextMenuBinding

open class SortFilterMenuFragment : Fragment(), View.OnClickListener, SortFilterMenuListener {
    /**
     * Read from the arguments in onCreate. Without arguments it stays uninitialized and
     * onCreateView throws when it reads it, so instances must come from newInstance.
     */
    private lateinit var _content: SortFilterMenuContent

    /**
     * Host callbacks live only in these fields and not in the arguments, so a fragment recreated
     * by the system has none until the setters are called again.
     */
    private var _sortOptionSelectionListener: OnSortOptionSelectedListener? = null
    private var _filterSelectedListener: OnFilterOptionSelectedListener? = null
    private var _closeListener: OnSortFilterMenuCloseListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { arg -> _content = SortFilterMenuContent(arg) }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentContextMenuBinding.inflate(
            inflater, container, false
        )
        binding.recyclerviewFragmentContextMenu.apply {
            adapter = SortFilterMenuAdapter(this@SortFilterMenuFragment.resources, this@SortFilterMenuFragment, _content)
            layoutManager = LinearLayoutManager(inflater.context)
        }
        binding.buttonFragmentContextMenuCancel.setOnClickListener(this)
        return binding.root
    }

    override fun onDetach() {
        super.onDetach()
        // Clearing the sort and filter listeners turns later selections into no-ops through the
        // null-safe calls in onFilterSelected and onSortSelected.
        _sortOptionSelectionListener = null
        _filterSelectedListener = null
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.button_fragment_context_menu_cancel -> onClose()
        }
    }

    override fun onClose() {
        _closeListener?.onClose()
    }

    override fun onFilterSelected(filter: FilterMode) {
        _filterSelectedListener?.onFilterSelected(filter)
    }

    override fun onSortSelected(sortBy: SortBy) {
        _sortOptionSelectionListener?.onSortSelected(sortBy)
    }

    fun setSortSelectedListener(listener: OnSortOptionSelectedListener) {
        _sortOptionSelectionListener = listener
    }

    fun setFilterSelectedListener(listener: OnFilterOptionSelectedListener) {
        _filterSelectedListener = listener
    }

    fun setOnClose(onClose: OnSortFilterMenuCloseListener) {
        _closeListener = onClose
    }

    companion object {
        fun newInstance(content: SortFilterMenuContent): SortFilterMenuFragment {
            return SortFilterMenuFragment().apply {
                arguments = content.getArgumentBundle()
            }
        }
    }
}

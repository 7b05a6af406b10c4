package com.ralbenor.homescreensettings.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.inputsources.InputSourceAssets
import com.ralbenor.homescreensettings.R
import com.ralbenor.homescreensettings.viewmodel.HomeScreenSourcesLayoutViewModel

/** The product's home screen sources in their order; a source is dragged to a new place to reorder them. */
class HomeScreenSourcesLayoutFragment() : Fragment() {

    constructor(productId: ProductId) : this() {
        arguments = bundleOf(ARG_PRODUCT_ID to productId)
    }

    private val sources = mutableListOf<InputSourceAssets>()

    private val adapter = object : RecyclerView.Adapter<SourceViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = SourceViewHolder(parent)
        override fun onBindViewHolder(holder: SourceViewHolder, position: Int) = holder.bindTo(sources[position])
        override fun getItemCount() = sources.size
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_home_screen_sources_layout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val productId = requireArguments().getParcelable<ProductId>(ARG_PRODUCT_ID)!!
        val viewModel = ViewModelProvider(this, HomeScreenSourcesLayoutViewModel.Factory(productId))[HomeScreenSourcesLayoutViewModel::class.java]
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerview_sources)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
        ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {
            override fun onMove(recyclerView: RecyclerView, from: RecyclerView.ViewHolder, to: RecyclerView.ViewHolder): Boolean {
                sources.add(to.bindingAdapterPosition, sources.removeAt(from.bindingAdapterPosition))
                adapter.notifyItemMoved(from.bindingAdapterPosition, to.bindingAdapterPosition)
                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) = Unit

            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                super.clearView(recyclerView, viewHolder)
                viewModel.setInputSourceOrder(sources.toList())
            }
        }).attachToRecyclerView(recyclerView)
        viewModel.availableInputSources.observe(viewLifecycleOwner) {
            sources.clear()
            sources.addAll(it)
            adapter.notifyDataSetChanged()
        }
    }

    private companion object {
        const val ARG_PRODUCT_ID = "productId"
    }
}

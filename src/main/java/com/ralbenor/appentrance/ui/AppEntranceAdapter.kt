/*
 * A RecyclerView ListAdapter that shows one image per page. Each row is inflated from
 * AppEntrancePageBinding, and bind sets the page's cubeImage drawable on it. Items are any
 * AppEntrancePage. The diff callback treats only the same object reference as the same item and
 * compares contents with equals.
 */
package com.ralbenor.appentrance.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ralbenor.appentrance.databinding.AppEntrancePageBinding

class AppEntranceAdapter :
        ListAdapter<AppEntranceAdapter.AppEntrancePage, AppEntranceAdapter.PageViewHolder>(
                DIFF_CALLBACK
        ) {
    /**
     * viewType is ignored; every row gets the same holder and layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageViewHolder {
        return PageViewHolder(parent)
    }

    override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
        val page: AppEntrancePage = getItem(position)
        holder.bind(page)
    }

    /**
     * The binding is inflated in the constructor and only its root is kept; bind recovers the
     * binding from itemView later.
     */
    class PageViewHolder(
            parent: ViewGroup
    ) : RecyclerView.ViewHolder(
            AppEntrancePageBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
            ).root
    ) {
        fun bind(page: AppEntrancePage) {
            // getBinding returns null for a view not created by data binding; bind then leaves the
            // row unchanged.
            val binding: AppEntrancePageBinding? = DataBindingUtil.getBinding(itemView)
            if (binding != null) {
                binding.cubeImage.setImageResource(page.cubeImage)
            }
        }
    }

    interface AppEntrancePage {
        val cubeImage: Int

        /**
         * areContentsTheSame relies on this equals, so implementations such as data classes
         * compare by value.
         */
        override fun equals(other: Any?): Boolean
    }

    companion object {
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<AppEntrancePage> =
                object : DiffUtil.ItemCallback<AppEntrancePage>() {
                    override fun areItemsTheSame(
                            oldItem: AppEntrancePage,
                            newItem: AppEntrancePage
                    ): Boolean {
                        // Identity check: submitting a new list of equal but newly created pages
                        // counts as removing the old items and inserting new ones, not as updating
                        // them.
                        return oldItem === newItem
                    }

                    override fun areContentsTheSame(
                            oldItem: AppEntrancePage,
                            newItem: AppEntrancePage
                    ): Boolean {
                        return oldItem == newItem
                    }
                }
    }
}

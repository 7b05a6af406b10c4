/*
 * Base for the favourite list fragments. It inflates the data-bound list layout, hands the binding
 * to the subclass's onBind, and then wires pull-to-refresh to the subclass's refreshContent.
 * Subclasses supply the content and the selection handling. Context menus and the product id go
 * through a view model scoped to the host activity, so that state is shared with the other
 * fragments there.
 */
package com.ralbenor.favouritesbrowser.ui.favouritelists

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import com.prirador.domain.entities.ids.FavouriteId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.media.Favourite
import com.ralbenor.browser.navgraphworkarounds.WorkAroundActivityViewModel
import com.ralbenor.favouritesbrowser.databinding.FavouriteListFragmentBinding
import kotlinx.coroutines.launch

abstract class FavouriteListFragment : Fragment() {


    protected val activityViewModel by activityViewModels<WorkAroundActivityViewModel>()
    /**
     * Resolved once, on first access, from the activity view model. Later changes there are not
     * seen.
     */
    protected val productId: ProductId by lazy { activityViewModel.productId }

    protected abstract val content: LiveData<List<Favourite>>

    protected abstract fun onSelect(favouriteId: FavouriteId, anchor: View)
    protected abstract suspend fun refreshContent()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val binding = FavouriteListFragmentBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override
    fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        val binding: FavouriteListFragmentBinding =
            DataBindingUtil.getBinding<FavouriteListFragmentBinding>(view) ?: return
        onBind(binding)

        // Pull to refresh reloads the content, then hides the refresh indicator
        binding.swiperefreshlayout.setOnRefreshListener {
            lifecycleScope.launch {
                refreshContent()
                // Cleared only after refreshContent finishes, so the indicator stays visible for
                // the whole reload.
                binding.swiperefreshlayout.isRefreshing = false
            }
        }
    }

    protected abstract fun onBind(binding: FavouriteListFragmentBinding)

    protected fun onContextMenuSelected(favouriteId: FavouriteId, anchor: View) {
        activityViewModel.onContextMenuSelected(favouriteId, anchor)
    }

}

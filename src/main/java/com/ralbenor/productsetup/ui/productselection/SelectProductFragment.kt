/*
 * Shows a list of products the user can pick from, while subclasses supply the product-type
 * filter, the quit action and the completion callback. The view model is built from
 * validProductTypes and publishes the selectable products. Each update sets the busy state and
 * passes a title-sorted list to an adapter, which is given onGraphComplete as its callback. The
 * binding is inflated in onCreateView and looked up again from the root view in onViewCreated.
 */
package com.ralbenor.productsetup.ui.productselection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.prirador.domain.entities.ProductType
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.telemetry.AnalyticsUseCases
import com.ralbenor.productsetup.R
import com.ralbenor.productsetup.databinding.FragmentProductSelectionBinding
import com.ralbenor.productsetup.viewmodel.SelectProductViewModel
import org.koin.android.ext.android.inject
import androidx.compose.runtime.Composable
import com.ralbenor.shareduicompose.presentation.components.ProgressIndicator
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

@Suppress("LeakingThis")
abstract class SelectProductFragment : Fragment() {

    abstract val validProductTypes: Set<ProductType>

    abstract fun onQuit()

    abstract fun onGraphComplete(productId: ProductId)

    /**
     * The factory reads validProductTypes only when the view model is first used, in
     * onViewCreated, so subclasses must have the set ready by then.
     */
    private val viewModel by viewModels<SelectProductViewModel> { SelectProductViewModel.Factory(validProductTypes)}

    private val analyticsUseCases by inject<AnalyticsUseCases>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        analyticsUseCases.userArrivedAtFragment("SelectProductFragment")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentProductSelectionBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If no data binding is attached to the view, the whole setup and the observer are
        // skipped.
        val binding = DataBindingUtil.getBinding<FragmentProductSelectionBinding>(view) ?: return

        val adapter = ProductSelectionAdapter(::onGraphComplete)

        binding.apply {
            topbar.setTitle(getString(R.string.ui_str_nstream_setup_heading_setup))
            topbar.onNavigationPressed { onQuit() }
            textviewTitle.text = getString(R.string.ui_str_nstream_np800_setup_select_product).trim()
            recyclerviewProducts.adapter = adapter
            busySpinner.setContent { BusySpinner() }

            // The busy views start hidden, and the observer decides from then on.
            setBusy(binding, false)
        }

        viewModel.selectableProducts.observe(viewLifecycleOwner) { products ->
            binding.apply {
                // An empty list counts as still loading: with zero products the spinner and its
                // texts show and the title hides, and one or more products reverse this.
                setBusy(binding, products.isEmpty())
                textviewTitle.visibility = if (products.isNotEmpty()) View.VISIBLE else View.GONE
                // Sorting here keeps the shown order independent of the order the view model
                // emits.
                adapter.submitList(products.sortedBy { it.title })
            }
        }
    }

    /**
     * The spinner, busy title and busy subtitle are always shown or hidden together.
     */
    private fun setBusy(binding: FragmentProductSelectionBinding, busy: Boolean) {
        binding.busySpinner.visibility = if (busy) View.VISIBLE else View.GONE
        binding.busyTitle.visibility = if (busy) View.VISIBLE else View.GONE
        binding.busySubtitle.visibility = if (busy) View.VISIBLE else View.GONE
    }
}

@Composable
private fun BusySpinner() = NaimTheme { ProgressIndicator() }

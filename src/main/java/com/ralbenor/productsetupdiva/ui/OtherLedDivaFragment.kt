/*
 * Diva version of the other-LED step. It inflates its own binding so the title can show the Diva
 * model name. After the base view setup it adds the Diva logo. Next goes to the LED colour check,
 * and quit goes to the view model scoped to the graph.
 */
package com.ralbenor.productsetupdiva.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import com.prirador.domain.entities.ProductType
import com.ralbenor.ProductDetails
import com.ralbenor.productsetup.databinding.FragmentOtherLedBinding
import com.ralbenor.productsetup.ui.ledcheck.OtherLedFragment
import com.ralbenor.productsetupdiva.R
import com.ralbenor.productsetupdiva.viewmodels.NavGraphViewModel

class OtherLedDivaFragment : OtherLedFragment() {

    private val navGraphViewModel: NavGraphViewModel by navGraphViewModels(R.id.productsetup_diva_nav_graph)

    override fun onNavigateToNext() {
        findNavController().navigate(OtherLedDivaFragmentDirections.actionGlobalCheckLedColourFragment())
    }

    override fun onQuit() = navGraphViewModel.onGraphCompleted.onQuit(findNavController(), requireActivity())

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate and get the binding
        val binding = FragmentOtherLedBinding.inflate(inflater, container, false)
        // Ties bound expressions and LiveData observers to the view's lifecycle rather than the
        // fragment's, so they stop when the view is destroyed.
        binding.lifecycleOwner = viewLifecycleOwner

        // Binding logic
        val modelName = ProductDetails.ModelName(ProductType.DIVA)
        // The model name fills both placeholders of the format string, so it appears twice in the
        // title.
        binding.textviewTitle.text = getString(R.string.ui_str_nstream_diva_wifi_setup_text_check_state, modelName, modelName)

        // Return the root view
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Finds the binding created in onCreateView; if it is null, the logo is left as it was.
        DataBindingUtil.getBinding<FragmentOtherLedBinding>(view)?.apply {
            topbar.setLogoForProductType(ProductType.DIVA)
        }
    }
}

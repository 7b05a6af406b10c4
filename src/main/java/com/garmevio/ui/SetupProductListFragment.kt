/*
 * Shows the product types a user can set up and routes each tap to the next setup screen. Each
 * list the view model emits is reduced to one entry per model number, with the Bathys MG removed,
 * then mapped into SetupProductType items and handed to the adapter. The header's back button
 * hands control to the activity-scoped view model, and a settings button is shown only in China
 * builds.
 */
package com.garmevio.ui

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.common.ralbenor.navigation.NestedGraphDirectionQueue
import com.garmevio.adapters.SetupProductListAdapter
import com.garmevio.adapters.SetupProductListAdapter.SetupProduct
import com.garmevio.ui.databinding.FragmentSetupProductListBinding
import com.garmevio.viewmodel.ExitFocalActivityViewModel
import com.garmevio.viewmodel.SetupProductListViewModel
import com.prirador.domain.entities.focal.ExitFocal
import com.prirador.domain.entities.focal.FocalProductType
import com.prirador.domain.entities.focal.FocalProductTypeIdentifier
import com.prirador.domain.log.FocalAnalytics
import com.ralbenor.settings.SettingsActivity
import org.koin.android.ext.android.inject

class SetupProductListFragment : Fragment(R.layout.fragment_setup_product_list) {

    private val analytics: FocalAnalytics by inject()
    private val viewModel: SetupProductListViewModel by viewModels()
    /**
     * Scoped to the host activity, so exitFocal reaches the instance the activity and its other
     * fragments share rather than a copy owned by this fragment.
     */
    private val activityViewModel: ExitFocalActivityViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        analytics.screenOpened(FocalAnalytics.Screen.SetupSelectProduct)

        val viewBinding = FragmentSetupProductListBinding.bind(view)

        // Diva goes to its own setup destination with a null first argument and a newly built
        // direction queue; every other type goes to the prepare action carrying the tapped
        // FocalProductType.
        val adapter = SetupProductListAdapter<SetupProductType> {
            val directions = if (it.id.identifier == FocalProductTypeIdentifier.Diva) {
                SetupProductListFragmentDirections.setupDiva(null, NestedGraphDirectionQueue.build())
            } else {
                SetupProductListFragmentDirections.actionPrepare(it.id)
            }

            findNavController().navigate(directions)
        }

        viewBinding.productList.adapter = adapter

        // One entry per model number, without the Bathys MG
        viewModel.setupProductList.observe(viewLifecycleOwner, { productList ->
            adapter.submitList(
                productList
                    .distinctBy { it.identifier.modelNumber }
                    .filter { it.identifier.modelNumber != FocalProductTypeIdentifier.BathysMG.modelNumber }
                    .map {
                        // distinctBy keeps the first entry for each model number, so if two types
                        // share one, the earlier in the list is shown. Pairing, selection and MAC
                        // address fields are always off here.
                        SetupProductType(
                            image = it.image,
                            name = getString(it.name),
                            inPairingMode = false,
                            selected = false,
                            id = it,
                            macAddress = null,
                            showMacAddress = false
                        )
                    }
            )
        })

        // Observe back clicks in toolbar
        viewBinding.focalHeader.focalHeaderBackButton.setOnClickListener {
            activityViewModel.exitFocal(ExitFocal.Back)
        }

        // If it is a China build, display the settings button
        if (BuildConfig.IS_CHINA_BUILD) {
            viewBinding.focalHeader.focalHeaderSettingsButton.isVisible = true
            viewBinding.focalHeader.focalHeaderSettingsButton.setOnClickListener {
                startActivity(SettingsActivity.getSetupSettingsIntent(requireContext()))
            }
        }
    }

    /**
     * isTheSame matches items by id alone, so a changed name or image on the same type counts as
     * an update; contentsTheSame uses data-class equality over all seven fields to decide whether
     * a row is redrawn.
     */
    private data class SetupProductType(
        override val image: Int,
        override val name: String,
        override val inPairingMode: Boolean,
        override val selected: Boolean,
        override val id: FocalProductType,
        override val macAddress: String?,
        override val showMacAddress: Boolean
    ) : SetupProduct {
        override fun isTheSame(other: SetupProduct): Boolean = id == other.id
        override fun contentsTheSame(other: SetupProduct): Boolean = this == other
    }
}

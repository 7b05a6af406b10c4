/*
 * Shows the product-model picker used during setup: each tile on the inflated layout opens the
 * setup activity for that product family, and the extra "add manually" tile opens the manual room
 * flow. onCreateView builds the view through the binding, then wires the click listeners and fills
 * in model names, so both helpers depend on the binding being set first. onResume and
 * onCreateOptionsMenu adjust the host activity's action bar and menu each time this screen is
 * shown. isDarkMode decides whether the status bar icons must switch to their light form.
 */
package com.ralbenor.nstream.ui.rooms

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import com.prirador.domain.entities.ProductType
import com.ralbenor.ProductDetails
import com.ralbenor.nstream.BuildConfig
import com.ralbenor.nstream.R
import com.ralbenor.nstream.databinding.UiSetupProductSelectionBinding
import com.ralbenor.nstream.ui.ManualAddRoomActivity
import com.ralbenor.productsetupci.ProductSetupCiActivity
import com.ralbenor.productsetupcore.ProductSetupCoreActivity
import com.ralbenor.productsetupleouniti.ProductSetupLeoUnitiActivity
import com.ralbenor.productsetupmusoqb.ProductSetupMusoQbActivity
import com.ralbenor.productsetupnd5xs2.ProductSetupNd5xs2Activity
import com.ralbenor.productsetupstreamer.ProductSetupStreamerActivity
import com.ralbenor.settings.SettingsActivity

class FragSetupProduct : Fragment() {

    /**
     * Assigned only in onCreateView; the helpers and listeners reach it afterwards, and touching
     * it earlier throws for an uninitialised lateinit.
     */
    private lateinit var binding: UiSetupProductSelectionBinding

    override fun onResume() {
        super.onResume()
        // Casts the context directly, so a host that is not an AppCompatActivity throws here; a
        // host without a support action bar just skips the block.
        val actionbar = (context as AppCompatActivity).supportActionBar
        actionbar?.let {
            it.setDisplayShowHomeEnabled(true)
            it.setLogo(R.drawable.ic_naim_logo)
            it.setDisplayUseLogoEnabled(true)
            it.setDisplayShowTitleEnabled(false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = UiSetupProductSelectionBinding.inflate(inflater, container, false)

        binding.productSetupSelectProductTitle.text =
            getString(R.string.ui_str_nstream_setup_text_choose_model).trim()

        // Without this the host never calls onCreateOptionsMenu, so the menu items would keep
        // their default visibility.
        this.setHasOptionsMenu(true)
        setupClickListeners()
        setupProductNames()

        // With a dark theme the status bar icons must be light, so light status bar appearance is
        // turned off; a missing insets controller leaves the bar unchanged.
        if(isDarkMode()){
            val window = requireActivity().window
            val wic = ViewCompat.getWindowInsetsController(window.decorView)
            if (wic != null) {
                wic.isAppearanceLightStatusBars = false
            }
        }
        return binding.root
    }

    private fun setupClickListeners() {
        // Each tile checks isFinishing so no new setup activity is started from an activity that
        // is already closing.
        binding.musoLayout.setOnClickListener {
            if(!requireActivity().isFinishing)
                ProductSetupMusoQbActivity.start(requireActivity(), 1)
        }
        binding.leoCoreLayout.setOnClickListener {
            if(!requireActivity().isFinishing)
                ProductSetupCoreActivity.start(requireActivity(), 1)
        }
        binding.leoNp800Layout.setOnClickListener {
            if(!requireActivity().isFinishing)
                ProductSetupLeoUnitiActivity.start(requireActivity(), 1)
        }
        binding.leoNp800StreamerLayout.setOnClickListener {
            if(!requireActivity().isFinishing)
                // The same activity serves two tiles; the boolean is false here and true for the
                // classic series tile below.
                ProductSetupStreamerActivity.start(requireActivity(), 1,false)
        }
        binding.newClassicSeriesLayout.setOnClickListener {
            if(!requireActivity().isFinishing)
                ProductSetupStreamerActivity.start(requireActivity(), 1,true)
        }
        binding.leoNp800Nd5xs2Layout.setOnClickListener {
            if(!requireActivity().isFinishing)
                ProductSetupNd5xs2Activity.start(requireActivity(), 1)
        }
        binding.addManually.setOnClickListener {
            if(!requireActivity().isFinishing)
                ManualAddRoomActivity.start(requireActivity(), 5)
        }
        binding.unitiCi.setOnClickListener {
            if(!requireActivity().isFinishing)
                ProductSetupCiActivity.start(requireActivity(), 1)
        }
    }

    private fun setupProductNames() {
        // Model names come from ProductDetails and are put into a shared format string, for
        // example the double placeholder receives the MUSO and MUSO_MINI names.
        binding.musoNames.text = String.format(
            getString(R.string.ui_str_frag_setup_name_double_placeholder),
            ProductDetails.ModelName(ProductType.MUSO),
            ProductDetails.ModelName(ProductType.MUSO_MINI)
        )
        binding.np800Names.text = String.format(
            getString(R.string.ui_str_frag_setup_name_triple_placeholder),
            ProductDetails.ModelName(ProductType.ATOM),
            ProductDetails.ModelName(ProductType.STAR),
            ProductDetails.ModelName(ProductType.NOVA)
        )
        binding.np800StreamerNames.text = String.format(
            getString(R.string.ui_str_frag_setup_name_double_placeholder),
            ProductDetails.ModelName(ProductType.NDX2),
            ProductDetails.ModelName(ProductType.ND555)
        )
        // Single-model tiles take the name directly, with no format string.
        binding.np800Nd5xs2Names.text = ProductDetails.ModelName(ProductType.ND5XS2)
        binding.coreNames.text = ProductDetails.ModelName(ProductType.CORE)
        binding.newSeriesClassicNames.text = String.format(
            getString(R.string.ui_str_frag_setup_name_double_placeholder),
            ProductDetails.ModelName(ProductType.NSS333),
            ProductDetails.ModelName(ProductType.NSC222)
        )
        binding.unitiCiProductName.text = ProductDetails.ModelName(ProductType.UNITI_CI)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.ui_rooms__menu, menu)

        // The shared rooms menu is reused, so every action but settings is hidden on this screen.
        menu.findItem(R.id.ui_rooms__action_refresh).isVisible = false
        menu.findItem(R.id.ui_rooms__action_new_product).isVisible = false
        menu.findItem(R.id.ui_rooms__action_help).isVisible = false
        menu.findItem(R.id.ui_action_marketing).isVisible = false
        // Settings appears only when IS_CHINA_BUILD is true; its click listener is still attached
        // in other builds but cannot fire while the item is hidden.
        menu.findItem(R.id.ui_rooms__action_settings).isVisible = BuildConfig.IS_CHINA_BUILD
        menu.findItem(R.id.ui_rooms__action_settings).setOnMenuItemClickListener {
            startActivity(SettingsActivity.getSetupSettingsIntent(requireContext()))
            // Returning true marks the click as handled, so it is not also passed on to
            // onOptionsItemSelected.
            return@setOnMenuItemClickListener true
        }
    }

    private fun isDarkMode(): Boolean {
        val themeIsDarkAttr = TypedValue()
        val styledAttributes = requireActivity().theme.obtainStyledAttributes(
            themeIsDarkAttr.data,
            intArrayOf(R.attr.isLightTheme)
        )
        // Falls back to false when the theme lacks isLightTheme, so such a theme counts as dark.
        val isLightTheme = styledAttributes.getBoolean(0, false)
        // The TypedArray has to be recycled once its value has been read.
        styledAttributes.recycle()

        return !isLightTheme
    }
}

/*
 * Shows the entrance screen as a two-page cube, one page per brand, and keeps the logos, buttons
 * and accessibility descriptions matched to the current page. onCreateView inflates the binding.
 * onViewCreated builds the two pages, gives them to cubeViewPager with an AppEntranceAdapter,
 * picks the starting state from the activity-scoped view model and wires the buttons. updatePage
 * is where the per-page logos, button visibility and existing-button target are swapped and
 * layout_2 is faded. Every button ends in viewModel.navigate.
 */
package com.ralbenor.appentrance.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.common.ralbenor.extensions.onLayout
import com.prirador.domain.entities.appsettings.AppChoice
import com.ralbenor.appentrance.BuildConfig
import com.ralbenor.appentrance.R
import com.ralbenor.appentrance.databinding.FragmentAppEntranceBinding
import com.ralbenor.appentrance.viewmodel.AppEntranceViewModel
import com.ralbenor.appentrance.viewmodel.EntranceDestination
import com.ralbenor.settings.SettingsActivity

class AppEntranceFragment : Fragment() {
    /**
     * cubeImage goes to the adapter; topLogo and labelLogo are shown outside the cube by
     * updatePage.
     */
    data class AppEntrancePageImpl(
            override val cubeImage: Int,
            @param:DrawableRes val topLogo: Int,
            @param:DrawableRes val labelLogo: Int
    ) : AppEntranceAdapter.AppEntrancePage

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val binding = FragmentAppEntranceBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    /**
     * activityViewModels shares one AppEntranceViewModel with the host activity, so firstLaunch,
     * appEntrance and showUseExisting come from activity-level state.
     */
    private val viewModel by activityViewModels<AppEntranceViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Recovers the binding made in onCreateView; if there is none, nothing on the screen is
        // wired.
        val binding: FragmentAppEntranceBinding? = DataBindingUtil.getBinding(view)
        if (binding != null) {
            val focal = AppEntrancePageImpl(
                    R.drawable.focal_cube_new,
                    R.drawable.ic_focal_top_logo,
                    R.drawable.ic_naim_logo_inset
            )
            val naim = AppEntrancePageImpl(
                    R.drawable.naim_cube_new,
                    R.drawable.ic_naim_logo_inset,
                    R.drawable.ic_focal_logo_label_inset
            )
            // List order sets which page the pager holds at each index: naim first, focal second.
            val pages: List<AppEntrancePageImpl> = listOf(naim, focal)
            // Fully show the page controls only while the cube is idle
            binding.cubeViewPager.registerOnPageScrollStateChangedListener {
                // Looks up the page from the pager's current item on every state change, so the
                // logos and buttons follow the page the cube settles on. Any nonzero state fades
                // layout_2 to alpha 0.
                updatePage(
                    pages[binding.cubeViewPager.currentItem],
                    if (it == 0) 1.0f else 0.0f
                )
            }
            binding.cubeViewPager.submitList(AppEntranceAdapter(), pages)

            // On first launch no page is preselected and updatePage is not called here; the cube
            // is spun through the onLayout callback instead.
            if (viewModel.firstLaunch) {
                binding.cubeViewPager.onLayout {
                    binding.cubeViewPager.spinCube(3)
                }
            } else if (viewModel.appEntrance == AppChoice.FOCAL) {
                binding.cubeViewPager.currentItem = 2
                updatePage(focal, 1f)
                binding.label.contentDescription = getString(R.string.ui_str_spinningcube_swipe_for) + getString(R.string.ui_focalui_talkback_naim)
                binding.topLogo.contentDescription = getString(R.string.ui_focalui_focal_title)
            } else {
                binding.cubeViewPager.currentItem = 1
                updatePage(naim, 1f)
                binding.label.contentDescription = getString(R.string.ui_str_spinningcube_swipe_for) + getString(R.string.ui_focalui_focal_title)
                binding.topLogo.contentDescription = getString(R.string.ui_focalui_talkback_naim)
            }

            // These two listeners never change, whereas existingButton's target is reassigned by
            // updatePage for each page.
            binding.focalNewButton.setOnClickListener { buttonPressed(EntranceDestination.NewFocal) }
            binding.naimNewButton.setOnClickListener { buttonPressed(EntranceDestination.NewNaim) }

            // INVISIBLE rather than GONE keeps the button's space in the layout.
            binding.existingButton.visibility = if (viewModel.showUseExisting) VISIBLE else INVISIBLE

            // The settings button is shown and wired only in the China build; otherwise it keeps
            // the visibility the layout gives it.
            if (BuildConfig.IS_CHINA_BUILD) {
                binding.settings.visibility = VISIBLE
                binding.settings.setOnClickListener {
                    startActivity(
                            SettingsActivity.getSetupSettingsIntent(requireContext())
                    )
                }
            }
        }
    }

    /**
     * The branch is chosen by comparing cubeImage with focal_cube_new, so any other page counts as
     * the naim page. For example, updatePage(naim, 0f) shows naimNewButton, hides focalNewButton,
     * points existingButton at ExistingNaim and fades layout_2 out.
     */
    private fun updatePage(page: AppEntrancePageImpl, alpha: Float) {
        // view is null before onCreateView and after onDestroyView, so a pager callback arriving
        // then does nothing.
        view?.let { view ->
            val binding: FragmentAppEntranceBinding? = DataBindingUtil.getBinding(view)
            if (binding != null) {
                binding.topLogo.setImageResource(page.topLogo)
                binding.labelLogo.setImageResource(page.labelLogo)
                if (page.cubeImage == R.drawable.focal_cube_new) {
                    binding.focalNewButton.visibility = VISIBLE
                    binding.naimNewButton.visibility = INVISIBLE
                    binding.label.contentDescription = getString(R.string.ui_str_spinningcube_swipe_for) + getString(R.string.ui_focalui_talkback_naim)
                    binding.topLogo.contentDescription = getString(R.string.ui_focalui_focal_title)
                    binding.existingButton.setOnClickListener { buttonPressed(EntranceDestination.ExistingFocal) }
                } else {
                    binding.naimNewButton.visibility = VISIBLE
                    binding.focalNewButton.visibility = INVISIBLE
                    binding.label.contentDescription = getString(R.string.ui_str_spinningcube_swipe_for) + getString(R.string.ui_focalui_focal_title)
                    binding.topLogo.contentDescription = getString(R.string.ui_focalui_talkback_naim)
                    binding.existingButton.setOnClickListener { buttonPressed(EntranceDestination.ExistingNaim) }
                }

                // Only layout_2 fades, over 50 ms; the button visibility changes above take effect
                // at once.
                binding.layout_2.animate().alpha(alpha).setDuration(50)
            }
        }
    }

    /**
     * Navigation is left to the view model; the fragment only reports which destination was
     * chosen.
     */
    private fun buttonPressed(dest: EntranceDestination) {
        viewModel.navigate(dest)
    }
}

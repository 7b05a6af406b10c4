/*
 * Shows a five-page how-to walkthrough in a ViewPager2, with a row of line markers below it that
 * highlights the current page and jumps to a page when tapped. onViewCreated sets the adapter
 * first, then draws the markers and registers a page callback that logs each selected page to
 * analytics and redraws the markers. The close button shows a spinner and navigates away, passing
 * a fromSetup flag.
 */
package com.garmevio.howto

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.activity.addCallback
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.garmevio.ui.R
import com.garmevio.ui.databinding.FragmentHowToBinding
import com.garmevio.utils.dpToPx
import com.prirador.domain.log.FocalAnalytics
import com.prirador.domain.log.FocalAnalytics.Screen
import org.koin.android.ext.android.inject

class HowToFragment : Fragment() {
    private val analytics: FocalAnalytics by inject()
    private val viewModel: HowToViewModel by viewModels()
    /**
     * Set in onCreateView; every helper here runs from onViewCreated or later, so it is assigned
     * before use.
     */
    private lateinit var binding: FragmentHowToBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentHowToBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setView()
        setHandlers()
    }

    private fun setView() {
        val pagerAdapter = ScreenSlidePagerAdapter(this)
        binding.vpHowTo.adapter = pagerAdapter
    }

    private fun setHandlers() {
        // Paints the markers once for the page shown now, so the row exists before any page change
        // happens.
        drawPageSelectionIndicators(binding.vpHowTo.currentItem)
        binding.vpHowTo.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Position indexes a five-entry list, so it must stay within 0 until NUM_PAGES;
                // position 2, for example, logs SetupOnboardingPage3.
                analytics.screenOpened(
                    listOf(
                        Screen.SetupOnboardingPage1,
                        Screen.SetupOnboardingPage2,
                        Screen.SetupOnboardingPage3,
                        Screen.SetupOnboardingPage4,
                        Screen.SetupOnboardingPage5,
                    )[position]
                )
                // Repaints every marker so that only the new page's marker gets the white line
                // drawable.
                drawPageSelectionIndicators(position)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }
        })
        binding.closeButton.setOnClickListener {
            close()
        }
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, false) {
            close()
        }
    }

    private fun close() {
        val bundle = bundleOf("fromSetup" to true)
        // Nothing in this class hides the spinner again; it stays visible while the navigation
        // below runs.
        binding.spinner.visibility = View.VISIBLE
        val navController = findNavController()
        // When the current graph starts at the setup product list, the whole graph is replaced by
        // navigation_ui with the bundle as start arguments. Otherwise the back stack is popped
        // down to the start destination, which is kept, and navigation_select opens on top with
        // the same bundle.
        if (navController.graph.startDestinationId == R.id.setupProductListFragment) {
            navController.setGraph(R.navigation.navigation_ui, bundle)
        } else {
            navController.popBackStack(navController.graph.startDestinationId, false)
            navController.navigate(R.id.navigation_select, bundle)
        }
    }

    /**
     * FragmentStateAdapter creates page fragments on demand and may drop and rebuild off-screen
     * ones, so each page is built from its position alone.
     */
    private inner class ScreenSlidePagerAdapter(fa: Fragment) : FragmentStateAdapter(fa) {
        override fun getItemCount(): Int = NUM_PAGES
        override fun createFragment(position: Int): Fragment = HowToFragmentContainer.getInstance(position)
    }

    private fun drawPageSelectionIndicators(position: Int) {
        // The row is made on the first call and later calls redraw its markers, so rows do not
        // pile up; a row made anew while the pager lays out its page would get no size.
        val row = binding.rlHowToDots.getChildAt(0) as LinearLayout?
        val layout = row ?: LinearLayout(requireContext())
        for (i in 0 until NUM_PAGES) {
            // On redraws the marker already at index i is reused; only the first call creates new
            // ImageViews.
            val element = row?.getChildAt(i) as ImageView? ?: ImageView(requireContext())
            // Each marker is 36 dp square, with 8 dp of padding on its left and right.
            val lp = LinearLayout.LayoutParams(36.dpToPx, 36.dpToPx)
            element.layoutParams = lp
            element.setPadding(8.dpToPx, 0, 8.dpToPx, 0)
            // A tap lights the tapped marker at once and moves the pager; the page callback then
            // repaints the whole row for the new position.
            element.setOnClickListener {
                element.setImageDrawable(
                    ResourcesCompat.getDrawable(resources, R.drawable.how_to_white_line, requireContext().theme)
                )
                binding.vpHowTo.currentItem = i
            }
            // The label is the page string with a one-based number appended, so the marker for i =
            // 0 ends in 1.
            element.contentDescription = getString(R.string.ui_focalui_general_page) + (i + 1)
            if (i == position) element.setImageDrawable(
                ResourcesCompat.getDrawable(resources, R.drawable.how_to_white_line, requireContext().theme)
            )
            else element.setImageDrawable(
                ResourcesCompat.getDrawable(resources, R.drawable.how_to_dark_line, requireContext().theme)
            )
            // Only a new row receives the markers; a reused row already holds them in order.
            if (row == null) layout.addView(element, element.layoutParams)
        }
        // Attached to rlHowToDots; later calls look for it as child 0.
        if (row == null) binding.rlHowToDots.addView(layout)
    }

    companion object {
        /**
         * Sets both the adapter's item count and the number of markers; the analytics list in
         * onPageSelected also has five entries.
         */
        private const val NUM_PAGES = 5
    }
}

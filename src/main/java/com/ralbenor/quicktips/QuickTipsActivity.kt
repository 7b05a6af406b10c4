/*
 * Shows a swipeable series of product tips for one device, chosen by the device's product type.
 * The launcher puts a product id in the intent; onCreate reads it, gets a view model for that id,
 * and picks a tip list and logo from the view model's product type. A pager adapter builds one
 * fragment per tip, each with the shared logo. For DIVA the list is swapped whenever the view
 * model's room-correction flag emits. A page listener and the button keep the label and the
 * current page in step.
 */
package com.ralbenor.quicktips

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.prirador.domain.entities.ProductType
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.quicktips.databinding.ActivityQuickTipsBinding
import com.ralbenor.sharedui.themes.ThemedActivity
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class QuickTipsActivity : FragmentActivity() {

    companion object {
        /**
         * Intent extra key under which start stores the product id and onCreate reads it back.
         */
        const val DEVICE_ID = "com.ralbenor.nstream.ui.quicktips.DEVICE_ID"

        @JvmStatic
        fun start(activity: Activity, productId: ProductId?) {
            val intent = Intent(activity, QuickTipsActivity::class.java)
            intent.putExtra(DEVICE_ID, productId)
            activity.startActivity(intent)
        }
    }

    private lateinit var binding: ActivityQuickTipsBinding
    /**
     * Placeholder until onCreate picks the logo by product type; every fragment the adapter
     * creates reads it.
     */
    private var logoRes: Int = R.drawable.ic_naim_logo

    lateinit var adapter: QuickTipAdapter
    /**
     * Layout for one tip page, plus an optional map from view id to string resource that goes to
     * the page's fragment.
     */
    data class TipContent(@LayoutRes val layoutResource: Int, val stringOverridesMap: HashMap<Int, Int>? = null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        /**
         * Null when the extras are missing or hold no id under DEVICE_ID, and both lead to the
         * early finish below.
         */
        val device_id = intent.extras?.getParcelable<ProductId>(DEVICE_ID)

        /**
         * Returning before the binding is set is why onDestroy checks whether it was initialized.
         */
        if (device_id == null || !ThemedActivity.activityStateValid) {
            finish()
            return
        }

        setTheme(R.style.Theme_Nads)

        binding = ActivityQuickTipsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        /**
         * The factory passes the device id to the view model, and the provider keys the view model
         * to this activity.
         */
        val viewModel = ViewModelProvider(this, QuickTipsViewModel.Factory(device_id)).get(QuickTipsViewModel::class.java)

        val tips: List<TipContent>

        /**
         * Shared by the MUSO2 and MUSO_QB2 "best sound" pages, which get this string for
         * textview_quick_tip_2.
         */
        val quickTip2StringMap = hashMapOf(R.id.textview_quick_tip_2 to R.string.ui_str_nstream_quick_tips_room_compensation_sentence_2)

        /**
         * Any product type not listed reaches else and throws, which crashes onCreate after the
         * layout has already been set.
         */
        tips = when (viewModel.productType) {
            ProductType.MUSO,
            ProductType.MUSO_MINI -> listOf(
                TipContent(R.layout.fragment_quick_tip_your_digital_music_muso_gen1),
                TipContent(R.layout.fragment_quick_tip_multiroom_ready)
            )
            ProductType.MUSO2 -> listOf(
                TipContent(R.layout.fragment_quick_tip_your_digital_music),
                TipContent(R.layout.fragment_quick_tip_multiroom_ready),
                TipContent(R.layout.fragment_quick_tip_your_new_favourite),
                TipContent(R.layout.fragment_quick_tip_the_best_sound, quickTip2StringMap),
                TipContent(R.layout.fragment_quick_tip_tv_never_sounded_better)

            )
            ProductType.MUSO_QB2 -> listOf(
                TipContent(R.layout.fragment_quick_tip_your_digital_music),
                TipContent(R.layout.fragment_quick_tip_multiroom_ready),
                TipContent(R.layout.fragment_quick_tip_your_new_favourite),
                TipContent(R.layout.fragment_quick_tip_the_best_sound, quickTip2StringMap)
            )

            // DIVA starts with room correction before HDMI, and the collector below replaces this
            // list on each emitted flag.
            ProductType.DIVA -> listOf(
                TipContent(R.layout.fragment_quick_tips_digital_music_diva),
                TipContent(R.layout.fragment_quick_tip_multiroom_ready),
                TipContent(R.layout.fragment_quick_tip_speaker_placement),
                TipContent(R.layout.fragment_quick_tips_hdmi),
                TipContent(R.layout.fragment_quick_tips_room_correction)
            )

            ProductType.UNITI_CI ->
                listOf(
                    TipContent(R.layout.fragment_quick_tips_digital_music_ci),
                    TipContent(R.layout.fragment_quick_tip_multiroom_ready),
                    TipContent(R.layout.fragment_quick_tips_speaker_profiles),
                    TipContent(R.layout.fragment_quick_tips_system_control),
                    TipContent(R.layout.fragment_quick_tips_hdmi)
                )

            ProductType.NDX2, ProductType.ND5XS2, ProductType.ND555, ProductType.NSS333, ProductType.NSC222 ->
                listOf(
                    TipContent(R.layout.fragment_quick_tip_your_digital_music),
                    TipContent(R.layout.fragment_quick_tip_multiroom_ready),
                    TipContent(R.layout.fragment_quick_tips_favourites)
                )

            ProductType.ATOM,
            ProductType.ATOM_HEADPHONE,
            ProductType.NOVA,
            ProductType.NOVA_PE,
            ProductType.STAR ->
                listOf(
                    TipContent(R.layout.fragment_quick_tip_your_digital_music),
                    TipContent(R.layout.fragment_quick_tip_multiroom_ready),
                    TipContent(R.layout.fragment_quick_tips_favourites),
                    TipContent(R.layout.fragment_quick_tips_tv_never_sounded_better)
                )

            else -> throw IllegalArgumentException(
                "Invalid attempt to start Quick tips for ${viewModel.productType}. Requires TipContent definition."
            )
        }

        /**
         * Assigned before the adapter is attached, so the first fragments the pager creates
         * already get the right logo.
         */
        logoRes = when (viewModel.productType) {
            ProductType.DIVA -> R.drawable.ic_focal_logo_white
            ProductType.MUSO,
            ProductType.MUSO_MINI,
            ProductType.MUSO2,
            ProductType.MUSO_QB2,

            ProductType.NDX2,
            ProductType.ND5XS2,
            ProductType.ND555,
            ProductType.NSC222,
            ProductType.NSS333,

            ProductType.UNITI_CI,

            ProductType.NOVA,
            ProductType.NOVA_PE,
            ProductType.STAR,
            ProductType.ATOM,
            ProductType.ATOM_HEADPHONE
                -> R.drawable.ic_naim_logo

            else -> throw IllegalArgumentException(
                "Invalid attempt to start Quick tips for ${viewModel.productType}. Requires logo resource definition."
            )
        }

        /**
         * Holds the initial list; setContent may later swap it for DIVA.
         */
        adapter = QuickTipAdapter(supportFragmentManager, tips)

        /**
         * Runs for the life of lifecycleScope and re-applies the DIVA list on every value the flag
         * emits. Other product types ignore it.
         */
        lifecycleScope.launch {
            viewModel.allowDevRoomCorrection.collect {
                if (viewModel.productType == ProductType.DIVA) {
                    // True keeps room correction ahead of HDMI, giving five pages. False drops it,
                    // giving four.
                    adapter.setContent(if (it) {
                        listOf(
                            TipContent(R.layout.fragment_quick_tips_digital_music_diva),
                            TipContent(R.layout.fragment_quick_tip_multiroom_ready),
                            TipContent(R.layout.fragment_quick_tip_speaker_placement),
                            TipContent(R.layout.fragment_quick_tips_room_correction),
                            TipContent(R.layout.fragment_quick_tips_hdmi)
                        )
                    } else {
                        listOf(
                            TipContent(R.layout.fragment_quick_tips_digital_music_diva),
                            TipContent(R.layout.fragment_quick_tip_multiroom_ready),
                            TipContent(R.layout.fragment_quick_tip_speaker_placement),
                            TipContent(R.layout.fragment_quick_tips_hdmi)
                        )
                    })
                }
            }
        }

        binding.viewpagerQuickTips.adapter = adapter
        /**
         * Ties the dots to the pager so there is one dot per page and the selected dot follows the
         * pager.
         */
        binding.pageIndicatorQuickTips.setupWithViewPager(binding.viewpagerQuickTips)
        /**
         * Acts as "next" until the last page. With 5 pages, index 4 equals count - 1 and finishes,
         * and any lower index moves to index + 1.
         */
        binding.buttonQuickTipDone.setOnClickListener {
            val currentIndex = binding.viewpagerQuickTips.currentItem
            if (currentIndex == adapter.count - 1)
                this.finish()
            else
                binding.viewpagerQuickTips.currentItem = currentIndex + 1
        }
        binding.viewpagerQuickTips.addOnPageChangeListener(pageChangeListener)

        // Add a bit more spacing between tab indicators (dots).
        val pixelDp = (8 * resources.displayMetrics.density).toInt()
        for (i in 0 until binding.pageIndicatorQuickTips.tabCount) {
            // Treats the indicator's first child as the ViewGroup that holds one view per tab, and
            // casts it without a check.
            val tab = (binding.pageIndicatorQuickTips.getChildAt(0) as ViewGroup).getChildAt(i)
            val layoutParams = tab.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.setMargins(pixelDp, 0, pixelDp, 0)
            tab.requestLayout()
        }
    }

    private val pageChangeListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            // ViewPager reports the leftmost visible page while scrolling, so the label switches
            // to done only once the last page is that page. With 4 pages, that is position 3.
            if (position == adapter.count - 1)
                binding.buttonQuickTipDone.setText(R.string.ui_str_nstream_np800_setup_done)
            else
                binding.buttonQuickTipDone.setText(R.string.ui_str_nstream_general_next)
        }

        override fun onPageScrollStateChanged(state: Int) {}

        override fun onPageSelected(position: Int) {}
    }

    override fun onDestroy() {
        super.onDestroy()
        // The binding is never created when onCreate finishes early.
        if (::binding.isInitialized) {
            // Detaches the listener attached in onCreate.
            binding.viewpagerQuickTips.removeOnPageChangeListener(pageChangeListener)
        }
    }

    /**
     * Inner so getItem can read the activity's current logoRes when it builds each fragment.
     */
    inner class QuickTipAdapter(
        fm: FragmentManager?,
        private var tipContentList: List<TipContent>
    ) : FragmentPagerAdapter(fm!!, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        /**
         * Read by the button and page listener to find the last index, so it reflects the latest
         * list set by setContent.
         */
        override fun getCount(): Int = tipContentList.size

        override fun getItem(position: Int): Fragment {
            return QuickTipContainerFragment.newInstance(
                tipContentList[position].layoutResource,
                tipContentList[position].stringOverridesMap,
                logoRes
            )
        }

        /**
         * Swaps the list and tells the pager the page set changed, which makes the count and the
         * dots follow the new size.
         */
        fun setContent(list: List<TipContent>) {
            tipContentList = list
            notifyDataSetChanged()
        }
    }
}

/*
 * Shows the final setup screen: a pager whose pages are the child views already inside its layout,
 * a dot indicator, and two exits from the host activity. onCreateView inflates the binding, and
 * onViewCreated gets that binding back from the root view to wire the pager and the buttons. Done
 * finishes the activity with RESULT_OK and the product id from the navigation arguments; the top
 * bar's navigation action finishes it with RESULT_CANCELED and no data.
 */
package com.ralbenor.productsetupcore.ui

import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import androidx.viewpager.widget.PagerAdapter
import com.prirador.domain.telemetry.AnalyticsUseCases
import com.ralbenor.productsetupcore.databinding.FragmentSetupCompleteBinding
import org.koin.android.ext.android.inject

class SetupCompleteFragment : Fragment() {

    private val navArgs: SetupCompleteFragmentArgs by navArgs()
    private val analyticsUseCases: AnalyticsUseCases by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs in onCreate, so it fires when the fragment is created, not each time its view is
        // rebuilt.
        analyticsUseCases.userArrivedAtFragment("SetupCompleteFragment")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentSetupCompleteBinding.inflate(inflater, container, false)
        // Ties bound observers to the view's lifecycle, so they stop when the view is destroyed
        // even if the fragment lives on.
        binding.lifecycleOwner = viewLifecycleOwner

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Returns the binding that inflate attached to the root; if it is null, nothing below is
        // wired.
        DataBindingUtil.getBinding<FragmentSetupCompleteBinding>(view)?.run {

            // The pages are the child views already declared inside the pager's layout
            val pagesCount = viewpager.childCount
            with(viewpager) {

                // Keeps every page resident, so destroyItem, which this adapter does not override,
                // is never reached. For example, 3 pages give a limit of 2, so from page 0 pages 1
                // and 2 stay alive.
                offscreenPageLimit = (pagesCount - 1)
                adapter = object : PagerAdapter() {

                    override fun instantiateItem(container: ViewGroup, position: Int): Any {
                        // Hands back the view that is already attached rather than creating one;
                        // the !! throws if position has no child.
                        return container.getChildAt(position)!!
                    }

                    override fun getCount() = pagesCount

                    // The page object is the same view instance returned by instantiateItem, so
                    // identity is enough.
                    override fun isViewFromObject(view: View, page: Any) = view === page
                }
            }
            // Reads the pager's adapter, so it must come after the adapter is set.
            dotsindicator.setupWithViewPager(viewpager)

            buttonDone.setOnClickListener {
                // The caller reads the product id under this fixed key from the RESULT_OK intent.
                val data = Intent().putExtra("7e39eb74-1dca-42e2-9a33-26e7d87dbe14", navArgs.productId)
                requireActivity().setResult(RESULT_OK, data)
                requireActivity().finish()
            }
            topbar.onNavigationPressed {
                requireActivity().setResult(RESULT_CANCELED)
                requireActivity().finish()
            }
        }
    }
}

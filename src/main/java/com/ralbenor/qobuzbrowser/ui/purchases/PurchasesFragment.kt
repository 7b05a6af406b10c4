/*
 * Builds the purchases screen: it inflates a data-binding layout, gives the navigation bar its
 * title and directions, and joins a two-page pager to a tab layout. onCreateView inflates the
 * layout, and onViewCreated fetches the binding back from the root view. The work in onViewCreated
 * therefore depends on that view carrying a data binding. onCreate reports the arrival to
 * analytics once for each fragment instance created.
 */
package com.ralbenor.qobuzbrowser.ui.purchases

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import com.prirador.domain.telemetry.AnalyticsUseCases
import com.ralbenor.qobuzbrowser.R
import com.ralbenor.qobuzbrowser.databinding.FragmentPurchasesBinding
import com.ralbenor.qobuzbrowser.ui.utilities.NavigationBarDelegate
import com.ralbenor.qobuzbrowser.ui.utilities.NavigationBarDelegateImpl

import org.koin.android.ext.android.inject

/**
 * An interface to list the albums and tracks that the logged in user has purchased before.
 * Displayed in two tabs - [PurchasedAlbumBrowserFragment] and [PurchasedTrackBrowserFragment]
 */
class PurchasesFragment : Fragment(), NavigationBarDelegate by NavigationBarDelegateImpl() {

    private val analyticsUseCases: AnalyticsUseCases by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        analyticsUseCases.userArrivedAtFragment("PurchasesFragment")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Binding to viewLifecycleOwner rather than the fragment stops observation in bound
        // expressions when the view is destroyed, even if the fragment itself survives.
        val binding = FragmentPurchasesBinding.inflate(inflater, container, false).apply { lifecycleOwner = viewLifecycleOwner }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getBinding returns null if the view has no binding, and then the navigation bar and tabs
        // below are left unset.
        val binding = DataBindingUtil.getBinding<FragmentPurchasesBinding>(view)

        binding?.apply {
            val title = resources.getString(R.string.ui_str_nstream_qobuz_my_purchases)
            with(navigationbarPurchases) {
                setTitle(title)
                setNavbarDirections(navigation = this, findNavController(), requireActivity())
            }
            // childFragmentManager is used because the page fragments are nested inside this
            // fragment.
            viewpagerPurchases.adapter = PurchasesPagerAdapter(childFragmentManager, resources)
            // The tab labels come from the adapter's getPageTitle.
            tablayoutPurchases.setupWithViewPager(viewpagerPurchases)
        }
    }
}

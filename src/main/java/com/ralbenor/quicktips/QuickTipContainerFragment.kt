/*
 * Shows one quick-tip screen built from a layout resource passed in through the fragment's
 * arguments. newInstance packs the layout ID, a map from view IDs to string IDs, and a logo
 * drawable into a Bundle. onCreate reads these back before onCreateView inflates the layout. The
 * top bar then gets the logo and a navigation button that finishes the host activity. Each mapped
 * view found in the layout receives its string.
 */
package com.ralbenor.quicktips

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ralbenor.sharedui.topbar.NewTopBar

class QuickTipContainerFragment : Fragment() {

    private var layoutResource = 0
    private var stringsMap : HashMap<Int, Int>? = null
    /**
     * Used only when the fragment has no arguments; with arguments, a missing logo key reads as 0.
     */
    private var logoResource = R.drawable.ic_naim_logo

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { arguments ->
            this.layoutResource = arguments.getInt(ARG_LAYOUT_RESOURCE)
            // A null or non-map value leaves stringsMap null, so no text is replaced.
            this.stringsMap = arguments.getSerializable(ARG_STRINGS_MAP) as? HashMap<Int, Int>
            this.logoResource = arguments.getInt(ARG_LOGO_RESOURCE)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(layoutResource, container, false)

        val topbar = view.findViewById<NewTopBar>(R.id.topbar)
        topbar.setLogoResource(logoResource)
        topbar.showNavigation(true)
        topbar.onNavigationPressed {
            // Closes the whole host activity rather than going back within it.
            requireActivity().finish()
        }

        stringsMap?.let { map ->
            map.keys.forEach {
                val stringId = map[it]
                val textView = view.findViewById<TextView>(it)

                // View IDs absent from the layout are skipped silently.
                if (textView != null && stringId != null) {
                    textView.text = getText(stringId)
                }
            }
        }

        return view
    }

    companion object {
        private const val ARG_LAYOUT_RESOURCE = "ARG_LAYOUT_RESOURCE"
        private const val ARG_LOGO_RESOURCE = "ARG_LOGO_RESOURCE"
        private const val ARG_STRINGS_MAP = "ARG_STRINGS_MAP"

        /**
         *
         * @param layout Layout ID.
         * @param strings Map of string IDs for text to replace on layout.
         * @param logoRes Logo drawable resource shown in the top bar.
         * @return A new instance of fragment QuickTipContainerFragment.
         */
        fun newInstance(layout: Int, strings: HashMap<Int, Int>?, logoRes: Int) =
            QuickTipContainerFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_LAYOUT_RESOURCE, layout)
                    putSerializable(ARG_STRINGS_MAP, strings)
                    putInt(ARG_LOGO_RESOURCE, logoRes)
                }
            }
    }
}

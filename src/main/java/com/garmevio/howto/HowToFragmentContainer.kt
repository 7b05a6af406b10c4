/*
 * Inflates one page of the how-to walkthrough. The layout is chosen from a position that
 * getInstance stores in the fragment arguments.
 */
package com.garmevio.howto

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.garmevio.ui.R

class HowToFragmentContainer : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = arguments
        // Missing arguments give position 0, and Bundle.getInt also returns 0 for an absent key,
        // so in either case the first layout is shown.
        val layoutId: Int = getLayoutId(
            args?.getInt(POSITION_KEY) ?: 0
        )
        return inflater.inflate(layoutId, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object {
        private const val POSITION_KEY = "position"
        private const val FIRST_SCREEN = 0
        private const val SECOND_SCREEN = 1
        private const val THIRD_SCREEN = 2
        private const val FORTH_SCREEN = 3
        private const val FIFTH_SCREEN = 4

        /**
         * Positions 0 to 4 map to the five page layouts; any other value, such as 5 or -1, falls
         * back to the first layout.
         */
        private fun getLayoutId(position: Int): Int =
            when (position) {
                FIRST_SCREEN -> R.layout.item_how_to_first
                SECOND_SCREEN -> R.layout.item_how_to_second
                THIRD_SCREEN -> R.layout.item_how_to_third
                FORTH_SCREEN -> R.layout.item_how_to_forth
                FIFTH_SCREEN -> R.layout.item_how_to_fifth
                else -> R.layout.item_how_to_first
            }

        /**
         * The position is passed through arguments rather than a constructor, so the system can
         * restore it when it recreates the fragment.
         */
        fun getInstance(position: Int): Fragment {
            val fragment = HowToFragmentContainer()
            val args = Bundle()
            args.putInt(POSITION_KEY, position)
            fragment.arguments = args
            return fragment
        }
    }
}

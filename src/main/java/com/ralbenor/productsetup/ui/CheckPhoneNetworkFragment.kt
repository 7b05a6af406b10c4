/*
 * Base screen that shows the Wi‑Fi setup introduction for a product being set up, with subclasses
 * supplying the product type, the image mode and the navigation actions. onCreate logs arrival for
 * analytics. onCreateView inflates a data-bound layout, and onViewCreated gets that binding back
 * from the root view to wire up the top bar, product image, fixed heading texts and a debounced
 * next button. The top bar and image views are lateinit and are assigned only when that binding is
 * found, so setProductImage and setTitle must not run before then.
 */
package com.ralbenor.productsetup.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.common.ralbenor.extensions.debounce
import com.prirador.domain.entities.ProductType
import com.prirador.domain.telemetry.AnalyticsUseCases
import com.ralbenor.productsetup.R
import com.ralbenor.productsetup.databinding.FragmentCheckPhoneNetworkBinding
import com.ralbenor.sharedui.topbar.NewTopBar
import org.koin.android.ext.android.inject

abstract class CheckPhoneNetworkFragment : Fragment() {
    // region Properties
    private lateinit var topBar: NewTopBar
    /**
     * Both image views are assigned in onViewCreated. setProductImage makes exactly one of them
     * visible, chosen by useLargeImage.
     */
    private lateinit var smallIcon: ImageView
    private lateinit var productBackground: ImageView
    // endregion

    // region Abstract Properties
    /**
     * The product type being set up.
     */
    abstract val productType: ProductType

    /**
     * Whether a large image should be used for this [productType]
     */
    abstract val useLargeImage: Boolean

    /**
     * Action to be carried out on navigation to the next step.
     */
    abstract fun onNavigateToNext()

    /**
     * Action to be carried out when the quit button is pressed
     */
    abstract fun onQuit()
    // endregion

    // region Injected Properties

    private val analyticsUseCases: AnalyticsUseCases by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)

    // endregion

    // region Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs once per fragment creation, before any view exists. The name is fixed here, so
        // every subclass reports the same screen name.
        analyticsUseCases.userArrivedAtFragment("CheckPhoneNetworkFragment")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = FragmentCheckPhoneNetworkBinding.inflate(inflater, container, false).apply {
            // Ties binding updates to the view's lifecycle rather than the fragment's, so bound
            // data is observed only while the view exists.
            lifecycleOwner = viewLifecycleOwner
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Retrieves the binding made in onCreateView from the root view. If none is found, nothing
        // below runs and the lateinit fields stay unset.
        val binding = DataBindingUtil.getBinding<FragmentCheckPhoneNetworkBinding>(view)
        if (binding != null) {
            topBar = binding.topbar.apply {
                onNavigationPressed {
                    onQuit()
                }
            }

            smallIcon = binding.ivProductIcon
            productBackground = binding.ivProductBackground

            setProductImage(productType)

            binding.textviewTitle.setText(getString(R.string.ui_str_nstream_wifi_setup_intro_heading))
            binding.textviewSubtitle.setText(getString(R.string.ui_str_nstream_wifi_setup_text_setup_intro))
            // Created once per view, so every click on the button goes through the same wrapped
            // callback instance.
            val nextDelegate = debounce {
                onNavigateToNext()
            }
            binding.buttonDone.setOnClickListener {
                nextDelegate.invoke()
            }
        }
    }
    // endregion

    fun setProductImage(productType: ProductType) {
        // Large mode maps only four types to a background and hides the small icon. For example,
        // MUSO gets muso_setup_background, while NSS333 falls back to the placeholder here even
        // though small mode has an icon for it.
        if (useLargeImage) {
            val background = when (productType) {
                ProductType.STAR -> R.drawable.uniti_range_setup_background
                ProductType.UNITI_CI -> R.drawable.ci_setup_background
                ProductType.MUSO -> R.drawable.muso_setup_background
                ProductType.DIVA -> R.drawable.diva_setup_background
                else -> R.drawable.ui_product_icon__placeholder
            }
            productBackground.setImageResource(background)
            smallIcon.visibility = View.INVISIBLE
            productBackground.visibility = View.VISIBLE
        } else {
            // Small mode maps seven types and uses the placeholder for any other. The background
            // is hidden, not cleared, so a previous image stays set on it.
            val smallIconResource = when (productType) {
                ProductType.STAR -> R.drawable.star_atom_combined
                ProductType.UNITI_CI -> R.drawable.ui_product_icon__ci_amp
                ProductType.MUSO -> R.drawable.muso_and_qb_combined
                ProductType.DIVA -> R.drawable.ui_product_icon__diva
                ProductType.NSS333 -> R.drawable.nss333_nsc222_combined
                ProductType.ND555 -> R.drawable.ui_product_icon__ndx2
                ProductType.ND5XS2 -> R.drawable.ui_product_icon__nd5xs2
                else -> R.drawable.ui_product_icon__placeholder
            }
            productBackground.visibility = View.INVISIBLE
            smallIcon.visibility = View.VISIBLE
            smallIcon.setImageResource(smallIconResource)
        }
    }

    // region Helpers
    protected fun setTitle(title: String) {
        // topBar is lateinit, so this needs onViewCreated to have found the binding first.
        topBar.setTitle(title)
    }
    // endregion
}

/*
 * Hosts the Chromecast setup navigation graph for one product. Callers launch it through start,
 * which puts the product id in the intent. onCreate copies that id into a bundle under the key
 * productId and passes the bundle to the graph as its arguments.
 */
package com.ralbenor.chromecastsetup

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.fragment.NavHostFragment
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.chromecastsetup.databinding.ActivityChromecastsetupBinding
import com.ralbenor.sharedui.themes.ThemedActivity

class ChromecastSetupActivity : ThemedActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When activityStateValid is false, the activity closes before inflating any UI or reading
        // its extras.
        if (!activityStateValid) {
            finish()
            return
        }

        val binding = ActivityChromecastsetupBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.hide()

        // The key productId must match the argument name the graph's fragments read. The !! throws
        // if the activity was started without PRODUCT_ID_PARAM.
        val args = Bundle()
        args.putParcelable(
            "productId",
            intent.getParcelableExtra<Parcelable>(PRODUCT_ID_PARAM)!!
        )

        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment

        navHostFragment.navController.setGraph(R.navigation.chromecastsetup_nav_graph, args)
    }

    companion object {
        const val PRODUCT_ID_PARAM =
            "com.ralbenor.chromecastsetup.ChromecastSetupActivity.PRODUCT_ID"

        @JvmStatic
        fun start(context: Activity, productId: ProductId) {
            val setupIntent = Intent(context, ChromecastSetupActivity::class.java)
            // The cast selects the Parcelable overload of putExtra, matching the
            // getParcelableExtra call in onCreate.
            setupIntent.putExtra(PRODUCT_ID_PARAM, productId as Parcelable)
            context.startActivity(setupIntent)
        }
    }
}

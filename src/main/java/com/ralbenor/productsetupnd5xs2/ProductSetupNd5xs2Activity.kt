package com.ralbenor.productsetupnd5xs2

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.navigation.findNavController
import com.common.ralbenor.ActivityPermissionWorkaroundViewModel
import com.common.ralbenor.navigation.NestedGraphDirectionQueue
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.productsetupnd5xs2.databinding.ActivityProductSetupNd5xs2Binding
import com.ralbenor.sharedui.themes.ThemedActivity

/** Hosts the ND5 XS 2 setup navigation graph and forwards permission results. */
class ProductSetupNd5xs2Activity : ThemedActivity() {
    private val permissionWorkaroundViewModel: ActivityPermissionWorkaroundViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(R.style.Theme_Colours_Nads)
        if (!activityStateValid) {
            finish()
            return
        }
        setContentView(ActivityProductSetupNd5xs2Binding.inflate(layoutInflater).root)
        supportActionBar?.hide()
        val args = Bundle().apply {
            putParcelable("productId", intent.getParcelableExtra(PRODUCT_ID_PARAM))
            putParcelable("parentGraphDirections", NestedGraphDirectionQueue.build())
        }
        findNavController(R.id.nav_host_fragment).setGraph(R.navigation.nav_graph_product_setup_nd5xs2, args)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        permissionWorkaroundViewModel.onPermissionsUpdated(requestCode, permissions, grantResults)
    }

    companion object {
        private const val PRODUCT_ID_PARAM = "e768014f-e935-4380-ba85-8e9ae6b47ccb"

        @JvmStatic
        fun start(context: Activity, productId: ProductId, requestCode: Int) {
            context.startActivityForResult(Intent(context, ProductSetupNd5xs2Activity::class.java).putExtra(PRODUCT_ID_PARAM, productId), requestCode)
        }

        @JvmStatic
        fun start(context: Activity, requestCode: Int) {
            context.startActivityForResult(Intent(context, ProductSetupNd5xs2Activity::class.java), requestCode)
        }
    }
}

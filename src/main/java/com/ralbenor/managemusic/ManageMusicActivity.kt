/*
 * Hosts a settings screen for one product, and the launch intent must carry a ProductId parcelable
 * or the activity finishes at once. onCreate builds view models keyed by that id, closes the
 * screen when reachability turns false and loads the settings fragment reflectively. Titles of
 * opened preference screens go onto backNavTitleStack, and back handling trims that stack to the
 * fragment back-stack depth so the action bar tracks the visible screen.
 */
package com.ralbenor.managemusic

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.addCallback
import androidx.appcompat.app.ActionBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.managemusic.R
import com.ralbenor.ripmonitor.ui.RipMonitorFragment
import com.ralbenor.ripmonitor.viewmodel.RipMonitorActivityViewModel
import com.ralbenor.sharedui.themes.ThemedActivity
import com.ralbenor.viewmodels.ReachabilityViewModel
import kotlinx.coroutines.launch

/**
 * This Activity houses the manage music settings fragment, loaded by class name.
 */
class ManageMusicActivity : ThemedActivity(), PreferenceFragmentCompat.OnPreferenceStartFragmentCallback,
    RipMonitorFragment.Listener {

    companion object {
        /**
         * Instantiated by reflection in onCreate, so this class needs a public no-argument
         * constructor and must be a Fragment, or creation throws.
         */
        private const val FRAGMENT_CLASS_NAME = "com.ralbenor.nstream.ui.settings.FragManageMusicStores"
        /**
         * Shared by getLaunchIntent and onCreate to pass the ProductId extra.
         */
        private const val DEVICE_ID_KEY = "e72c176a-6bb6-47dd-93a1-4efbd2ae6722"
        fun start(productId: ProductId, context: Context) {
            context.startActivity(getLaunchIntent(productId, context))
        }

        fun getLaunchIntent(productId: ProductId, context: Context): Intent {
            val starter = Intent(context, ManageMusicActivity::class.java)
            starter.putExtra(DEVICE_ID_KEY, productId)
            return starter
        }
    }

    var productId: ProductId? = null
        private set

    private lateinit var actionBar: ActionBar
    private lateinit var reachabilityViewModel: ReachabilityViewModel
    private lateinit var ripMonitorViewModel: RipMonitorActivityViewModel

    /**
     * The back callback reads index N as the title for fragment back-stack depth N, and the first
     * entry is the activity title.
     */
    private var backNavTitleStack: MutableList<CharSequence> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val productId: ProductId? = intent.extras?.getParcelable(DEVICE_ID_KEY)

        if (productId == null || !activityStateValid) {
            finish()
        } else {
            this.productId = productId
            ripMonitorViewModel = ViewModelProvider(
                this.viewModelStore,
                RipMonitorActivityViewModel.Factory(productId)
            )[RipMonitorActivityViewModel::class.java]

            reachabilityViewModel =
                ViewModelProvider(this.viewModelStore, ReachabilityViewModel.Factory(productId))[ReachabilityViewModel::class.java]

            lifecycleScope.launch {

                // The collection lives as long as the activity, and the first false value ends it.
                reachabilityViewModel.isReachableState.collect {
                    if (!it) {
                        finish()
                    }
                }
            }

            setContentView(R.layout.activity_manage_music)

            val settingsFragment = Class.forName(FRAGMENT_CLASS_NAME).getConstructor().newInstance() as Fragment
            supportFragmentManager.beginTransaction().apply {
                replace(R.id.fragment_manage_music, settingsFragment)
                commit()
            }

            actionBar = supportActionBar!!
            actionBar.setDisplayShowTitleEnabled(true)
            actionBar.setDisplayHomeAsUpEnabled(true)

            addNewTitle(title)

            // This is registered after addNewTitle, so the stack is never empty here. With 2
            // back-stack entries and titles [Manage, A, B], index is 1. If the bar isn't showing
            // A, the stack becomes [Manage, A] and shows A, and then the top fragment pops.
            onBackPressedDispatcher.addCallback(this, true) {
                val backStackEntryCount = supportFragmentManager.backStackEntryCount
                val index =
                    (backStackEntryCount - 1).coerceIn(0, backNavTitleStack.lastIndex)
                if (actionBar.title != backNavTitleStack[index]) {
                    restorePreviousTitle(index)
                }

                if (backStackEntryCount > 0) {
                    supportFragmentManager.popBackStack()
                } else {
                    finish()
                }

            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // onBackPressed routes through onBackPressedDispatcher, so Up runs the same callback
            // as the back key.
            android.R.id.home -> {
                // Implement up button
                onBackPressed()
                true
            }
            else -> false
        }
    }

    override fun onPreferenceStartFragment(
        caller: PreferenceFragmentCompat,
        pref: Preference
    ): Boolean {
        pref.title?.let {
            addNewTitle(it)
        }
        // Returning false leaves the fragment switch to the preference library's default handling,
        // and this method only records the title.
        return false
    }

    override fun goToAlbum(albumId: AlbumId) {
        // Ends the activity with the chosen AlbumId as its OK result.
        val result = Intent()
        result.putExtra("bfbc32d6-9591-48b5-8845-d3e4fb045adf", albumId)
        setResult(Activity.RESULT_OK, result)
        finish()
    }

    private fun addNewTitle(title: CharSequence) {
        actionBar.title = title
        backNavTitleStack.add(title)
    }

    private fun restorePreviousTitle(index: Int) {
        // Keeps entries 0..index, so index 1 leaves two titles.
        backNavTitleStack = backNavTitleStack.take(index + 1).toMutableList()
        actionBar.title =
            backNavTitleStack.lastOrNull() ?: ""
    }

}

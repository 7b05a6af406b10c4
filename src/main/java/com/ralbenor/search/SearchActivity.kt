/*
 * Hosts the search navigation graph and shows a full-screen context menu fragment when asked. The
 * ProductId passed to start feeds a WorkAroundActivityViewModel factory, and that view model
 * receives the busy view and this activity as the full-screen listener. Key events go to the view
 * model first. Showing a menu stores the fragment and enables a back callback. removeContextMenu
 * is reached from back, from the menu's close action or from any navigation change, and it removes
 * the menu and disables the callback again.
 */
package com.ralbenor.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.Navigation
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.browser.navgraphworkarounds.ShowFullScreenContextListener
import com.ralbenor.browser.navgraphworkarounds.WorkAroundActivityViewModel
import com.ralbenor.contextmenu.ContextMenuModel
import com.ralbenor.contextmenu.ui.ContextMenuFragment
import com.ralbenor.contextmenu.ui.OnContextMenuOptionSelectedListener
import com.ralbenor.contextmenu.ui.OnContextMenuPlaylistSelectedListener
import com.ralbenor.sharedui.Busy
import com.ralbenor.sharedui.themes.ThemedActivity

class SearchActivity : ThemedActivity(), NavController.OnDestinationChangedListener, ShowFullScreenContextListener {

    companion object {
        private const val INTENT_EXTRA_PRODUCT_ID = "com.ralbenor.search.SearchActivity.INTENT_EXTRA_PRODUCT_ID"

        /**
         * The only launcher shown that sets the extra onCreate depends on.
         */
        fun start(context: Context, product: ProductId) {
            val intent = Intent(context, SearchActivity::class.java)
            intent.putExtra(INTENT_EXTRA_PRODUCT_ID, product)
            context.startActivity(intent)
        }
    }

    private lateinit var viewModel: WorkAroundActivityViewModel
    /**
     * The menu currently shown, or null when none. removeContextMenu checks it first, so calling
     * that method again does nothing.
     */
    private var fullscreenMenu: Fragment? = null
    /**
     * Starts disabled so back keeps its default behaviour until a menu appears.
     */
    private val fullscreenMenuBackPressedCallback = object: OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            removeContextMenu()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the activity was started without the extra, so launch it through start.
        val id = intent.getParcelableExtra<ProductId>(INTENT_EXTRA_PRODUCT_ID)!!
        val viewModelFactory = WorkAroundActivityViewModel.Factory(id)
        // The provider returns the existing view model after recreation, and the factory, with its
        // id, is only used the first time.
        viewModel = ViewModelProvider(this, viewModelFactory).get(WorkAroundActivityViewModel::class.java)
        setContentView(R.layout.activity_search)
        this.supportActionBar?.hide()
        // Only works after setContentView has inflated the layout.
        val busy: Busy = findViewById(R.id.busy)
        viewModel.setBusy(busy)
        viewModel.setOnShowFullscreenContextListener(this)

        Navigation.findNavController(this, R.id.nav_host_fragment).addOnDestinationChangedListener(this)
        onBackPressedDispatcher.addCallback(fullscreenMenuBackPressedCallback)
        // A menu restored after recreation has lost its listeners, so drop it.
        supportFragmentManager.findFragmentById(R.id.framelayout_context_menu)?.let {
            supportFragmentManager.beginTransaction().remove(it).commit()
        }
    }

    /**
     * Each call adds a new fragment and replaces the stored reference.
     */
    override fun onShowContextMenu(contextModel: ContextMenuModel, onOption: OnContextMenuOptionSelectedListener, onPlaylist: OnContextMenuPlaylistSelectedListener) {
        val fragment = ContextMenuFragment.newInstance(contextModel.content)
        fragment.addOptionSelectedListener(onOption)
        fragment.addPlaylistSelectedListener(onPlaylist)
        fragment.setOnClose { removeContextMenu() }

        val transaction = supportFragmentManager.beginTransaction()
        // Sets the enter, exit, pop-enter and pop-exit animations, with the slide pair used for
        // both the normal and the pop direction.
        transaction.setCustomAnimations(
            R.anim.bottom_sheet_slide_in, R.anim.bottom_sheet_slide_out,
            R.anim.bottom_sheet_slide_in, R.anim.bottom_sheet_slide_out
        )
        transaction.add(R.id.framelayout_context_menu, fragment)
        transaction.commit()

        fullscreenMenu = fragment
        fullscreenMenuBackPressedCallback.isEnabled = true
    }

    private fun removeContextMenu() {
        fullscreenMenu?.let {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.setCustomAnimations(
                R.anim.bottom_sheet_slide_in, R.anim.bottom_sheet_slide_out,
                R.anim.bottom_sheet_slide_in, R.anim.bottom_sheet_slide_out
            )
            transaction.remove(it)
            transaction.commit()
            fullscreenMenu = null
            fullscreenMenuBackPressedCallback.isEnabled = false
        }
    }

    /**
     * Each navigation step hides the busy indicator and closes any open menu.
     */
    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        viewModel.showBusy(false)
        removeContextMenu()
    }

    /**
     * The view model gets the event first. A true result consumes it, and otherwise the default
     * activity handling runs.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (viewModel.onKeyDown(keyCode, event)) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Same order as onKeyDown, applied to key release.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if (viewModel.onKeyUp(keyCode, event)) {
            return true
        }
        return super.onKeyUp(keyCode, event)
    }

}

/*
 * Hosts the browsing screens for one product. The product arrives as an intent extra and is handed
 * to a view model factory; the activity then turns the view model's navigation and error events
 * into nav-graph moves and error display. It also listens for full-screen context menu requests
 * from the view model, adding a bottom-sheet fragment to a dedicated frame. It tracks that
 * fragment in one field, paired with a back-press callback that is enabled only while the menu is
 * shown. Destination changes, the menu's close action and back presses all dismiss the menu
 * through one removal method, and key events reach the view model before the framework.
 */
package com.ralbenor.qobuzbrowser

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
import com.ralbenor.browser.navgraphworkarounds.Chrome
import com.ralbenor.browser.navgraphworkarounds.SelectPresetPositionListener
import com.ralbenor.browser.navgraphworkarounds.ShowFullScreenContextListener
import com.ralbenor.browser.navgraphworkarounds.WorkAroundActivityViewModel
import com.ralbenor.browser.ui.showError
import com.ralbenor.browser.ui.showErrorAndGoBack
import com.ralbenor.contextmenu.ContextMenuModel
import com.ralbenor.contextmenu.ui.ContextMenuFragment
import com.ralbenor.contextmenu.ui.OnContextMenuOptionSelectedListener
import com.ralbenor.contextmenu.ui.OnContextMenuPlaylistSelectedListener
import com.ralbenor.contextmenu.ui.OnPresetSelectedListener
import com.ralbenor.sharedui.Busy
import com.ralbenor.sharedui.themes.ThemedActivity
import java.net.URL

class BrowserActivity : ThemedActivity(), NavController.OnDestinationChangedListener,
                        ShowFullScreenContextListener, SelectPresetPositionListener
{
    companion object {

        /**
         * Key for the ProductId extra; start writes it and onCreate requires it.
         */
        const val INTENT_EXTRA_PRODUCT_ID = "com.ralbenor.qobuzbrowser.QobuzBrowserActivity.ProductId"

        /**
         * Launches the activity for a product; onCreate throws a NullPointerException if the extra
         * is absent, so the activity has to be started through here.
         */
        fun start(
            context: Context,
            product: ProductId
              ) {
            val starter = Intent(context, BrowserActivity::class.java).apply {
                putExtra(INTENT_EXTRA_PRODUCT_ID, product)
            }
            context.startActivity(starter)
        }
    }

    // The context menu currently added, or null; it is non-null exactly while the back callback
    // below is enabled, since onShowContextMenu sets both and removeContextMenu clears both.
    private var fullscreenMenuFragment: Fragment? = null
    private lateinit var viewModel: WorkAroundActivityViewModel
    // Created disabled, so back presses reach normal navigation until a menu is shown.
    private val fullscreenMenuBackPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            removeContextMenu()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // Read before the view model is built because the factory needs the product.
        val product: ProductId = intent.getParcelableExtra(INTENT_EXTRA_PRODUCT_ID)!!
        // ViewModelProvider keeps one instance per activity across configuration changes, so the
        // factory only runs when no instance exists yet.
        viewModel = ViewModelProvider(this, WorkAroundActivityViewModel.Factory(product))[WorkAroundActivityViewModel::class.java]
        setContentView(R.layout.activity_browser)
        supportActionBar?.hide()

        // The Busy view comes from this layout, so setContentView must run before this lookup.
        val busy = findViewById<Busy>(R.id.busy_browser_activity)
        viewModel.setBusy(busy)

        val navController = Navigation.findNavController(this, R.id.nav_host_fragment)
        navController.addOnDestinationChangedListener(this)
        viewModel.setOnShowFullscreenContextListener(this)
        viewModel.setOnShowSelectPresetPositionListener(this)

        with(this) {
            // Each observer uses the activity as lifecycle owner, so navigation only happens while
            // it is at least started; each event is a pair destructured into the target and the
            // product.
            viewModel.gotoAlbum.observe(this) { (album, product) ->
                navController.navigate(NavGraphDirections.actionGlobalAlbumFragment(album, product))
            }
            viewModel.gotoArtist.observe(this) { (artist, product) ->
                navController.navigate(NavGraphDirections.actionGlobalArtistFragment(artist, product))
            }
            viewModel.gotoPlaylist.observe(this) { (playlist, product) ->
                navController.navigate(NavGraphDirections.actionGlobalPlaylistFragment(playlist))
            }

            // For GO_BACK, the action handed to showErrorAndGoBack is a back press sent through
            // the dispatcher, so an open menu is closed by the enabled callback before navigation
            // goes back; otherwise the error is only shown.
            viewModel.showError.observe(this) { (message, response) ->
                if (response == Chrome.FailureResponse.GO_BACK) {
                    showErrorAndGoBack(message) { onBackPressedDispatcher.onBackPressed() }
                } else {
                    showError(message)
                }
            }

        }
        onBackPressedDispatcher.addCallback(fullscreenMenuBackPressedCallback)
        // A menu restored after recreation has lost its listeners, so drop it.
        supportFragmentManager.findFragmentById(R.id.framelayout_browser_context_menu)?.let {
            supportFragmentManager.beginTransaction().remove(it).commit()
        }
    }

    // Every navigation clears the busy state and dismisses an open menu, so a menu opened on one
    // destination is not left over the next.
    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        viewModel.showBusy(false)
        if (fullscreenMenuFragment != null) {
            removeContextMenu()
        }
    }

    override fun onShowContextMenu(
        contextModel: ContextMenuModel,
        onOption: OnContextMenuOptionSelectedListener,
        onPlaylist: OnContextMenuPlaylistSelectedListener
    ) {
        // The listeners are attached to this fragment instance rather than stored in its
        // arguments.
        val menuFragment = ContextMenuFragment.newInstance(contextModel.content)
        menuFragment.addOptionSelectedListener(onOption)
        menuFragment.addPlaylistSelectedListener(onPlaylist)
        menuFragment.setOnClose { removeContextMenu() }

        supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.bottom_sheet_slide_in,
                R.anim.bottom_sheet_slide_out,
                R.anim.bottom_sheet_slide_in,
                R.anim.bottom_sheet_slide_out
            )
            .add(R.id.framelayout_browser_context_menu, menuFragment)
            .commit()

        // Recording the fragment and enabling the callback lets back presses, the close action and
        // destination changes all remove this menu.
        fullscreenMenuFragment = menuFragment
        fullscreenMenuBackPressedCallback.isEnabled = true
    }

    // Chooses slot 0 at once with no prompt, so the listener is called before this method returns.
    override fun onSelectPresetPosition(
        title: String,
        artworkURL: URL?,
        drawablePlaceholder: Int,
        confirmationRequired: Boolean,
        onPresetDeclined: () -> Unit,
        onPresetSelected: OnPresetSelectedListener) =
        onPresetSelected.onSlotSelected(0)

    // Does nothing when no menu is recorded, so repeated calls from close, back and navigation
    // have no extra effect. Reusing the same animation set makes the removal play the slide-out
    // exit animation.
    private fun removeContextMenu() {
        fullscreenMenuFragment?.let {
            supportFragmentManager.beginTransaction()
                .setCustomAnimations(
                    R.anim.bottom_sheet_slide_in,
                    R.anim.bottom_sheet_slide_out,
                    R.anim.bottom_sheet_slide_in,
                    R.anim.bottom_sheet_slide_out
                )
                .remove(it)
                .commit()
            // Clearing the field and disabling the callback send back presses to navigation again.
            fullscreenMenuFragment = null
            fullscreenMenuBackPressedCallback.isEnabled = false
        }
    }

    // The view model gets the first chance at the key; the framework default runs only when the
    // view model reports it unhandled.
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        var handled = viewModel.onKeyDown(keyCode, event)
        if (!handled)
            handled = super.onKeyDown(keyCode, event)
        return handled
    }

    // Same order as onKeyDown, applied to key releases.
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        var handled = viewModel.onKeyUp(keyCode, event)
        if (!handled)
            handled = super.onKeyUp(keyCode, event)
        return handled
    }
}

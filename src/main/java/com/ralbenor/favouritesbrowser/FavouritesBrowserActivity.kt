/*
 * Hosts the favourites navigation graph and turns events from the shared
 * WorkAroundActivityViewModel into navigation actions, bottom-sheet menus and key handling. The
 * product id extra is read with !! by both the view model factory and the context menu delegate,
 * so a launch without it throws. Context and sort/filter menus are added as fragments into one
 * frame layout and tracked in fullscreenMenu, and a back callback stays enabled while a menu is
 * showing. Closing the menu, pressing back or changing destination removes it. A second back
 * callback finishes the activity when it was opened straight onto a category list, and its enabled
 * state is carried across recreation in the saved instance state.
 */
package com.ralbenor.favouritesbrowser

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.Navigation
import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.sort.FilterMode
import com.prirador.domain.entities.sort.SortBy
import com.ralbenor.browser.FavouriteCategory
import com.ralbenor.browser.navgraphworkarounds.SelectPresetPositionListener
import com.ralbenor.browser.navgraphworkarounds.ShowFullScreenContextListener
import com.ralbenor.browser.navgraphworkarounds.WorkAroundActivityViewModel
import com.ralbenor.browser.ui.SortFilterMenuDelegate
import com.ralbenor.browser.ui.SortFilterMenuDelegateImpl
import com.ralbenor.browser.ui.contextmenu.ContextMenuDelegate
import com.ralbenor.browser.ui.contextmenu.ContextMenuDelegateImpl
import com.ralbenor.browser.ui.showError
import com.ralbenor.browser.ui.sortfiltermenu.OnFilterOptionSelectedListener
import com.ralbenor.browser.ui.sortfiltermenu.OnSortFilterMenuCloseListener
import com.ralbenor.browser.ui.sortfiltermenu.OnSortOptionSelectedListener
import com.ralbenor.browser.ui.sortfiltermenu.SortFilterMenuContent
import com.ralbenor.browser.ui.sortfiltermenu.SortFilterMenuFragment
import com.ralbenor.browser.viewmodel.delegates.PlaybackError
import com.ralbenor.contextmenu.ContextMenuModel
import com.ralbenor.contextmenu.ui.ContextMenuFragment
import com.ralbenor.contextmenu.ui.OnContextMenuOptionSelectedListener
import com.ralbenor.contextmenu.ui.OnContextMenuPlaylistSelectedListener
import com.ralbenor.contextmenu.ui.OnPresetSelectedListener
import com.ralbenor.sharedui.Busy
import com.ralbenor.sharedui.themes.ThemedActivity
import java.net.URL
import kotlinx.coroutines.launch

/**
 * Activity hosting the favourites browser navigation graph.
 */
internal class FavouritesBrowserActivity : ThemedActivity(), NavController.OnDestinationChangedListener, ShowFullScreenContextListener,
    SelectPresetPositionListener {

    /**
     * Created disabled. onCreate enables it only on a first launch that carries a category extra,
     * and onNavigateUp disables it again. While it is enabled, back closes the activity.
     */
    private val finishBackPressCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            finish()
        }
    }

    /**
     * Assigned in onCreate. The lazy delegates below read it when first used, so they must not be
     * touched before onCreate has run.
     */
    internal lateinit var viewModel : WorkAroundActivityViewModel

    /**
     * Built on the first context menu event. It reads the product id extra again with !! and is
     * handed this activity's callbacks for showing the menu, toggling busy, picking a preset slot
     * and showing errors.
     */
    internal val contextMenuDelegate: ContextMenuDelegate by lazy {
        ContextMenuDelegateImpl(
            intent.getParcelableExtra(INTENT_EXTRA_PRODUCT_ID)!!,
            lifecycleScope,
            this,
            ::onShowContextMenu,
            viewModel::showBusy,
            ::onSelectPresetPosition,
            ::showError,
        )
    }

    /**
     * These listeners forward to the view model in the same way as the ones that
     * onShowSortFilterMenu attaches to the fragment it creates.
     */
    internal val sortFilterMenuDelegate: SortFilterMenuDelegate by lazy {
        SortFilterMenuDelegateImpl(
            this,
            object  : OnSortOptionSelectedListener {
                override fun onSortSelected(sortBy: SortBy) {
                    viewModel.setSortMode(sortBy)
                }
            },
            object : OnFilterOptionSelectedListener {
                override fun onFilterSelected(filter: FilterMode) {
                    viewModel.setFilterMode(filter)
                }
            },
            ::onShowSortFilterMenu
        )
    }

    companion object {
        private const val INTENT_EXTRA_PRODUCT_ID = "com.ralbenor.favouritesbrowser.FavouritesBrowserActivity.INTENT_EXTRA_PRODUCT_ID"
        private const val INTENT_EXTRA_VIEW_CATEGORY_LIST = "com.ralbenor.favouritesbrowser.FavouritesBrowserActivity.INTENT_EXTRA_VIEW_CATEGORY_LIST"
        private const val STATE_FINISH_ON_BACK = "com.ralbenor.favouritesbrowser.FavouritesBrowserActivity.STATE_FINISH_ON_BACK"

        /**
         * No category extra is added, so the graph opens on its start destination and
         * finish-on-back stays disabled.
         */
        fun start(context: Context, product: ProductId) {
            val intent = Intent(context, FavouritesBrowserActivity::class.java).apply {
                putExtra(INTENT_EXTRA_PRODUCT_ID, product)
            }
            context.startActivity(intent)
        }

        /**
         * With the category extra, onCreate navigates straight to that list. The category is read
         * back with getSerializableExtra, so FavouriteCategory must be Serializable.
         */
        fun start(context: Context, product: ProductId, category: FavouriteCategory) {
            val intent = Intent(context, FavouritesBrowserActivity::class.java).apply {
                putExtra(INTENT_EXTRA_PRODUCT_ID, product)
                putExtra(INTENT_EXTRA_VIEW_CATEGORY_LIST, category)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // ViewModelProvider returns the same instance across configuration changes, so the factory
        // only builds a new one when none exists yet for this activity.
        viewModel = ViewModelProvider(this, WorkAroundActivityViewModel.Factory(intent.getParcelableExtra(
            INTENT_EXTRA_PRODUCT_ID)!!))[WorkAroundActivityViewModel::class.java]

        setContentView(R.layout.activity_favourites_browser)
        supportActionBar?.hide()

        val busy: Busy = findViewById(R.id.busy)
        // The view model keeps the Busy view so that showBusy calls, from the delegate and from
        // onDestinationChanged, can toggle it.
        viewModel.setBusy(busy)


        val navController = Navigation.findNavController(this, R.id.nav_host_fragment)

        // NavController calls a newly added listener straight away with the current destination if
        // there is one. That call hides busy at once.
        navController.addOnDestinationChangedListener(this)

        viewModel.setOnShowFullscreenContextListener(this)
        viewModel.setOnShowSelectPresetPositionListener(this)
        // Each event is a pair that is passed on with gotoAlbum and gotoArtist as the menu's
        // navigation callbacks. The work runs in lifecycleScope, so it is cancelled when the
        // activity is destroyed.
        viewModel.selectFavouriteContextMenu.observe(this) {
            lifecycleScope.launch {
                contextMenuDelegate.openContextMenu(it.first, it.second,::gotoAlbum,::gotoArtist)

            }
        }

        viewModel.selectPresetContextMenu.observe(this){
            lifecycleScope.launch {
                contextMenuDelegate.openContextMenu(it.first, it.second,::gotoAlbum,::gotoArtist)

            }
        }

        viewModel.showSortFilterMenu.observe(this){
            lifecycleScope.launch {
                sortFilterMenuDelegate.open(it.first, it.second)
            }
       }

        // Both pair values become nav arguments, unlike gotoAlbum(), which takes the product id
        // from the view model.
        viewModel.gotoAlbum.observe(this) {
            val action = FavouritesNavGraphDirections.actionGlobalFavouriteAlbumFragment(it.first, it.second)
            navController.navigate(action)
        }

        viewModel.gotoArtist.observe(this) {
            val action = FavouritesNavGraphDirections.actionGlobalArtistFragment(it.first, it.second)
            navController.navigate(action)
        }

        viewModel.gotoPlaylist.observe(this) {
            val action = FavouritesNavGraphDirections.actionGlobalFavouritePlaylistFragment(it.first, it.second)
            navController.navigate(action)
        }

        viewModel.gotoMoreFavourites.observe(this) {
            gotoMoreFavourites(it)
        }

        // The category list is opened here on first creation, and the finish callback is enabled
        // before any back press can reach it. On recreation the restored state is kept.
        if(intent.hasExtra(INTENT_EXTRA_VIEW_CATEGORY_LIST)){
            if (savedInstanceState == null) {
                finishBackPressCallback.isEnabled = true
                gotoMoreFavourites(intent.getSerializableExtra(INTENT_EXTRA_VIEW_CATEGORY_LIST) as FavouriteCategory)
            } else {
                // If the key is absent, for example when the state was saved by another path, the
                // default of false leaves finish-on-back off.
                finishBackPressCallback.isEnabled = savedInstanceState.getBoolean(STATE_FINISH_ON_BACK, false)
            }
        }

        // The dispatcher runs the most recently added enabled callback first. So while a menu is
        // open, back closes the menu before finish-on-back is reached.
        onBackPressedDispatcher.addCallback(finishBackPressCallback)
        onBackPressedDispatcher.addCallback(fullscreenMenuBackPressedCallback)
        // A menu restored after recreation has lost its listeners, so drop it.
        supportFragmentManager.findFragmentById(R.id.framelayout_context_menu)?.let {
            supportFragmentManager.beginTransaction().remove(it).commit()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved so that a recreated activity keeps the flag, including a false value set by
        // onNavigateUp.
        outState.putBoolean(STATE_FINISH_ON_BACK, finishBackPressCallback.isEnabled)
    }

    /**
     * Every navigation hides the busy indicator and closes any open menu, so a menu never stays
     * over the new screen.
     */
    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        viewModel.showBusy(false)
        if (fullscreenMenu != null) {
            removeContextMenu()
        }
    }

    /**
     * Holds the most recently added menu, or null when none is showing. removeContextMenu and the
     * back callback act only on this reference.
     */
    private var fullscreenMenu: Fragment? = null
    private val fullscreenMenuBackPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            this@FavouritesBrowserActivity.removeContextMenu()
        }
    }

    /**
     * Listeners are attached before the fragment is added, and closing from inside the menu goes
     * through removeContextMenu so the tracked reference and the back callback are reset.
     */
    override fun onShowContextMenu(contextModel: ContextMenuModel, onOption: OnContextMenuOptionSelectedListener, onPlaylist: OnContextMenuPlaylistSelectedListener) {
        val fragment = ContextMenuFragment.newInstance(contextModel.content)
        fragment.addOptionSelectedListener(onOption)
        fragment.addPlaylistSelectedListener(onPlaylist)
        fragment.setOnClose {
            removeContextMenu()
        }
        val transaction = supportFragmentManager.beginTransaction()
        // The same slide animations are given for enter, exit, pop-enter and pop-exit.
        transaction
            .setCustomAnimations(
                R.anim.bottom_sheet_slide_in,
                R.anim.bottom_sheet_slide_out,
                R.anim.bottom_sheet_slide_in,
                R.anim.bottom_sheet_slide_out
            ).add(R.id.framelayout_context_menu, fragment)
            .commit()
        fullscreenMenu = fragment
        fullscreenMenuBackPressedCallback.isEnabled = true
    }

    /**
     * Builds the sort/filter sheet with its own listeners that call the view model directly. Its
     * close callback uses the same removal path as the context menu.
     */
    internal fun onShowSortFilterMenu(contextModel: SortFilterMenuContent) {
        val fragment = SortFilterMenuFragment.newInstance(contextModel).apply {
            setSortSelectedListener(object : OnSortOptionSelectedListener {
                override fun onSortSelected(sortBy: SortBy) {
                    viewModel.setSortMode(sortBy)
                }
            })
            setFilterSelectedListener(object : OnFilterOptionSelectedListener {
                override fun onFilterSelected(filter: FilterMode) {
                    viewModel.setFilterMode(filter)
                }
            })
            setOnClose(object : OnSortFilterMenuCloseListener {
                override fun onClose() {
                    removeContextMenu()
                }
            })
        }
        supportFragmentManager.beginTransaction().run {
            setCustomAnimations(
                R.anim.bottom_sheet_slide_in,
                R.anim.bottom_sheet_slide_out,
                R.anim.bottom_sheet_slide_in,
                R.anim.bottom_sheet_slide_out
            )
            add(R.id.framelayout_context_menu, fragment)
            commit()
        }
        fullscreenMenu = fragment
        fullscreenMenuBackPressedCallback.isEnabled = true
    }
    override fun onSelectPresetPosition(
        title: String,
        artworkURL: URL?,
        drawablePlaceholder: Int,
        confirmationRequired: Boolean,
        onPresetDeclined: () -> Unit,
        onPresetSelected: OnPresetSelectedListener
    ) {
        // Answers at once with slot 0 and shows no prompt. None of the other arguments are read,
        // and onPresetDeclined is not called.
        onPresetSelected.onSlotSelected(0)
    }

    override fun onNavigateUp(): Boolean {
        // Up navigation clears finish-on-back, so later back presses no longer close the activity,
        // and the value saved in onSaveInstanceState stays false.
        finishBackPressCallback.isEnabled = false
        return super.onNavigateUp()
    }

    private fun removeContextMenu() {
        // Returns early when no menu is tracked, so overlapping calls from close, back and
        // destination change do nothing after the first one.
        val current = fullscreenMenu ?: return
        val transaction = supportFragmentManager.beginTransaction()
        transaction
            .setCustomAnimations(
                R.anim.bottom_sheet_slide_in,
                R.anim.bottom_sheet_slide_out,
                R.anim.bottom_sheet_slide_in,
                R.anim.bottom_sheet_slide_out
            )
            .remove(current)
            .commit()
        // Cleared after the commit is queued. The removal itself runs asynchronously, but a second
        // call already sees null.
        fullscreenMenu = null
        fullscreenMenuBackPressedCallback.isEnabled = false
    }

    internal fun gotoArtist(artistId: ArtistId) {
        Toast.makeText(this, "Favourites Browser Activity Go To Artist Not Implemented Yet", Toast.LENGTH_LONG).show()
    }

    internal fun gotoAlbum(albumId: AlbumId) {
        // Looks up the controller on each call rather than caching it, using the same host id as
        // onCreate.
        val navController = Navigation.findNavController(this, R.id.nav_host_fragment)
        val action = FavouritesNavGraphDirections.actionGlobalFavouriteAlbumFragment(albumId, viewModel.productId)
        navController.navigate(action)
    }

    /**
     * Each category maps to a global action with no arguments, so the list can be reached from any
     * destination in the graph.
     */
    private fun gotoMoreFavourites(favouriteCategory : FavouriteCategory){
        val navController = Navigation.findNavController(this, R.id.nav_host_fragment)
        when(favouriteCategory){
            FavouriteCategory.IRADIO -> {
                val action = FavouritesNavGraphDirections.actionGlobalFavouriteIRadiosFragment()
                navController.navigate(action)
            }

            FavouriteCategory.SPOTIFY -> {
                val action = FavouritesNavGraphDirections.actionGlobalFavouriteSpotifysFragment()
                navController.navigate(action)
            }
            FavouriteCategory.ALBUMS -> {
                val action = FavouritesNavGraphDirections.actionGlobalFavouriteAlbumsFragment()
                navController.navigate(action)
            }
            FavouriteCategory.ARTISTS -> {
                val action = FavouritesNavGraphDirections.actionGlobalFavouriteArtistsFragment()
                navController.navigate(action)
            }
            FavouriteCategory.TRACKS -> {
                val action = FavouritesNavGraphDirections.actionGlobalFavouriteTracksFragment()
                navController.navigate(action)
            }
            FavouriteCategory.DAB -> {
                val action = FavouritesNavGraphDirections.actionGlobalFavouriteDabsFragment()
                navController.navigate(action)
            }
            FavouriteCategory.FM -> {
                val action = FavouritesNavGraphDirections.actionGlobalFavouriteFmsFragment()
                navController.navigate(action)
            }
            FavouriteCategory.PLAYLISTS -> {
                val action = FavouritesNavGraphDirections.actionGlobalFavouritePlaylistsFragment()
                navController.navigate(action)
            }
            FavouriteCategory.PRESETS -> {
                val action = FavouritesNavGraphDirections.actionGlobalPresetsFragment()
                navController.navigate(action)
            }
        }
    }
    /**
     * Passes the error's message to the shared showError. This overload is the one referenced as
     * ::showError when the context menu delegate is built.
     */
    internal fun showError(error: PlaybackError) = showError(error.message)

    override fun onKeyDown(keyCode: Int, keyEvent: KeyEvent?): Boolean {
        // The view model gets the key first. Only when it returns false does the default Activity
        // handling decide the result.
        var consumed = viewModel.onKeyDown(keyCode, keyEvent)
        if(consumed == false) return super.onKeyDown(keyCode, keyEvent)
        return consumed
    }

    override fun onKeyUp(keyCode: Int, keyEvent: KeyEvent?): Boolean {
        // Mirrors onKeyDown. The view model's true result is returned as-is, and false falls back
        // to the superclass.
        var consumed = viewModel.onKeyUp(keyCode, keyEvent)
        if(consumed == false) return super.onKeyUp(keyCode, keyEvent)
        return consumed
    }
}

/*
 * Hosts either the setup flow or the regular flow, picked from a StartScreen extra that
 * startIntent builds. onCreate chooses the navigation graph, registers observers on the two view
 * models for Bluetooth state, disconnection, pop-back requests and exit, and sets the graph last.
 * The observers call onBackStack to decide whether to show the connect dialog and how to go back.
 */
package com.ralbenor.nstream

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.asLiveData
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import com.garmevio.connectdialog.ConnectDialogFragment
import com.garmevio.viewmodel.ExitFocalActivityViewModel
import com.garmevio.viewmodel.FocalActivityViewModel
import com.prirador.domain.entities.focal.ExitFocal
import com.ralbenor.sharedui.themes.ThemedActivity
import java.io.Serializable

class FocalActivity : ThemedActivity() {
    enum class StartScreen {
        Setup,
        UseExisting
    }

    private val viewModel: FocalActivityViewModel by viewModels()
    private val exitViewModel: ExitFocalActivityViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When activityStateValid is false, the activity closes before any layout or observer is
        // set up.
        if (!activityStateValid) {
            finish()
            return
        }
        setContentView(R.layout.activity_focal)

        window.decorView.setBackgroundColor(Color.parseColor("#F2FFFFFF"))
        supportActionBar?.hide()

        // Without the extra, the activity starts in the setup flow.
        val startScreen = if (intent.hasExtra(START_SCREEN)) {
            intent.getSerializableExtra(START_SCREEN)
        } else {
            StartScreen.Setup
        }
        // Any other value, including a null extra, selects navigation_ui, and only the setup graph
        // applies Theme_Colours_Nads.
        val startGraph = if (startScreen == StartScreen.Setup) {
            setTheme(R.style.Theme_Colours_Nads)
            R.navigation.navigation_setup
        } else {
            R.navigation.navigation_ui
        }
        val navHostFragment = supportFragmentManager
            .findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // bluetooth turned off
        viewModel.bluetoothObserveEnabled.asLiveData().observe(this) { bluetoothEnabled ->
            if (!bluetoothEnabled) {
                // When Bluetooth is switched off, the headphones are disconnected and the connect
                // dialog is shown whatever screen is current.
                viewModel.disconnectHeadphones()
                // show connect dialog
                val dialog = ConnectDialogFragment()
                dialog.show(supportFragmentManager, null)
            }
        }
        // This reacts only while Bluetooth is on, so disconnects with Bluetooth off are left to
        // the observer above, and the two assistant screens never get the dialog.
        viewModel.disconnected.asLiveData().observe(this) { disconnected ->
            if (disconnected && viewModel.bluetoothEnabled && (onBackStack(R.id.selectedDeviceFragment)
                    || onBackStack(R.id.setupWelcomeFragment))) {
                // if we're not in the assistant flow then show connect dialog
                val currentId = findNavController(R.id.nav_host_fragment).currentDestination?.id
                if (currentId != R.id.voiceAssistantFragment && currentId != R.id.assistantNotificationFragment) {
                    // show connect dialog
                    val dialog = ConnectDialogFragment()
                    dialog.show(supportFragmentManager, null)
                }
            }
        }
        viewModel.popBackOnDisconnect.observe(this) { popBack ->
            if (popBack) {
                // In the device flow the whole activity closes, and in setup it returns to the
                // product list, which stays on the stack because inclusive is false.
                if (onBackStack(R.id.selectedDeviceFragment)) {
                    finish()
                } else if (onBackStack(R.id.setupWelcomeFragment)) {
                    findNavController(R.id.nav_host_fragment).popBackStack(R.id.setupAvailableProductListFragment, false)
                }
                viewModel.popBackCompleted()
            }
        }
        exitViewModel.exitFocal.observe(this) { exit ->
            if (exit != ExitFocal.None) {
                // Only SetupCompleted gives RESULT_OK, and every other non-None exit finishes with
                // RESULT_CANCELED.
                setResult(if (exit == ExitFocal.SetupCompleted) RESULT_OK else RESULT_CANCELED)
                finish()
            }
        }
        navHostFragment.navController.setGraph(startGraph)
    }

    private fun onBackStack(id: Int): Boolean {
        return try {
            // getBackStackEntry throws when the destination is not on the back stack, and that is
            // read here as false.
            findNavController(R.id.nav_host_fragment).getBackStackEntry(id)
            true
        } catch (ignore: Exception) {
            false
        }
    }

    companion object {
        const val START_SCREEN = "395620D0-8C48-4610-8B59-87D12AA22015"

        fun startIntent(activity: Activity, screen: StartScreen): Intent =
            Intent(activity, FocalActivity::class.java).apply {
                // The cast selects the Serializable putExtra overload, which matches
                // getSerializableExtra in onCreate.
                putExtra(START_SCREEN, screen as Serializable)
            }
    }
}

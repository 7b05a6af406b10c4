/*
 * Routes the user at app launch, either straight into a previously chosen app or through an
 * entrance navigation flow. In onCreate it picks a splash theme from the stored appearance and
 * reads the launch extras. It then forwards to the saved choice or builds the entrance graph.
 * AppEntranceViewModel holds the shared state: the choice, the graph id, privacy acceptance and
 * showUseExisting. Observers on its LiveData start the next activity: new-setup flows go through
 * startForResult so their outcome decides whether this activity closes, while existing flows start
 * RoomsActivity and finish.
 */
package com.ralbenor.nstream

import android.app.Activity
import android.os.Bundle
import androidx.activity.viewModels
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.navigation.fragment.NavHostFragment
import com.common.ralbenor.extensions.NO_OP
import com.common.ralbenor.logging.CloudLog
import com.garmevio.viewmodel.ExitFocalActivityViewModel
import com.prirador.domain.entities.appsettings.AppAppearance
import com.prirador.domain.entities.appsettings.AppChoice.FOCAL
import com.prirador.domain.entities.appsettings.AppChoice.NAIM
import com.prirador.domain.entities.appsettings.AppChoice.NONE
import com.prirador.domain.entities.focal.ExitFocal
import com.ralbenor.appentrance.ui.PrivacyFragmentDirections
import com.ralbenor.appentrance.viewmodel.AppEntranceViewModel
import com.ralbenor.appentrance.viewmodel.EntranceDestination.ExistingFocal
import com.ralbenor.appentrance.viewmodel.EntranceDestination.ExistingNaim
import com.ralbenor.appentrance.viewmodel.EntranceDestination.NewFocal
import com.ralbenor.appentrance.viewmodel.EntranceDestination.NewNaim
import com.ralbenor.nstream.FocalActivity.StartScreen
import com.ralbenor.nstream.ui.rooms.RoomsActivity
import com.ralbenor.nstream.ui.rooms.RoomsActivity.RoomsScreen
import com.ralbenor.sharedui.themes.ThemedActivity
import org.koin.android.ext.android.inject

class LaunchActivity : ThemedActivity() {
    private val cloudLog: CloudLog by inject()

    private val activityViewModel: ExitFocalActivityViewModel by viewModels()
    private val viewModel: AppEntranceViewModel by viewModels()

    /**
     * Handles results from the setup flows started by newNaim and newFocal. On RESULT_OK it also
     * opens the searching screen when showUseExisting is set, then passes OK back to its own
     * caller. RESULT_EXIT closes only when showUseExisting is false. Any other code leaves the
     * entrance screens showing.
     */
    private val startForResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            if (viewModel.showUseExisting) {
                existingNaim()
            }
            setResult(Activity.RESULT_OK)
            finish()
        } else if (result.resultCode == RESULT_EXIT && viewModel.showUseExisting.not()) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // activityStateValid is read before it is set to true below, so saved state is reused only
        // when the flag was already true. Otherwise showContent rebuilds the graph from privacy
        // state instead of trusting viewModel.navGraph.
        val activityState = if (activityStateValid) savedInstanceState else null
        super.onCreate(savedInstanceState)

        activityStateValid = true

        // Light appearance gets the Focal splash theme; every other appearance gets the Naim one.
        if (viewModel.appAppearance ==  AppAppearance.Light) {
            setTheme(R.style.Focal_SplashScreen)
        } else {
            setTheme(R.style.Naim_SplashScreen)
        }

        installSplashScreen()

        supportActionBar?.hide()

        // Both extras default to true, so a launch with no extras validates the saved choice and
        // offers the use-existing option.
        viewModel.showUseExisting = this.intent.getBooleanExtra(INTENT_EXTRA_SHOW_USE_EXISTING, true)
        val validateChoice = this.intent.getBooleanExtra(INTENT_EXTRA_ENTER_APP, true)
        // A saved choice is honoured only after the privacy policy is accepted. NAIM and FOCAL
        // forward and finish without ever setting a content view, and NONE shows the entrance
        // screens.
        if (validateChoice && !viewModel.privacyPolicyNotAccepted) {
            when(viewModel.appEntrance) {
                NAIM -> {
                    existingNaim()
                    finish()
                }
                FOCAL -> {
                    existingFocal()
                    finish()
                }
                NONE -> showContent(activityState)
            }
        } else {
            showContent(activityState)
        }
    }

    private fun showContent(activityState: Bundle?) {
        setContentView(R.layout.activity_launch)

        // With restored state the graph id kept in the view model is reused, so recreation stays
        // in the same flow. Otherwise the first-launch graph is used while the policy is
        // unaccepted, else the entrance graph.
        val navGraph = activityState?.let { viewModel.navGraph } ?: run {
            if (viewModel.privacyPolicyNotAccepted) R.navigation.first_launch_nav_graph
            else R.navigation.app_entrance_nav_graph
        }

        // Stored so a later recreation with valid state can pick the same graph.
        viewModel.navGraph = navGraph

        val navHostFragment = supportFragmentManager.findFragmentById(R.id.fragment_app_entrance) as NavHostFragment

        // A failure to set the graph is only reported, so the activity keeps running and its
        // observers are still attached.
        try {
            navHostFragment.navController.setGraph(navGraph)
        } catch (e: Exception) {
            cloudLog.captureException(e)
        }

        // Each destination marks first launch done, records the choice and its sting as viewed,
        // then navigates. New destinations keep this activity open for the setup result; Existing
        // ones finish it.
        viewModel.destination.observe(this) { destination ->
            viewModel.firstLaunchCompleted()
            when (destination ) {
                NewNaim -> {
                    viewModel.appEntrance = NAIM
                    viewModel.naimStingWasViewed()
                    newNaim()
                }
                ExistingNaim -> {
                    viewModel.appEntrance = NAIM
                    viewModel.naimStingWasViewed()
                    existingNaim()
                    finish()
                }
                NewFocal -> {
                    viewModel.appEntrance = FOCAL
                    viewModel.focalStingWasViewed()
                    newFocal()
                }
                ExistingFocal -> {
                    viewModel.appEntrance = FOCAL
                    viewModel.focalStingWasViewed()
                    existingFocal()
                    finish()
                }
                else -> NO_OP
            }
        }

        // Once accepted, a saved choice skips straight into that app, while no choice moves from
        // the privacy fragment to the entrance fragment.
        viewModel.privacyPolicyAccepted.observe(this) { accepted ->
            if (accepted) {
                when(viewModel.appEntrance) {
                    NAIM -> {
                        existingNaim()
                        finish()
                    }
                    FOCAL -> {
                        existingFocal()
                        finish()
                    }
                    NONE -> {
                        navHostFragment.navController.navigate(
                            PrivacyFragmentDirections.actionPrivacyPolicyFragmentToAppEntranceFragment()
                        )
                    }
                }
            }
        }

        // A Back exit pops one entrance screen and then reports the exit handled through
        // exitCompleted.
        activityViewModel.exitFocal.observe(this) { exitFocal ->
            if (exitFocal == ExitFocal.Back) {
                (navHostFragment).navController.popBackStack()
                activityViewModel.exitCompleted()
            }
        }
    }

    private fun newNaim() {
        // The last argument is the inverse of showUseExisting.
        startForResult.launch(
            RoomsActivity.startIntent(
                this,
                RoomsScreen.SetupProduct,
                !viewModel.showUseExisting
            )
        )
    }

    private fun existingNaim() {
        startActivity(
            RoomsActivity.startIntent(this, RoomsScreen.Searching, false)
        )
    }

    private fun newFocal() {
        startForResult.launch(FocalActivity.startIntent(this, StartScreen.Setup))
    }

    private fun existingFocal() {
        startActivity(RoomsActivity.startIntent(this, RoomsScreen.Searching, false))
    }

    override fun onStart() {
        super.onStart()

        val navHostFragment = supportFragmentManager.findFragmentById(R.id.fragment_app_entrance) as NavHostFragment
        // Except on first launch, every start pops the top entrance destination.
        if (viewModel.firstLaunch.not()) { navHostFragment.navController.popBackStack() }
    }

    companion object {
        const val INTENT_EXTRA_ENTER_APP: String = "4d44e4c1-82bb-44b6-be3a-976c4243d9b9"

        const val INTENT_EXTRA_SHOW_USE_EXISTING: String = "c1e1cce8-61e7-11ed-9b6a-0242ac120002"

        /**
         * This is the first user-defined result code, and startForResult treats it as a request to
         * exit.
         */
        const val RESULT_EXIT = Activity.RESULT_FIRST_USER
    }
}

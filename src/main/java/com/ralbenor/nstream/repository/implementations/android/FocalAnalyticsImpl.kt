/*
 * Reports each opened Focal screen to three places: the analytics tracker, the cloud log and the
 * debug log. screenOpened turns the screen into a fixed event name through eventScreen and sends
 * it to AnalyticEvents with the action "action_screen_opened". It then records a "Focal -
 * <screen>" label with cloudLog and logs the same text through Timber. Apart from the cloudLog
 * passed to the constructor, the class keeps no state.
 */
package com.ralbenor.nstream.repository.implementations.android

import com.common.ralbenor.logging.CloudLog
import com.prirador.domain.log.FocalAnalytics
import com.ralbenor.appanalytics.AnalyticEvents
import timber.log.Timber

/**
 * The CloudLog comes from the constructor, and screenOpened is the only public entry point.
 */
class FocalAnalyticsImpl(private val cloudLog: CloudLog) : FocalAnalytics {

    /**
     * This when is used as the return value and has no else branch, so the compiler requires every
     * Screen case to be covered. A new Screen value will not compile until it gets a name here.
     */
    private fun eventScreen(screen: FocalAnalytics.Screen): String {
        return when (screen) {
            // Each name is "screen_focal_" plus the screen in snake case. For example,
            // SetupOnboardingPage1 becomes "screen_focal_setup_onboarding_page1".
            FocalAnalytics.Screen.SetupSelectProduct -> "screen_focal_setup_select_product"
            FocalAnalytics.Screen.SetupSwitchedOn -> "screen_focal_setup_switched_on"
            FocalAnalytics.Screen.SetupAvailableDevices -> "screen_focal_setup_available_devices"
            FocalAnalytics.Screen.SetupWelcome -> "screen_focal_setup_welcome"
            FocalAnalytics.Screen.SetupSelectAssistant -> "screen_focal_setup_select_assistant"
            FocalAnalytics.Screen.SetupAlexaAssistant -> "screen_focal_setup_alexa_assistant"
            FocalAnalytics.Screen.SetupGoogleAssistant -> "screen_focal_setup_google_assistant"
            FocalAnalytics.Screen.SetupUpdateAvailable -> "screen_focal_setup_update_available"
            FocalAnalytics.Screen.SetupUpdateInstall -> "screen_focal_setup_update_install"
            FocalAnalytics.Screen.SetupOnboardingPage1 -> "screen_focal_setup_onboarding_page1"
            FocalAnalytics.Screen.SetupOnboardingPage2 -> "screen_focal_setup_onboarding_page2"
            FocalAnalytics.Screen.SetupOnboardingPage3 -> "screen_focal_setup_onboarding_page3"
            FocalAnalytics.Screen.SetupOnboardingPage4 -> "screen_focal_setup_onboarding_page4"
            FocalAnalytics.Screen.SetupOnboardingPage5 -> "screen_focal_setup_onboarding_page5"
            FocalAnalytics.Screen.AvailableDevices -> "screen_focal_available_devices"
            FocalAnalytics.Screen.Home -> "screen_focal_home"
            FocalAnalytics.Screen.EQ -> "screen_focal_eq"
            FocalAnalytics.Screen.ANC -> "screen_focal_anc"
            FocalAnalytics.Screen.LED -> "screen_focal_led"
            FocalAnalytics.Screen.Settings -> "screen_focal_settings"
            FocalAnalytics.Screen.VoiceAssistant -> "screen_focal_voice_assistant"
            FocalAnalytics.Screen.LocalAssistant -> "screen_focal_local_assistant"
            FocalAnalytics.Screen.LocalAssistantSettings -> "screen_focal_local_assistant_settings"
            FocalAnalytics.Screen.AlexaAssistant -> "screen_focal_alexa_assistant"
            FocalAnalytics.Screen.AlexaInstall -> "screen_focal_alexa_install"
            FocalAnalytics.Screen.AlexaSetup -> "screen_focal_alexa_setup"
            FocalAnalytics.Screen.GoogleAssistant -> "screen_focal_google_assistant"
            FocalAnalytics.Screen.GoogleInstall -> "screen_focal_google_install"
            FocalAnalytics.Screen.GoogleActivate -> "screen_focal_google_activate"
            FocalAnalytics.Screen.UpdateAvailable -> "screen_focal_update_available"
            FocalAnalytics.Screen.UpdateInstall -> "screen_focal_update_install"
            FocalAnalytics.Screen.About -> "screen_focal_about"
            FocalAnalytics.Screen.Acknowledgements -> "screen_focal_acknowledgements"
            FocalAnalytics.Screen.PrivacyPolicy -> "screen_focal_privacy_policy"
            FocalAnalytics.Screen.QuickTips -> "screen_focal_quick_tips"
        }
    }

    override fun screenOpened(screen: FocalAnalytics.Screen) {
        // Analytics gets the fixed snake-case name from the table. The cloud log and Timber lines
        // below use the screen's own string form instead, so the two labels can differ for the
        // same screen.
        AnalyticEvents.trackUXEvent(eventScreen(screen), "action_screen_opened", null)
        cloudLog.screenOpened("Focal - $screen")
        Timber.d("Screen opened: Focal - $screen")
    }
}

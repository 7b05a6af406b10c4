/*
 * Declares an analytics contract with a single call, screenOpened, which reports one Screen
 * constant at a time. The nested enum groups the reportable screens by app area: setup and
 * onboarding, device list, main menu, voice assistant, software update and about.
 */
package com.prirador.domain.log

interface FocalAnalytics {

    enum class Screen {
        // Setup
        SetupSelectProduct,
        SetupSwitchedOn,
        SetupAvailableDevices,
        SetupWelcome,
        SetupSelectAssistant,
        SetupAlexaAssistant,
        SetupGoogleAssistant,
        SetupUpdateAvailable,
        SetupUpdateInstall,
        SetupOnboardingPage1,
        SetupOnboardingPage2,
        SetupOnboardingPage3,
        SetupOnboardingPage4,
        SetupOnboardingPage5,

        // Device Manager
        AvailableDevices,

        // Main Menu
        Home,
        EQ,
        ANC,
        LED,
        Settings,

        // Voice Assistant
        VoiceAssistant,
        LocalAssistant,
        LocalAssistantSettings,
        AlexaAssistant,
        AlexaInstall,
        AlexaSetup,
        GoogleAssistant,
        GoogleInstall,
        GoogleActivate,

        // Software Update
        UpdateAvailable,
        UpdateInstall,

        // About
        About,
        Acknowledgements,
        PrivacyPolicy,
        QuickTips
    }

    /**
     * Each call carries exactly one enum constant, so only screens listed in Screen can be
     * reported.
     */
    fun screenOpened(screen: Screen)
}

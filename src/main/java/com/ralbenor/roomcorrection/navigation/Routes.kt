/*
 * Holds string route names for navigation: welcome, complete, summary and existing-calibration
 * routes, plus routes grouped under STEP_1 to STEP_3 prefixes, each group with an intro route.
 * Each value is a lowercase copy of its constant name.
 */
package com.ralbenor.roomcorrection.navigation

object Routes {
    const val WELCOME = "welcome"
    const val COMPLETE = "complete"

    const val CURRENT_SUMMARY = "current_summary"
    const val WELCOME_EXISTING_CALIBRATION = "welcome_existing_calibration"

    const val STEP_1_INTRO = "step_1_intro"
    const val STEP_1_LISTEN_POINT = "step_1_listen_point"
    const val STEP_1_SIDE_WALL = "step_1_side_wall"
    const val STEP_1_BACK_WALL = "step_1_back_wall"
    const val STEP_1_BETWEEN_SPEAKERS = "step_1_between_speakers"

    const val STEP_2_INTRO = "step_2_intro"
    const val STEP_2_CENTRE_SIGNALS = "step_2_centre_signals"

    const val STEP_3_INTRO = "step_3_intro"
    const val STEP_3_TEST_SIGNALS = "step_3_test_signals"
}

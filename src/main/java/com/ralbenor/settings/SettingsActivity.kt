package com.ralbenor.settings

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.activity.compose.setContent
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.chromecastsetup.ChromecastSetupActivity
import com.ralbenor.firmwareupdate.FirmwareUpdateActivity
import com.ralbenor.managemusic.ManageMusicActivity
import com.ralbenor.alarms.AlarmDesignerActivity
import com.ralbenor.inappmarketing.InAppMarketingActivity
import com.ralbenor.qobuzbrowser.LoginStandAloneActivity
import com.ralbenor.quicktips.QuickTipsActivity
import com.ralbenor.roomcorrection.RoomCalibrationActivity
import com.ralbenor.roomcorrection.RoomCalibrationActivityRoute
import com.ralbenor.settings.headphones.HeadphonesSettingsNavHost
import com.ralbenor.settings.mydevices.MyDevicesSettingsNavHost
import com.ralbenor.settings.setup.SetupSettingsNavHost
import com.ralbenor.settings.streamer.StreamerSettingsNavHost
import com.ralbenor.sharedui.dialogs.WebViewDialog
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme
import com.ralbenor.sleeptimer.SleepTimerActivity
import com.ralbenor.tidallogin.login.TidalLoginCustomTabsActivity

/** Hosts one of the four settings NavHosts, chosen by the route the intent carries. */
class SettingsActivity : FragmentActivity() {
    companion object {
        private const val EXTRA_ROUTE = "com.ralbenor.settings.SettingsActivity.ROUTE"
        private const val EXTRA_PRODUCT_ID = "com.ralbenor.settings.SettingsActivity.PRODUCT_ID"
        /** Read by RoomsActivity: the user asked to add a new device. */
        private const val EXTRA_ADD_NEW_DEVICE = "a2e7e7a6-d1dc-47b6-960c-5b8e5b651c03"
        private const val PRIVACY_POLICY_URL = "https://www.audio-maker.example/privacy-policy"
        private const val CHINA_PRIVACY_POLICY_URL = "file:///android_asset/privacy_policy.html"
        private const val CHINA_USER_AGREEMENT_URL = "file:///android_asset/user_agreement.html"
        private const val CHECK_FOR_UPDATES = 1

        private fun intent(context: Context, route: SettingsActivityRoute) =
            Intent(context, SettingsActivity::class.java).putExtra(EXTRA_ROUTE, route.name)

        @JvmStatic fun getMyDevicesSettingsIntent(context: Context) = intent(context, SettingsActivityRoute.MY_DEVICES)
        @JvmStatic fun getSetupSettingsIntent(context: Context) = intent(context, SettingsActivityRoute.SETUP)
        @JvmStatic fun getHeadphonesSettingsIntent(context: Context) = intent(context, SettingsActivityRoute.HEADPHONES)
        @JvmStatic fun getStreamerSettingsIntent(context: Context, productId: ProductId) =
            intent(context, SettingsActivityRoute.STREAMER).putExtra(EXTRA_PRODUCT_ID, productId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val route = SettingsActivityRoute.valueOf(intent.getStringExtra(EXTRA_ROUTE) ?: SettingsActivityRoute.MY_DEVICES.name)
        val productId = intent.getParcelableExtra<ProductId>(EXTRA_PRODUCT_ID)
        setContent {
            NaimTheme {
                when (route) {
                    SettingsActivityRoute.MY_DEVICES -> MyDevicesSettingsNavHost(
                        ::finish, ::addNewDevice, ::openBrowser, ::openNews, ::openPrivacyPolicy,
                        ::openChinaPrivacyPolicy, ::openChinaUserAgreement,
                    )
                    SettingsActivityRoute.SETUP -> SetupSettingsNavHost(
                        ::finish, ::addNewDevice, ::openBrowser, ::openNews, ::openPrivacyPolicy,
                        ::openChinaPrivacyPolicy, ::openChinaUserAgreement,
                    )
                    SettingsActivityRoute.HEADPHONES -> HeadphonesSettingsNavHost(
                        ::finish, ::finish, ::openBrowser, ::openNews, ::openPrivacyPolicy,
                        ::openChinaPrivacyPolicy, ::openChinaUserAgreement,
                    )
                    SettingsActivityRoute.STREAMER -> StreamerSettingsNavHost(
                        productId = productId!!,
                        onCloseSettings = ::finish,
                        onCloseConnection = ::finish,
                        onOpenBrowser = ::openBrowser,
                        onOpenApp = { packageManager.getLaunchIntentForPackage(it)?.let(::startActivity) },
                        onOpenGcastFlow = { ChromecastSetupActivity.start(this, productId) },
                        onOpenQobuzLogin = { LoginStandAloneActivity.start(this, productId) },
                        onOpenTidalLogin = { TidalLoginCustomTabsActivity.start(this, productId) },
                        onOpenCheckForUpdates = { FirmwareUpdateActivity.start(this, CHECK_FOR_UPDATES, productId) },
                        onOpenQuickTips = { QuickTipsActivity.start(this, productId) },
                        onOpenSleepTimer = { SleepTimerActivity.start(productId, this) },
                        onOpenMarketing = ::openNews,
                        onOpenPrivacyPolicy = ::openPrivacyPolicy,
                        onOpenChinaPrivacyPolicy = ::openChinaPrivacyPolicy,
                        onOpenChinaUserAgreement = ::openChinaUserAgreement,
                        onOpenRoomCorrectionSetup = { RoomCalibrationActivity.start(this, productId, RoomCalibrationActivityRoute.SETUP) },
                        onOpenRoomCorrectionSetupWithExistingCalibration = {
                            RoomCalibrationActivity.start(this, productId, RoomCalibrationActivityRoute.SETUP_EXISTING_CALIBRATION)
                        },
                        onOpenRoomCorrectionAdjustment = { RoomCalibrationActivity.start(this, productId, RoomCalibrationActivityRoute.ADJUSTMENT) },
                        onOpenAlarmEditor = { AlarmDesignerActivity.start(this, productId, it) },
                        onOpenManageMusic = { ManageMusicActivity.start(productId, this) },
                    )
                }
            }
        }
    }

    private fun addNewDevice() {
        setResult(RESULT_OK, Intent().putExtra(EXTRA_ADD_NEW_DEVICE, true))
        finish()
    }

    private fun openBrowser(url: String) = startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))

    private fun openNews() = InAppMarketingActivity.start(this)

    private fun openPrivacyPolicy() = openBrowser(PRIVACY_POLICY_URL)

    private fun openChinaPrivacyPolicy() = WebViewDialog.show(this, CHINA_PRIVACY_POLICY_URL)

    private fun openChinaUserAgreement() = WebViewDialog.show(this, CHINA_USER_AGREEMENT_URL)
}

package com.ralbenor.nstream

import android.app.Activity
import android.bluetooth.BluetoothManager
import android.content.Context
import android.graphics.RectF
import android.net.wifi.WifiManager
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.viewpager2.widget.ViewPager2
import com.common.ralbenor.UriConstants
import com.common.ralbenor.logging.InAppLoggerImpl
import com.prirador.domain.entities.appsettings.AppChoice
import com.prirador.domain.usecases.PersistentStoreUseCases
import com.ralbenor.CommonPrefs
import com.ralbenor.appentrance.viewmodel.PrivacyViewModel
import com.ralbenor.garnolix.GarnoLixActivity
import com.ralbenor.nstream.repository.implementations.android.CloudLogImpl
import com.ralbenor.nstream.ui.HomeActivity
import com.ralbenor.nstream.ui.ManualAddRoomActivity
import com.ralbenor.nstream.ui.rooms.RoomsActivity
import com.ralbenor.nstream.ui.rooms.RoomsActivity.RoomsScreen
import com.ralbenor.productsetupci.ProductSetupCiActivity
import com.ralbenor.productsetupcore.ProductSetupCoreActivity
import com.ralbenor.productsetupleouniti.ProductSetupLeoUnitiActivity
import com.ralbenor.productsetupmusoqb.ProductSetupMusoQbActivity
import com.ralbenor.productsetupnd5xs2.ProductSetupNd5xs2Activity
import com.ralbenor.productsetupstreamer.ProductSetupStreamerActivity
import com.ralbenor.provisioning.implementations.ManuallyAddedProductsImpl
import com.ralbenor.types.IpAddress
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import standin.streamer.StreamerStandIn

/**
 * The start path: LaunchActivity (privacy, entrance, stored choice), RoomsActivity (searching, no
 * connectivity, set up a product), adding a product by IP and opening it (HomeActivity, its toolbar).
 * The stand-in streamer runs on its own hosts, 127.0.0.21 and 127.0.0.31.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class StartPathTest {
    private val host = "127.0.0.21"

    @Before
    fun setUp() {
        startUnderRobolectric()
    }

    private fun addByIp(ip: String): Activity {
        val add = Robolectric.buildActivity(ManualAddRoomActivity::class.java).setup().get()
        idle(2)
        views(add.window.decorView, EditText::class.java).first().apply { setText(ip); onEditorAction(EditorInfo.IME_ACTION_DONE) }
        until { add.isFinishing || ShadowDialog.getLatestDialog()?.isShowing == true }
        return add
    }

    private fun dialogTexts() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { texts(it.window!!.decorView, merged = false) }.orEmpty()

    @Test
    fun firstLaunchGoesThroughPrivacyAndEntranceToRooms() {
        val activity = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        until { texts(activity, merged = false).contains("Agree") }
        find(activity.window.decorView, "Agree")!!.performClick()
        idle()
        // The cube's body shows within its page
        val cube = views(activity.window.decorView, ImageView::class.java).first {
            it.id == activity.resources.getIdentifier("cube_image", "id", activity.packageName) && it.width > 0 }
        val body = RectF(cube.drawable.bounds).also { cube.imageMatrix.mapRect(it) }
        assertTrue("$body in ${cube.width}", body.width() > 0 && body.width() < cube.width)
        // The cube spins three faces and comes to rest; then its controls show, without a swipe.
        val pager = views(activity.window.decorView, ViewPager2::class.java).first()
        val controls = activity.findViewById<View>(activity.resources.getIdentifier("layout_2", "id", activity.packageName))
        until(shown = { "scroll state ${pager.scrollState} on ${pager.currentItem}, controls' alpha ${controls.alpha}" }) {
            pager.scrollState == ViewPager2.SCROLL_STATE_IDLE && controls.alpha == 1f }
        tap(activity, activity.getString(R.string.ui_str_spinningcube_setup_existing))
        until { shadowOf(activity).peekNextStartedActivity() != null }
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(RoomsActivity::class.java.name, next.component!!.className)
    }

    @Test
    fun storedChoiceGoesStraightToRooms() {
        val store = GlobalContext.get().get<PersistentStoreUseCases>()
        store.set(PersistentStoreUseCases.IntPreference.HAS_ACCEPTED_PRIVACY_POLICY_VERSION, PrivacyViewModel.currentPrivacyPolicyVersion)
        store.set(PersistentStoreUseCases.BooleanPreference.HAS_CONNECTED, true)
        store.set(PersistentStoreUseCases.AppChoicePreference.APP_ENTRANCE, AppChoice.NAIM)
        val controller = Robolectric.buildActivity(LaunchActivity::class.java).create()
        val activity = controller.get()
        assertTrue(activity.isFinishing)
        assertEquals(RoomsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    private fun rooms(screen: RoomsScreen) = Robolectric.buildActivity(RoomsActivity::class.java,
        RoomsActivity.startIntent(Robolectric.buildActivity(Activity::class.java).setup().get(), screen, false)).setup().get()

    @Test
    fun roomsScreens() {
        val context = RuntimeEnvironment.getApplication()
        // Searching, with nothing on the network.
        val searching = rooms(RoomsScreen.Searching)
        until { texts(searching, merged = false).contains(searching.getString(R.string.ui_str_nstream_rooms_label_finding_devices)) }
        // Set up a product.
        val setup = rooms(RoomsScreen.SetupProduct)
        until { texts(setup, merged = false).contains(setup.getString(R.string.ui_str_nstream_setup_text_choose_model)) }
        assertNotNull(setup.findViewById<Toolbar>(androidx.appcompat.R.id.action_bar).logo) // its bar shows the logo
        // Help: its network scan button opens the network scan.
        val help = rooms(RoomsScreen.Help)
        idle()
        tap(help, "Scan my network")
        assertEquals(GarnoLixActivity::class.java.name, shadowOf(help).nextStartedActivity.component!!.className)
        // No Wi-Fi and no Bluetooth.
        @Suppress("DEPRECATION")
        (context.getSystemService(Context.WIFI_SERVICE) as WifiManager).setWifiEnabled(false)
        (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter?.disable()
        val none = rooms(RoomsScreen.Searching)
        until { texts(none, merged = false).containsAll(listOf(none.getString(R.string.ui_str_nstream_wifi_is_off_title),
            none.getString(R.string.ui_str_nstream_bluetooth_is_off_title))) }
    }

    @Test
    fun helpShowsItsTextsAndItsButtonsSearchAndOpenSupport() {
        val help = rooms(RoomsScreen.Help)
        idle()
        // The streamers' help ends with the user id; both help texts are laid out where a person reads them.
        assertTrue(find(help.window.decorView, textWith(help, help.getString(R.string.ui_str_nstream_rooms_help_user_id))!!)!!.height > 0)
        assertTrue(find(help.window.decorView, textWith(help, help.getString(R.string.ui_str_nstream_headphones_help_message))!!)!!.height > 0)
        tap(help, help.getString(R.string.ui_str_nstream_rooms_support))
        assertEquals(UriConstants.URL_NAIM_SUPPORT, shadowOf(help).nextStartedActivity.data)
        val notFound = rooms(RoomsScreen.HelpOnNotFound)
        idle()
        assertTrue(find(notFound.window.decorView, notFound.getString(R.string.ui_str_nstream_rooms_no_devices_found_label))!!.height > 0)
        tap(notFound, notFound.getString(R.string.ui_str_nstream_welcome_search))
        until { texts(notFound, merged = false).contains(notFound.getString(R.string.ui_str_nstream_rooms_label_finding_devices)) }
    }

    @Test
    fun setUpAProductOpensEachModelsWizardAndTheAddByIpScreen() {
        val rooms = Robolectric.buildActivity(RoomsActivity::class.java, RoomsActivity.startIntent(
            Robolectric.buildActivity(Activity::class.java).setup().get(), RoomsScreen.SetupProduct, false)).setup().get()
        idle()
        val wizards = listOf(R.id.muso_names to ProductSetupMusoQbActivity::class.java, R.id.np800_names to ProductSetupLeoUnitiActivity::class.java,
            R.id.np800_streamer_names to ProductSetupStreamerActivity::class.java, R.id.np800_nd5xs2_names to ProductSetupNd5xs2Activity::class.java,
            R.id.new_series_classic_names to ProductSetupStreamerActivity::class.java, R.id.uniti_ci_product_name to ProductSetupCiActivity::class.java,
            R.id.core_names to ProductSetupCoreActivity::class.java)
        for ((label, wizard) in wizards) {
            tap(rooms, rooms.findViewById<TextView>(label).text.toString())
            assertEquals(wizard.name, shadowOf(rooms).nextStartedActivity.component!!.className)
        }
        tap(rooms, rooms.getString(R.string.ui_str_nstream_rooms_add_manually))
        assertEquals(ManualAddRoomActivity::class.java.name, shadowOf(rooms).nextStartedActivity.component!!.className)
    }

    @Test
    fun addByIpFindsTheStandInAndRefusesBadAddresses() {
        val streamer = StreamerStandIn(host = host, setupPort = -1).start()
        try {
            // The add screen opens over the rooms screen, which marks the app's state valid.
            val launch = Robolectric.buildActivity(Activity::class.java).setup().get()
            Robolectric.buildActivity(RoomsActivity::class.java, RoomsActivity.startIntent(launch, RoomsScreen.Searching, false)).setup()
            idle()
            val bad = addByIp("300.1.2")
            assertTrue(dialogTexts().contains(bad.getString(R.string.ui_str_nstream_rooms_ip_address_invalid_title)))
            ShadowDialog.getLatestDialog().dismiss()
            val none = addByIp("127.0.0.29")
            assertTrue(dialogTexts().contains(none.getString(R.string.ui_str_nstream_rooms_ip_address_not_found_error)))
            ShadowDialog.getLatestDialog().dismiss()
            val add = addByIp(host)
            assertTrue(add.isFinishing)
            assertEquals(Activity.RESULT_OK, shadowOf(add).resultCode)
        } finally {
            streamer.stop()
        }
    }

    @Test
    fun aProductAddedByIpInAnOlderVersionIsStillAddedAfterTheNextStart() {
        // The older version kept it as a stored room; the first start converts it.
        CommonPrefs.setPreference("Stored_room_0", "RoomFormat v1\nKitchen\n$host")
        ManuallyAddedProductsImpl(InAppLoggerImpl(), CloudLogImpl())
        assertTrue(ManuallyAddedProductsImpl(InAppLoggerImpl(), CloudLogImpl()).isManuallyAddedAddress(IpAddress(host)))
    }

    @Test
    fun addedProductOpensItsHomeAndGoesToStandbyFromTheToolbar() {
        val streamer = StreamerStandIn(host = "127.0.0.31", setupPort = -1).start()
        try {
            streamer.change("nowplaying", mapOf("source" to "inputs/radio", "transportState" to "2", "title" to "Morning News"))
            val launch = Robolectric.buildActivity(Activity::class.java).setup().get()
            val rooms = Robolectric.buildActivity(RoomsActivity::class.java, RoomsActivity.startIntent(launch, RoomsScreen.Searching, false)).setup().get()
            idle()
            addByIp(streamer.host)
            // My devices lists the product by its name; a tap binds it and opens its home.
            until { texts(rooms, merged = false).contains(streamer.productName) }
            tap(rooms, streamer.productName)
            until { shadowOf(rooms).peekNextStartedActivity() != null }
            val next = shadowOf(rooms).nextStartedActivity
            assertEquals(HomeActivity::class.java.name, next.component!!.className)
            // The home shows the product's sources and what it plays.
            val home = Robolectric.buildActivity(HomeActivity::class.java, next).setup().get()
            until { texts(home, merged = false).containsAll(listOf("Analogue 1", "Digital 1", "Morning News")) }
            // Standby from the toolbar reaches the product.
            assertTrue(shadowOf(home).clickMenuItem(R.id.action_standby))
            until { streamer["power"]!!["system"] == "lona" }
            until { home.isFinishing }
        } finally {
            streamer.stop()
        }
    }
}

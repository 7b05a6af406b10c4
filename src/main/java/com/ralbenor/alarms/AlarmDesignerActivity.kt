/*
 * Hosts the alarm editor. The static start helpers put a ProductId, an optional AlarmId and an
 * optional subtitle into the Intent. onCreate reads these extras back to build the view model
 * factory. The designer fragment then drives the screen through the OnInteraction callbacks. The
 * frequency and input pickers replace the designer in the same container and go on the back stack,
 * so going back returns to the designer.
 */
package com.ralbenor.alarms

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProvider
import com.prirador.domain.entities.ids.AlarmId
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.alarms.ui.editor.FragAlarmDesigner
import com.ralbenor.alarms.ui.editor.FragAlarmFrequencyPicker
import com.ralbenor.alarms.ui.editor.FragAlarmInputPicker
import com.ralbenor.alarms.viewmodel.AlarmDesignerViewModel
import com.ralbenor.sharedui.themes.ThemedActivity

class AlarmDesignerActivity : ThemedActivity(), FragAlarmDesigner.OnInteraction {

    /**
     * Set in onCreate before any callback can run. Because it is scoped to this activity, the same
     * instance survives configuration changes.
     */
    private lateinit var viewModel: AlarmDesignerViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If the base class reports an invalid state, the activity closes before it reads any
        // extras.
        if (!activityStateValid) {
            finish()
            return
        }

        // GET EXTRA DATA //----------------------------------------------------------------------//

        val extras = intent.extras!!
        // start() always puts DEVICE_ID, so these non-null assertions hold for its intents; any
        // other intent must carry the key or onCreate throws.
        val productId = extras.getParcelable<ProductId>(DEVICE_ID)!!

        // The factory gets an AlarmId only when the intent carries one, and start() adds it only
        // for a non-null alarmId.
        val viewModelFactory = if(extras.containsKey(ALARM_ID)){
            val alarmId = extras.getParcelable<AlarmId>(ALARM_ID)!!
            AlarmDesignerViewModel.Factory(productId, alarmId)
        }
        else{
            AlarmDesignerViewModel.Factory(productId)
        }

        // After recreation the provider returns the existing view model, so the factory arguments
        // only matter on the first creation.
        viewModel = ViewModelProvider(this, viewModelFactory)[AlarmDesignerViewModel::class.java]

        // ACTIVITY SETUP //----------------------------------------------------------------------//
        setContentView(R.layout.activity_alarm_designer)
        supportActionBar!!.setDisplayShowTitleEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // No subtitle is set when the extra is missing, and start() never puts an empty one.
        if (extras.containsKey(SUBTITLE)) supportActionBar!!.subtitle = extras.getString(SUBTITLE)

        // ADD ALARM DESIGNER //------------------------------------------------------------------//
        if (savedInstanceState == null) {
            // The designer is added only on first creation; after recreation the fragment manager
            // restores it, so adding it again would stack a second designer.
            supportFragmentManager.beginTransaction()
                .add(R.id.framelayout_alarm_designer_placeholder, FragAlarmDesigner.newInstance())
                .commit()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Routing Up through the back dispatcher pops an open picker first and leaves the
            // activity only from the designer.
            android.R.id.home -> {
                onBackPressedDispatcher.onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    // FRAG ALARM DESIGNER INTERACTIONS //----------------------------------------------------------------//

    override fun openFrequencyPicker() {
        openFragment(FragAlarmFrequencyPicker.newInstance())
    }

    override fun openNamePicker() {
        val input = EditText(this)

        // An empty name shows the default text, and the view model changes only when OK is
        // pressed.
        input.setText(if(viewModel.name.isEmpty()) getString(R.string.ui_str_nstream_alarm_new_name) else viewModel.name)

        AlertDialog.Builder(this).apply {
            setTitle(R.string.ui_str_nstream_name)
            setView(input)
            setPositiveButton(R.string.ui_str_nstream_general_ok) { _, _ -> viewModel.setName(input.text.toString()) }
            setNegativeButton(R.string.ui_str_nstream_general_cancel, null)
        }.show()

        // Selecting all after showing the dialog means typing replaces the prefilled name.
        input.selectAll()
    }

    override fun openInputPicker() {
        openFragment(FragAlarmInputPicker.newInstance())
    }

    /**
     * finish runs only after create returns, so the alarm is handed to the view model before the
     * screen closes.
     */
    override suspend fun onEditCompleted() {
        viewModel.create()
        finish()
    }

    override fun onDelete() {
        viewModel.delete()
        finish()
    }

    // FRAGMENT TRANSITIONS //----------------------------------------------------------------------//
    private fun openFragment(fragment: Fragment){
        // Each picker replaces the current fragment and is pushed under its class name, so back
        // restores the previous screen.
        supportFragmentManager.beginTransaction().apply {
            setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            replace(R.id.framelayout_alarm_designer_placeholder, fragment)
            addToBackStack(fragment.javaClass.simpleName)
            commit()
        }
    }

    companion object {
        /**
         * These extra keys are private to this class, so intents should be built with start() to
         * match what onCreate reads.
         */
        private const val DEVICE_ID = "43c2466d-b48b-48f6-a2db-2ae28f106e6a"
        private const val ALARM_ID = "6e76a53d-53c6-494d-befb-52d0c02a2fc7"
        private const val SUBTITLE = "72b8362b-72b7-48d2-8ca6-e80261e0faa0"

        @JvmStatic
        fun start(context: Context, deviceId: ProductId){
            start(context, deviceId, null, null)
        }

        @JvmStatic
        fun start(context: Context, deviceId: ProductId, subtitle: String?){
            start(context, deviceId, null, subtitle)
        }

        /**
         * The subtitle and alarm overloads have the same arity, so a call with a bare null as the
         * third argument is ambiguous and needs a typed value.
         */
        @JvmStatic
        fun start(context: Context, deviceId: ProductId, alarmId: AlarmId?){
            start(context, deviceId, alarmId, null)
        }

        @JvmStatic
        fun start(context: Context, deviceId: ProductId, alarmId: AlarmId?, subtitle: String?){
            val alarmDesignerFragment = AlarmDesignerActivity::class.java
            val intent = Intent(context, alarmDesignerFragment).apply {
                putExtra(DEVICE_ID, deviceId)
                if(alarmId != null) putExtra(ALARM_ID, alarmId)
                // An empty subtitle is skipped, so onCreate finds no SUBTITLE key and sets no
                // subtitle.
                if(subtitle != null && subtitle != "") putExtra(SUBTITLE, subtitle)
            }

            context.startActivity(intent)
        }
    }
}

/*
 * Edits a single alarm for one device, either an existing one or a new one. The static start
 * overloads put a device id, an optional alarm id and an optional subtitle into intent extras.
 * onCreate reads them back and builds an activity-scoped AlarmDesignerViewModel through its
 * factory. The designer fragment fills the placeholder and calls back through OnInteraction to
 * open pickers, rename, save or delete. Pickers replace the designer on the back stack, and saving
 * or deleting calls the view model and then finishes the activity.
 */
package com.ralbenor.nstream.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.prirador.domain.entities.ids.AlarmId;
import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.ui.settings.alarms.FragAlarmDesigner;
import com.ralbenor.nstream.ui.settings.alarms.FragAlarmFrequencyPicker;
import com.ralbenor.nstream.ui.settings.alarms.FragAlarmInputPicker;
import com.ralbenor.nstream.viewmodel.AlarmDesignerViewModel;

public class AlarmDesignerActivity extends NStreamActivity implements FragAlarmDesigner.OnInteraction
{
    private AlarmDesignerViewModel viewModel;
    /**
     * Intent extra keys: startActivity writes them and onCreate reads them back, with the class
     * name as a prefix so they stay distinct.
     */
    private final static String DEVICE_ID = "com.ralbenor.nstream.ui.AlarmDesignerActivity.DEVICE_ID";
    private final static String ALARM_ID = "com.ralbenor.nstream.ui.AlarmDesignerActivity.ALARM_ID";
    private final static String SUBTITLE = "com.ralbenor.nstream.ui.AlarmDesignerActivity.SUBTITLE";

    /**
     * Each public overload forwards to startActivity and passes null for any alarm id or subtitle
     * it does not take.
     */
    public static void start(Context context, ProductId devicedId)
    {
        startActivity(context, devicedId, null, null);
    }
    public static void start(Context context, ProductId devicedId, String subTitle)
    {
        startActivity(context, devicedId, null, subTitle);
    }
    public static void start(Context context, ProductId devicedId, AlarmId alarmId)
    {
        startActivity(context, devicedId, alarmId, null);
    }
    public static void start(Context context, ProductId devicedId, AlarmId alarmId, String subTitle)
    {
        startActivity(context, devicedId, alarmId, subTitle);
    }
    /**
     * The device id is always stored. The alarm id is stored only when it is non-null, and the
     * subtitle only when it is non-null and non-empty. For example, start(ctx, id, "") stores no
     * SUBTITLE, so onCreate's containsKey check leaves the action bar subtitle alone.
     */
    private static void startActivity(Context context, ProductId devicedId, AlarmId alarmId, String subTitle)
    {
        Intent intent = new Intent(context, AlarmDesignerActivity.class);
        intent.putExtra(DEVICE_ID, devicedId);
        if (alarmId != null)
            intent.putExtra(ALARM_ID, alarmId);
        if (subTitle != null && !subTitle.equals(""))
            intent.putExtra(SUBTITLE, subTitle);
        context.startActivity(intent);
    }

    @Override
    public void openFrequencyPicker()
    {
        openFragment(FragAlarmFrequencyPicker.newInstance());
    }

    @Override
    public void openNamePicker()
    {
        final EditText input = new EditText(this);
        // Prefills the field with the view model's current name. It falls back to the default
        // new-alarm string while that LiveData holds no value.
        input.setText ((viewModel.getName().getValue() == null ? getString(R.string.ui_str_nstream_alarm_new_name) : viewModel.getName().getValue()));
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.ui_str_nstream_name);
        builder.setView(input);
        builder.setPositiveButton(R.string.ui_str_nstream_general_ok, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialogInterface, int i)
            {
                // The name changes only on OK. Cancel has a null listener, so it just dismisses
                // the dialog and leaves the view model untouched.
                viewModel.setName(input.getText().toString());
            }
        });
        builder.setNegativeButton(R.string.ui_str_nstream_general_cancel, null);
        builder.show();
        // Selecting all the text after show means typing replaces the whole prefilled name.
        input.selectAll();
    }

    @Override
    public void openInputPicker()
    {
        openFragment(FragAlarmInputPicker.newInstance());
    }

    @Override
    public void onEditCompleted()
    {
        // The view model's create runs before finish, so the edit is handed over before the screen
        // closes.
        viewModel.create();
        finish();
    }

    @Override
    public void onDelete()
    {
        viewModel.delete();
        finish();
    }

    /**
     * Shared by both pickers. replace swaps out whatever is in the placeholder. The back stack
     * entry, named after the fragment class, lets Back return to the designer instead of finishing
     * the activity.
     */
    private void openFragment(Fragment fragment)
    {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.replace(R.id.framelayout_alarm_designer_placeholder, fragment);
        transaction.addToBackStack(fragment.getClass().getSimpleName());
        transaction.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_designer);

        Bundle bundle = getIntent().getExtras();
        ProductId devicedId = bundle.getParcelable(DEVICE_ID);
        // The presence of ALARM_ID picks the factory. The two-argument factory edits an existing
        // alarm, and the one-argument factory starts a new one.
        if (bundle != null && bundle.containsKey(ALARM_ID))
        {
            AlarmId alarmId = bundle.getParcelable(ALARM_ID);
            AlarmDesignerViewModel.Factory factory = new AlarmDesignerViewModel.Factory(devicedId, alarmId);
            // The provider is keyed to this activity, so the same view model comes back after a
            // configuration change and the factory is only used the first time.
            viewModel = new ViewModelProvider(this, factory).get(AlarmDesignerViewModel.class);
        }
        else
        {
            AlarmDesignerViewModel.Factory factory = new AlarmDesignerViewModel.Factory(devicedId);
            viewModel = new ViewModelProvider(this, factory).get(AlarmDesignerViewModel.class);
        }

        ActionBar actionBar = getSupportActionBar();
        // Up is routed to onBackPressed in onOptionsItemSelected, so it pops an open picker before
        // leaving.
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        if (bundle != null && bundle.containsKey(SUBTITLE))
            actionBar.setSubtitle(bundle.getString(SUBTITLE));

        // This runs only on first creation. After a recreation the FragmentManager restores the
        // designer and the back stack itself, and adding it again would stack a second designer.
        if (savedInstanceState == null)
        {
            FragAlarmDesigner frag = FragAlarmDesigner.newInstance();
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(R.id.framelayout_alarm_designer_placeholder, frag);
            transaction.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Home behaves like Back: with a picker on the back stack it pops to the designer,
        // otherwise the activity closes.
        if (item.getItemId() == android.R.id.home)
        {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}

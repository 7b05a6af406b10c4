/*
 * Base activity for the settings screens of one product. Subclasses supply the first page through
 * baseFragment, and onStart puts it in the content container only when the container is empty.
 * onCreate reads the product ID from the launching intent, builds both view models from it and
 * registers for four notification types, which onDestroy unregisters. Preference clicks push
 * further SettingsFragment pages and rebuild a breadcrumb subtitle from the back stack entry
 * names, and Back pops those pages again. Closing paths that notify other screens go through
 * finishAndPost, which finishes first and posts the notification 500 ms later.
 */
package com.ralbenor.nstream.ui.settings;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.common.ralbenor.UriConstants;
import com.google.android.material.color.MaterialColors;
import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.NotificationCentre;
import com.ralbenor.appanalytics.AnalyticEvents;
import com.ralbenor.browser.viewmodel.BoundProductViewModel;
import com.ralbenor.nstream.NStreamApplication;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.device.Device;
import com.ralbenor.nstream.device.DeviceManager;
import com.ralbenor.nstream.ui.ErrorMessageHandler;
import com.ralbenor.nstream.ui.HomeActivity;
import com.ralbenor.nstream.ui.NStreamActivity;
import com.ralbenor.nstream.ui.WizardStepActivity;
import com.ralbenor.nstream.viewmodel.settings.ActivitySettingsViewModel;
import com.ralbenor.uniti.UnitiLibNotification;

import java.lang.reflect.Field;

public abstract class ActivitySettings extends NStreamActivity implements NotificationCentre.NotificationReceiver,
        ErrorMessageHandler.OnShowDialogListener, PreferenceFragmentCompat.OnPreferenceStartFragmentCallback, WizardStepActivity
{
    private final static String TAG = "ActivitySettings";

    /**
     * Request code whose result onActivityResult drops.
     */
    public static final int FIRMWARE_WIZARD = 3;

    /**
     * Notification types handled in onReceive: CLOSE_SETTINGS_AND_REFRESH closes the activity and
     * posts a UI update, while CLOSE_SETTINGS only closes it.
     */
    public enum SettingsScreen {
        CLOSE_SETTINGS_AND_REFRESH,
        CLOSE_SETTINGS
    }

    /**
     * Constructed with this activity, which implements OnShowDialogListener; the activity forwards
     * its onResume and onPause calls to it.
     */
    private ErrorMessageHandler _errorMessages = new ErrorMessageHandler(this);

    /**
     * The dialog last reported through onShowDialog; it is dismissed when a new one replaces it or
     * when the activity stops.
     */
    private AlertDialog _alertView;

    /**
     * Created while the activity is constructed on the main thread, so it posts to the main
     * looper; only finishAndPost uses it.
     */
    private Handler _delayHandler = new Handler();

    private BoundProductViewModel _boundProductViewModel;
    private ActivitySettingsViewModel _activityViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // When the app state is not valid, the activity closes before any view model or receiver
        // is set up, and getProductId then returns null.
        if (!NStreamApplication.Companion.getActivityStateValid())
        {
            finish();
            return;
        }

        // The product ID is read from an intent extra under a fixed key.
        ProductId productId = getIntent().getParcelableExtra("7e39eb74-1dca-42e2-9a33-26e7d87dbe14");

        BoundProductViewModel.Factory devicesViewModelFactory = new BoundProductViewModel.Factory(productId);
        // ViewModelProvider returns the existing instance after a configuration change, so the
        // factory's product ID matters only the first time.
        _boundProductViewModel = new ViewModelProvider(this, devicesViewModelFactory).get(BoundProductViewModel.class);

        // The settings view model takes its product ID from the bound view model, not directly
        // from the intent.
        ActivitySettingsViewModel.Factory activitySettingsViewModelFactory = new ActivitySettingsViewModel.Factory(_boundProductViewModel.getProductId());
        _activityViewModel = new ViewModelProvider(this, activitySettingsViewModelFactory).get(ActivitySettingsViewModel.class);

        setContentView(R.layout.ui_settings__activity);
        View contentView = findViewById(R.id.ui_settings__content);

        if (NStreamApplication.isPhoneLayout())
        {
            // Phone layouts are locked to portrait.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Clears the background of the content view and of every descendant present at this point.
        setAllTransparent(contentView);
        ActionBar actBar = getSupportActionBar();
        if (actBar != null)
        {
            actBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
            actBar.setHomeButtonEnabled(true);
            // The up indicator is the themed close icon; selecting it is handled in
            // onOptionsItemSelected.
            actBar.setHomeAsUpIndicator(NStreamApplication.getAppContext().styledResource(R.attr.ui__button_toolbar_close));
        }
        NotificationCentre notificationCentre = NotificationCentre.instance();

        // onDestroy undoes each of these four registrations.
        notificationCentre.registerReceiver(this, UnitiLibNotification.DID_REQUIRE_UI_UPDATE);
        notificationCentre.registerReceiver(this, HomeActivity.Screen.CLOSE_CONNECTION_AND_SHOW_ROOMS);
        notificationCentre.registerReceiver(this, SettingsScreen.CLOSE_SETTINGS_AND_REFRESH);
        notificationCentre.registerReceiver(this, ActivitySettings.SettingsScreen.CLOSE_SETTINGS);
    }

    /**
     * Returns the product ID bound to this activity, or null if there is none.
     */
    public ProductId getProductId() {
        if (_boundProductViewModel != null) {
            return _boundProductViewModel.getProductId();
        } else {
            return null;
        }
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) 
    {
    	super.onTitleChanged(title, color);
        // The title colour is applied again whenever the title changes, as well as in onResume.
        setRightPaneTitleColour();
    }
    
    @Override
    protected void onStart() 
    {
        super.onStart();
        if (!this.isFinishing())
        {
        	FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment fragment = fragmentManager.findFragmentById( R.id.ui_settings__content );
            // The base page is added only when the container is empty. After a recreation the
            // fragment manager has already restored the previous page, and adding here would
            // replace it.
            if ( fragment == null )
            {
            	Fragment baseFragment = baseFragment();
   				FragmentTransaction transaction = fragmentManager.beginTransaction();
   				// The base page is not added to the back stack, so the entry count is 0 on the
   				// base page and Back there falls through to the default behaviour.
   				transaction.replace(R.id.ui_settings__content, baseFragment);
    			transaction.commit();
            }
        }
    }
    
    /**
     * Subclasses return the first settings page to show.
     */
    protected abstract Fragment baseFragment();

    @Override
    protected void onResume()
    {
        super.onResume();
        _errorMessages.onResume();
        setRightPaneTitleColour();
    }

    @Override
    protected void onPause()
    {
        _errorMessages.onPause();
        super.onPause();
    }

    @Override
    protected void onStop()
    {
        // The tracked dialog is dismissed so it does not outlive the visible activity.
        if (_alertView != null)
            _alertView.dismiss();
        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
    	NotificationCentre notificationCentre = NotificationCentre.instance();
    	
    	notificationCentre.removeReceiver(this, UnitiLibNotification.DID_REQUIRE_UI_UPDATE);
    	notificationCentre.removeReceiver(this, HomeActivity.Screen.CLOSE_CONNECTION_AND_SHOW_ROOMS);
    	notificationCentre.removeReceiver(this, SettingsScreen.CLOSE_SETTINGS_AND_REFRESH);
    	notificationCentre.removeReceiver(this, ActivitySettings.SettingsScreen.CLOSE_SETTINGS);
    	
        super.onDestroy();
    }

    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
		switch ( requestCode )
		{
		case FIRMWARE_WIZARD:
			// The firmware wizard's result is ignored
			break;
		// Other request codes go to the default handling.
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
    }

	/**
	 * Handles only preferences whose caller is a SettingsFragment. The class named by the
	 * preference is created through its no-argument constructor and given the preference title
	 * both as an argument under "SettingsFragment.title" and through setTitle; the parent page
	 * then pushes it. Any exception, such as an unknown class name or a class that is not a
	 * SettingsFragment, returns false.
	 */
	@Override
    public boolean onPreferenceStartFragment(PreferenceFragmentCompat caller, Preference pref)
    {
        final String className = pref.getFragment();
        boolean handled = false;
        if (caller instanceof SettingsFragment)
        {
	        try
	        {
	        	SettingsFragment parent = (SettingsFragment)caller;
	        	SettingsFragment fragment = (SettingsFragment)Class.forName(className).newInstance();
	        	String title = pref.getTitle().toString();
	    		Bundle arguments = new Bundle(1);
	    		arguments.putString("SettingsFragment.title", title);
	        	fragment.setArguments(arguments);
	        	fragment.setTitle(title);
	    		FragmentManager fragmentManager = getSupportFragmentManager();
	    		// The subtitle is set for the current depth before the push; at depth 0 with the
	    		// title Audio it becomes just Audio.
	    		int level = fragmentManager.getBackStackEntryCount();
	    		_setSubtitle(level, title);
	    		parent.pushPage(fragment);
	    		handled = true;
	        }
	        catch (Exception e)
	        {
	        	handled = false;
	        }
        }
        return handled;
    }

    //-------------------------------------
    //
    // interface WizardStepActivity
    //
    //-------------------------------------

    @Override
    public int getMaximumWizardSteps()
    {
        // Settings runs as a one-step wizard, so setWizardStep below has nothing to track.
        return 1;
    }

    @Override
    public void setWizardStep(int stepNumber)
    {
    }

    @Override
    public void setWizardStepTitle(String title)
    {
    	// Activity.setTitle triggers onTitleChanged, which applies the title colour again.
    	setTitle(title);
    }

    @Override
    public void setWizardStepTitle(int stringId)
    {
    	setTitle(stringId);
    }

    @Override
    public void restartWizard()
    {
    	try
    	{
    		FragmentManager fragmentManager = getSupportFragmentManager();
    		// getBackStackEntryAt(0) is only valid when at least one entry exists.
    		if (fragmentManager.getBackStackEntryCount() > 0)
    		{
	 		   // Pop all fragments off the stack
	 		   int id = fragmentManager.getBackStackEntryAt(0).getId();
	 		   // The immediate pop finishes synchronously, so the stack is already empty when
	 		   // recreate runs; a failure is ignored and the activity is recreated anyway.
	 		   fragmentManager.popBackStackImmediate(id, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    		}
    	}
    	catch (Exception e)
    	{
    	}
        recreate();
    }

    @Override
    public void quitWizard()
    {
        // Quitting the wizard closes settings and asks other screens for a UI update.
        finishAndPost(UnitiLibNotification.DID_REQUIRE_UI_UPDATE, null);
    }
    
    protected void setRightPaneTitleColour()
    {
    	// Sets the title text colour, using reflection on the title view where needed
        View view = findViewById(android.R.id.title);
    	if (view != null)
    	{
        	try
        	{
        	    // Sets the private mTextColor field through reflection. Any failure, such as the
        	    // class having no such field, is ignored and the TextView path below is tried.
        	    Field field = view.getClass().getDeclaredField("mTextColor");
        	    field.setAccessible(true);
        	    field.setInt(view, MaterialColors.getColor(view, R.attr.colorPrimary));
        	}
        	catch (Exception e)
        	{
        		
        	}
        	// When the title id belongs to a container, the title view inside its first child is
        	// coloured directly with setTextColor.
        	if (view instanceof ViewGroup)
        	{
            	ViewGroup group = (ViewGroup)view;
            	if (group.getChildCount() > 0)
            	{
            		View child = group.getChildAt(0);
	            	View title = child.findViewById(android.R.id.title);
	            	if (title instanceof TextView)
	            	{
	            		((TextView)title).setTextColor(MaterialColors.getColor(view, R.attr.colorPrimary));
	            	}
            	}
        	}
    	}
    }
    
    private void setAllTransparent(View view)
    {
    	// Recurses through the whole subtree, children after their parent.
    	view.setBackgroundColor( Color.TRANSPARENT );
    	if (view instanceof ViewGroup)
    	{
        	ViewGroup group = (ViewGroup)view;
        	for (int n=0; n<group.getChildCount(); ++n)
        	{
        		setAllTransparent(group.getChildAt(n));
        	}
    	}
    }

	@Override
	public void onReceive(NotificationCentre.Notification notification)
	{
		// Types are compared by identity, which matches the enum and constant objects registered
		// in onCreate.
		Object type = notification.getType();
        if (type == UnitiLibNotification.DID_REQUIRE_UI_UPDATE)
        {
        	// A UI update request clears the page stack and recreates the activity.
        	restartWizard();
        }
        else if (type == HomeActivity.Screen.CLOSE_CONNECTION_AND_SHOW_ROOMS)
        {
            Object sender = notification.getSender();
            // Notifications without a sender, or sent by an activity of this same class, are
            // ignored. finishAndPost reposts this type with the activity itself as sender, so
            // instances of one class do not react to those reposts.
            if (sender != null && ! sender.getClass().equals(getClass()))
            {
                finishAndPost(HomeActivity.Screen.CLOSE_CONNECTION_AND_SHOW_ROOMS, notification.getUserInfo());
            }
        }
        else if (type == SettingsScreen.CLOSE_SETTINGS_AND_REFRESH)
        {
        	// Closes settings and then posts a UI update for the screens below.
        	finishAndPost(UnitiLibNotification.DID_REQUIRE_UI_UPDATE, null);
        }
        else if (type == SettingsScreen.CLOSE_SETTINGS)
        {
        	// Closes without posting anything.
        	finish();
        }
	}
	
    @Override
    public void onShowDialog(ErrorMessageHandler handler, AlertDialog alertView)
    {
        // Only one dialog is tracked, so the previous one is dismissed before the new one is kept.
        if (_alertView != null)
            _alertView.dismiss();
        _alertView = alertView;
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
	    switch (item.getItemId())
        {
        case android.R.id.home:
            // The close button in the toolbar closes settings and asks for a UI update.
            finishAndPost(UnitiLibNotification.DID_REQUIRE_UI_UPDATE, null);
            return true;
	    }
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onBackPressed()
	{
		FragmentManager fragmentManager = getSupportFragmentManager();
		int level = fragmentManager.getBackStackEntryCount();
		// On the base page Back uses the default behaviour, which finishes the activity.
		if (level == 0)
		{
			super.onBackPressed();
		}
		else
		{
			// The subtitle is rebuilt from the entries below the top one with no extra title; at
			// depth 2 only entry 0's name remains.
			_setSubtitle(level-1, null);
	        try
	        {
	        	// popBackStack throws IllegalStateException once the fragment manager's state is
	        	// saved; that exception is ignored here.
	        	fragmentManager.popBackStack();
	        }
	        catch (IllegalStateException e)
	        {
	        }
		}
	}

    protected void finishAndPost(final Object notification, final Object userInfo)
    {
        // The notification is posted 500 ms later with this activity as sender, and userInfo is
        // passed through unchanged.
        _delayHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                NotificationCentre.instance().postNotification(notification, ActivitySettings.this, userInfo);
            }
        }, 500);
        // finish goes to the front of the queue, so it runs before other pending messages and
        // always ahead of the delayed notification.
        _delayHandler.postAtFrontOfQueue(new Runnable()
        {
            @Override
            public void run()
            {
                finish();
            }
        });
    }

    protected void _setSubtitle(int level, String subtitle)
    {
    	ActionBar actBar = getSupportActionBar();
    	if ( actBar != null )
    	{
	    	// An empty breadcrumb clears the subtitle with null instead of setting an empty
	    	// string.
	    	String fullTitle = getSubtitle(level, subtitle);
	        if (fullTitle.length() == 0)
	        	actBar.setSubtitle(null);
	        else
	        	actBar.setSubtitle(fullTitle);
    	}
    }

    /**
     * Builds the breadcrumb from the first level back stack entries, where level must not exceed
     * the entry count. Only names containing ';' contribute, using the text after the first ';';
     * parts are joined by " ► " and the subtitle comes last. With entries a;Audio and b;Inputs,
     * level 2 and subtitle HDMI, the result is Audio ► Inputs ► HDMI. Null names and names without
     * ';' are skipped.
     */
    protected String getSubtitle(int level, String subtitle)
	{
		FragmentManager fragmentManager = getSupportFragmentManager();
		StringBuilder builder = new StringBuilder();
		for (int j=0; j<level; ++j)
		{
			FragmentManager.BackStackEntry entry = fragmentManager.getBackStackEntryAt(j);
			String name = entry.getName();
			int index = name != null ? name.indexOf(';') : -1;
			if (index >= 0)
			{
		        if (builder.length() > 0)
		        {
		            builder.append(" \u25ba ");
		        }
		        builder.append(name.substring(index+1));
			}
		}
        if (subtitle != null)
        {
            if (builder.length() > 0)
            {
                builder.append(" \u25ba ");
            }
            builder.append(subtitle);
        }
        return builder.toString();
	}

	public void onOpenHelp(ProductId productId)
    {
        // Opens the support URL with ACTION_VIEW after tracking an analytics event. The event is
        // labelled with the product type and model number, or with "null" when the device manager
        // has no device for the ID.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, UriConstants.URL_NAIM_SUPPORT);
        Device device = DeviceManager.deviceManager().getDevice(productId);
        AnalyticEvents.trackUXEvent("screen_settings", "action_help_clicked", (device == null) ? "null" : device.getProductType().toString() + " " + device.getModelNumber());
        startActivity(browserIntent);
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent)
	{
		// The settings view model sees each key press first; a true result consumes the key,
		// otherwise the default handling runs.
		if (_activityViewModel.onKeyDown(keyCode, keyEvent))
		{
			return true;
		}
		else
		{
			return super.onKeyDown(keyCode, keyEvent);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent keyEvent)
	{
		// Key releases follow the same order as key presses.
		if (_activityViewModel.onKeyUp(keyCode, keyEvent))
		{
			return true;
		}
		else
		{
			return super.onKeyUp(keyCode, keyEvent);
		}
	}
}

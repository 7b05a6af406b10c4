/*
 * Keeps the screen on while the shared stay-connected setting is enabled, and reports each
 * lifecycle step to NStreamApplication. Resume is reported after the superclass call. Pause, stop
 * and destroy are reported before it.
 */
package com.ralbenor.nstream.ui;

import android.Manifest;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.lifecycle.ViewModelProvider;

import com.ralbenor.nstream.NStreamApplication;
import com.ralbenor.nstream.viewmodel.NStreamGeneralViewModel;
import com.ralbenor.sharedui.themes.ThemedActivity;

public class NStreamActivity extends ThemedActivity
{
  /**
   * Intent extra keys, each the full class name plus a suffix so they do not clash with extras of
   * other components.
   */
  public static final String INTENT_PARAMETER_BROWSER_TYPE = "com.ralbenor.nstream.ui.NStreamActivity.INTENT_PARAMETER_BROWSER_TYPE";
  public static final String INTENT_PARAMETER_SHOW_ALBUM_ID = "com.ralbenor.nstream.ui.NStreamActivity.INTENT_PARAMETER_ALBUM_ID";
  public static final String INTENT_PARAMETER_SHOW_ARTIST_ID = "com.ralbenor.nstream.ui.NStreamActivity.INTENT_PARAMETER_ARTIST_ID";
  public static final String INTENT_PARAMETER_SHOW_GENRE_ID = "com.ralbenor.nstream.ui.NStreamActivity.INTENT_PARAMETER_GENRE_ID";
  public static final String INTENT_PARAMETER_SHOW_FAVOURITE_CATEGORY = "com.ralbenor.nstream.ui.NStreamActivity.INTENT_PARAMETER_SHOW_FAVOURITE_CATEGORY";
  public static final String INTENT_PARAMETER_SHOW_PLAYLIST_ID = "com.ralbenor.nstream.ui.NStreamActivity.INTENT_PARAMETER_PLAYLIST_ID";
  public static final String INTENT_PARAMETER_SHOW_RADIO_ID = "com.ralbenor.nstream.ui.NStreamActivity.INTENT_PARAMETER_RADIO_ID";

  // Storage Permissions
  protected static final int REQUEST_EXTERNAL_STORAGE = 1;
  protected static String[] PERMISSIONS_STORAGE = {
      Manifest.permission.READ_EXTERNAL_STORAGE,
      Manifest.permission.WRITE_EXTERNAL_STORAGE
  };

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    // Drops any saved entry under the key "null" before the superclass restores state from the
    // bundle.
    if (savedInstanceState != null && savedInstanceState.containsKey("null")) {
      savedInstanceState.remove("null");
    }
    super.onCreate(savedInstanceState);

    // The view model is scoped to this activity, and the observer is bound to its lifecycle, so
    // LiveData removes the observer when the activity is destroyed.
    final NStreamGeneralViewModel nStreamGeneralViewModel = new ViewModelProvider(this).get(NStreamGeneralViewModel.class);
    nStreamGeneralViewModel.getStayConnected().observe(this, isStayConnectedEnabled -> {
      // FLAG_KEEP_SCREEN_ON affects only this window and is cleared again as soon as the setting
      // turns off.
      if (isStayConnectedEnabled)
      {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      }
      else
      {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      }
    });

  }

  @Override
  protected void onResume()
  {
    super.onResume();
    NStreamApplication.resumeActivity(this);
  }

  @Override
  protected void onPause() {
    NStreamApplication.pauseActivity(this);
    super.onPause();
  }

  @Override
  protected void onStop()
  {
    NStreamApplication.stopActivity(this);
    super.onStop();
  }

  @Override
  protected void onDestroy()
  {
    NStreamApplication.destroyActivity(this);
    super.onDestroy();
  }
}

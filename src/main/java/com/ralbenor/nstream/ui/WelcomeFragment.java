/*
 * Shows the welcome screen with two buttons that each post a navigation notification. Setup asks
 * for the product setup screen and Find Rooms asks for the servers screen, both with a cross-fade.
 * The action bar is blanked.
 */
package com.ralbenor.nstream.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ralbenor.NotificationCentre;
import com.ralbenor.nstream.R;

public class WelcomeFragment extends FragmentBase {

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.ui__welcome, container, false);
    Button _btnSetup = (Button) v.findViewById(R.id.ui__welcome_setup_button);
    Button _btnFindRooms = (Button) v.findViewById(R.id.ui__welcome_find_rooms_button);
    _btnSetup.setOnClickListener(onClickSetup);
    _btnFindRooms.setOnClickListener(onClickFindRooms);

    return v;
  }

  private View.OnClickListener onClickSetup = new View.OnClickListener() {
    public void onClick(View v) {
      // Inside the anonymous listener, this is the listener object, not the fragment, so the
      // listener is what gets posted as the sender.
      NotificationCentre.instance().postNotification(MainActivity.Screen.FULLSCREEN_SETUP_PRODUCT, this, MainActivity.Transition.CROSS_FADE);
    }
  };

  private View.OnClickListener onClickFindRooms = new View.OnClickListener() {
    public void onClick(View v) {
      NotificationCentre.instance().postNotification(MainActivity.Screen.FULLSCREEN_SERVERS, this, MainActivity.Transition.CROSS_FADE);
    }
  };

  @Override
  public boolean furnishActionBar(Activity activity, ActionBar actionbar, int[] outOptionsDrawable) {
    actionbar.setTitle("");
    // Clearing all display option flags hides the title, home and logo areas, so only an empty bar
    // is left.
    actionbar.setDisplayOptions(0);
    return true;
  }
}

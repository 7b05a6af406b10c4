/*
 * Shows the settings feedback page, where the visit button and the link text both open the same
 * customer-support web page through one shared click listener.
 */
package com.ralbenor.nstream.ui.settings;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ralbenor.nstream.R;

public class FragFeedback extends SettingsFragment 
{
	private static final String     CUSTOMER_SUPPORT = "www.audio-vendor.example/customer-support";
	private static final Uri        CUSTOMER_SUPPORT_URI = Uri.parse( "https://" + CUSTOMER_SUPPORT );
	
	
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		View			v = inflater.inflate( R.layout.ui_settings__feedback, container, false );
		Button			action = (Button) v.findViewById( R.id.ui_settings__help_tech_support_visit );
		TextView		link = (TextView) v.findViewById( R.id.ui_settings__help_tech_support_link );
		
		action.setOnClickListener( _onClickVisit );
		
		// Made clickable explicitly, because a plain TextView only reacts to the listener set
		// below; it is tinted grey to read as a link.
		link.setClickable( true );
        link.setText(CUSTOMER_SUPPORT);
		link.setTextColor( Color.rgb( 187, 187, 187 ) );
        link.setOnClickListener( _onClickVisit );
		
		return v;
	}

	private final View.OnClickListener _onClickVisit = new View.OnClickListener()  {
			@Override
			public void onClick( View v ) {
				// Opening the Uri is handed to ThirdParty.openUri, so both views behave the same.
				ThirdParty.openUri( CUSTOMER_SUPPORT_URI );
			}
		};
	
}

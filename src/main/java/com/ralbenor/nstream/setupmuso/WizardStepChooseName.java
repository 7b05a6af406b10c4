/*
 * Wizard step where the user picks a room name for the device being set up. The list holds a
 * default derived from the phone's current Wi-Fi network name, six fixed room names and a final
 * custom entry, with the first row selected. Tapping a row only moves the selection. The next
 * button stores the chosen name in SetupMusoController and posts the ChooseNetwork screen, except
 * that the custom entry first opens a text-entry dialog. If the network name can't be read, the
 * step posts WiFiSetupFailed.
 */
package com.ralbenor.nstream.setupmuso;

import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralbenor.NotificationCentre;
import com.ralbenor.nstream.R;

public class WizardStepChooseName extends FragmentWizardBase 
{
	/**
	 * Adapter for the name list; it also tracks the selected row that the next button reads.
	 */
	private AdapterWizardStrings _adapName;
	
	private View.OnClickListener onClickNext = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			String sName = (String) _adapName.getItem(_adapName.getSelected());
			// The choice is matched by its text, so any row whose text equals the custom label,
			// including a network-derived default, opens the dialog.
			if (sName.equals(getActivity().getResources().getString(R.string.ui_str_nstream_wifi_setup_room_name_custom)))
			{
				AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
				alert.setTitle(R.string.ui_str_nstream_wifi_setup_heading_choose_a_name);

				final EditText input = new EditText(getActivity());
				alert.setView(input);
				alert.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int whichButton)
					{
						SetupMusoController.instance().setRoomName(input.getText().toString());
						NotificationCentre.instance().postNotification(SetupMusoActivity.SetupWizardScreen.ChooseNetwork, this, null);
					}
				});
				// Cancel just closes the dialog, leaving the step and the selection unchanged.
				alert.setNegativeButton(android.R.string.cancel, null);
				AlertDialog dlg = alert.create();
				// Forces the soft keyboard open when the dialog appears so the name can be typed
				// at once.
				dlg.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				dlg.show();
			}
			else
			{
				SetupMusoController.instance().setRoomName(sName);
				NotificationCentre.instance().postNotification(SetupMusoActivity.SetupWizardScreen.ChooseNetwork, this, null);
			}
		}
	};
	
	private AdapterView.OnItemClickListener onClickName = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			_adapName.setSelected(position);
			// Refreshes the list so its rows redraw for the new selection.
			_adapName.notifyDataSetChanged();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.ui_setupmuso__wizard1, container, false);
		
		ImageView ivMusoLogo = (ImageView) v.findViewById(R.id.ivMusoLogo);
		Button btn2 = (Button) v.findViewById(R.id.button2Next);
		ListView lvItems = (ListView) v.findViewById(R.id.lvItems);
		TextView tvWizardInfo = (TextView)v.findViewById(R.id.tvWizardInfo);
		ivMusoLogo.setVisibility(View.GONE);
		lvItems.setVisibility(View.VISIBLE);
		btn2.setOnClickListener(onClickNext);
		getMyActionBar().setTitle(R.string.ui_str_nstream_wifi_setup_heading_choose_a_name);
		tvWizardInfo.setText(R.string.ui_str_nstream_wifi_setup_text_choose_name);
		
		WifiManager wifiman = (WifiManager)getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		String sWifi = wifiman.getConnectionInfo().getSSID();
		String sDefaultName = "";
		// getSSID gives null or the literal "<unknown ssid>" when no network name is available;
		// the list is still built, with an empty first entry.
		if (sWifi == null || sWifi.equals("<unknown ssid>"))
			NotificationCentre.instance().postNotification(SetupMusoActivity.SetupWizardScreen.WiFiSetupFailed, this, null);
		else
		{
			// strip the quotes and a trailing -Setup from the network name
			sWifi = sWifi.replace("\"", "");
			// Example: a network reported as "Kitchen-Setup" in quotes becomes Kitchen-Setup, then
			// drops the 6 characters of -Setup to give Kitchen.
			if (sWifi.endsWith("-Setup"))
				sDefaultName = sWifi.substring(0, sWifi.length() - 6);
			else
				sDefaultName = sWifi;
		}
		
		_adapName = new AdapterWizardStrings(getActivity());
		_adapName.add(sDefaultName);
		_adapName.add(getActivity().getResources().getString(R.string.ui_str_nstream_wifi_setup_room_name_muso));
		_adapName.add(getActivity().getResources().getString(R.string.ui_str_nstream_wifi_setup_room_name_living_room));
		_adapName.add(getActivity().getResources().getString(R.string.ui_str_nstream_wifi_setup_room_name_lounge));
		_adapName.add(getActivity().getResources().getString(R.string.ui_str_nstream_wifi_setup_room_name_kitchen));
		_adapName.add(getActivity().getResources().getString(R.string.ui_str_nstream_wifi_setup_room_name_bedroom));
		_adapName.add(getActivity().getResources().getString(R.string.ui_str_nstream_wifi_setup_room_name_office));
		_adapName.add(getActivity().getResources().getString(R.string.ui_str_nstream_wifi_setup_room_name_custom));
		// Row 0, the network-derived name, is preselected so next works without a tap.
		_adapName.setSelected(0);
		lvItems.setAdapter(_adapName);
		lvItems.setOnItemClickListener(onClickName);
		
		return v;
	}

}

/*
 * Drives the now-playing screen for an HDMI input. It binds to the connection's current input
 * helper only when that helper is an HDMI one, shows a blank label over a fixed HDMI background,
 * and reports signal status as the subtitle.
 */
package com.ralbenor.nstream.ui.nowplaying;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.nstream.NStreamApplication;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.ui.ImageLoadGuard;
import com.ralbenor.uniti.UnitiHDMIInputHelper;
import com.ralbenor.uniti.UnitiInputHelper;

public class UIHelperHDMI extends UIHelperUniti
{

    UnitiHDMIInputHelper _inputHelper;

	UIHelperHDMI(ProductId productId, UIManager manager)
	{
		super(productId, manager);
		initHelperOnConnection();
		
		// Drops the next, previous, repeat and random button actions from the inherited action
		// dictionary.
		_buttonActionDictionary.remove("NEXT_BUTTON");
		_buttonActionDictionary.remove("PREV_BUTTON");
		_buttonActionDictionary.remove("REPEAT_BUTTON");
		_buttonActionDictionary.remove("RANDOM_BUTTON");
	}
	
    
	@Override
	public void initHelperOnConnection() {
		UnitiInputHelper ih = getUCM().getCurrentInputHelper();
		// The field is set only when the current helper is an HDMI one and is null otherwise,
		// which the subtitle treats the same as no signal.
		if(ih instanceof UnitiHDMIInputHelper)
		{
			_inputHelper = (UnitiHDMIInputHelper)ih;
		}
		else
		{
			_inputHelper = null;
		}
		
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View v = prepareQueueView(convertView, parent, false);
		
		if (v != null)
		{
			TextView label1 = (TextView) v.findViewById(R.id.label1);
			ImageView iv = (ImageView) v.findViewById(R.id.imageView);
			
			 if(label1 != null)
			 {
				 label1.setText("");
			 }
	
			ImageLoadGuard.setImageViewStyledResource(iv, R.attr.ui__image_now_playing_background_hdmi);
		}
		
		return v;
	}
	

	@Override
	public String nowPlayingSubtitle() //HDMI signal status
	{
    	Context context = NStreamApplication.getResourceContext();
		String HDMIsource ;
		// Locked text needs both a bound helper and a detected signal; a null helper or no signal
		// gives the not-connected text.
		if (_inputHelper !=null && _inputHelper.getSignalDetected()!=false)
		{
			HDMIsource = context.getString(R.string.ui_str_nstream_digital_input_signal_locked);	
		}
		else
		{
			HDMIsource = context.getString(R.string.ui_str_nstream_digital_input_not_connected);
		}
		return HDMIsource;
		}




}

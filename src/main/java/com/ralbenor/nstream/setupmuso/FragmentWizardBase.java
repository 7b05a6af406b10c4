package com.ralbenor.nstream.setupmuso;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * Base of the Muso Wi-Fi wizard's steps. Each step sets its page title on the host's action bar.
 */
public class FragmentWizardBase extends Fragment {

	/**
	 * The host activity's action bar; null when the host shows none.
	 */
	protected ActionBar getMyActionBar()
	{
		return ((AppCompatActivity) getActivity()).getSupportActionBar();
	}
}

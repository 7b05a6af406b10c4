/*
 * Shows a Spotify setup help panel: the message comes from a string resource turned into HTML, and
 * the main button's label depends on whether Spotify is installed. The fragment handles both
 * buttons' clicks itself. A back press hides its view rather than leaving it.
 */
package com.ralbenor.nstream.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.common.ralbenor.ThirdParty;
import com.ralbenor.nstream.R;

public class SpotifyHelpFragment extends FragmentBase implements android.view.View.OnClickListener {
	private Button _btnDownloadOpen;
	private Button _btnLearnMore;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.ui_spotify_help, container, false);
		setMessageFromReworkedTextResource(v);
		this._btnDownloadOpen = (Button)v.findViewById(R.id.ui_spotify_download_open);
		this._btnLearnMore = (Button)v.findViewById(R.id.ui_spotify_learn_more);
		// Only the label changes with install state; the click path at startOrDownloadSpotify is
		// the same either way.
		if(ThirdParty.AppId.SPOTIFY.isInstalled(getActivity())) {
			this._btnDownloadOpen.setText(R.string.ui_str_nstream_open_spotify);
		} else {
			this._btnDownloadOpen.setText(R.string.ui_str_nstream_now_playing_get_spotify_free);
		}
		this._btnDownloadOpen.setOnClickListener(this);
		this._btnLearnMore.setOnClickListener(this);
		return v;
	}

	private void setMessageFromReworkedTextResource(View v) {
		TextView messageView = (TextView)v.findViewById(R.id.ui_spotify_message);
		// Newlines become <br/> so Html.fromHtml keeps the line breaks, and then any <1>…</1>
		// section is cut out. The pattern is greedy and the newlines are already gone, so with two
		// such sections everything from the first <1> to the last </1> is removed.
		messageView.setText(Html.fromHtml(getString(R.string.ui_str_nstream_spotify_setup_help).replace("\n", "<br/>").replaceAll("<1>.*</1>", "")));
	}

	@Override
	public void onClick(View v) {
		// Matches by identity against the two stored buttons; clicks from any other view do
		// nothing.
		if(v == this._btnDownloadOpen) {
			ThirdParty.startOrDownloadSpotify(getActivity());
		} else if(v == this._btnLearnMore) {
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.spotify.com/connect/"));
			startActivity(i);
		}
	}

	@Override
	public boolean handleBackPressed() {
		// The fragment stays attached and only its view is set to GONE, so it can be shown again
		// without being rebuilt.
		getView().setVisibility(View.GONE);
		return true;
	}
}

/*
 * A browser fragment with a fixed, non-editable view style: it inflates the editable page layout,
 * turns off long-press options, and always reports a small list-with-thumbnails browse state.
 * newInstance passes the product id through the fragment arguments.
 */
package com.ralbenor.nstream.ui.browse;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.nstream.R;

public class EditableBrowserViewController extends BrowserViewController {

	private DataSourceBrowse.BrowseViewState _listBrowseState;

	public EditableBrowserViewController() {
	}


	/*
	 * BrowserView
	 */

	@Override
	public void onPause() {
		super.onPause();
	}

	/*
	 * Fragment
	 */

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.ui_browse__editable_page, container, false);

		// Hands the inflated view to the base class setup, which runs before onViewCreated builds
		// the browse state.
		onCreateView(getActivity(),view,inflater);

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		_allowLongPressOptions = false;

		_listBrowseState = new DataSourceBrowse.BrowseViewState();
		_listBrowseState.viewType = DataSourceBrowse.BrowseViewType.LIST_WITH_THUMBNAILS;
		_listBrowseState.listSize = DataSourceBrowse.BrowseViewSize.SMALL;
	}

	/**
	 * Returns null until onViewCreated has built the state.
	 */
	@Override
	public DataSourceBrowse.BrowseViewState getBrowseState() {
		return _listBrowseState;
	}

	public static EditableBrowserViewController newInstance(ProductId productId) {
		EditableBrowserViewController fragment = new EditableBrowserViewController();

		Bundle args = new Bundle();
		args.putParcelable(BrowserViewController.PARAMETER_PRODUCT_ID, productId);

		fragment.setArguments(args);

		return fragment;
	}

	/**
	 * Together with the fixed state, this stops the list style from being switched at runtime.
	 */
	@Override
	protected boolean allowDynamicListBrowseState() {
		return false;
	}
}

/*
 * Horizontal strip of title buttons, one per page, that highlights the selected page and reports
 * taps to a delegate. setTitles reuses, adds or removes buttons to match the title array and
 * resets the selection to page 0, and setPageNumber clamps the requested page to the button range.
 * Both then call updateState, which activates only the selected button and smooth-scrolls to
 * centre it. A tap reads the button's index tag, selects that page and passes it to the delegate
 * given through setDelegate.
 */
package com.ralbenor.nstream.ui.browse;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.ralbenor.nstream.R;

public class PagingInfoControl extends HorizontalScrollView implements Button.OnClickListener
{
	public interface Delegate
	{
		void onPageSelected(PagingInfoControl control, int page);
	}

	public PagingInfoControl(Context context) {
		super(context);
		initCommon();
	}

	public PagingInfoControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		initCommon();
	}

	public PagingInfoControl(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initCommon();
	}

	public PagingInfoControl(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initCommon();
	}

	private void initCommon()
	{
		// Every button lives in this single horizontal layout, which is the scroll view's only
		// child.
		_linearLayout = new LinearLayout(getContext());
		_linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(_linearLayout);

		setHorizontalScrollBarEnabled(false);
	}

	public void setTitles(String[] titles) {
		int currentButtonCount = _linearLayout.getChildCount();

		// Extra buttons are removed from the end. For example, 5 buttons and 3 titles removes
		// indexes 4 and 3, then relabels buttons 0 to 2.
		if(titles.length < currentButtonCount) {

			for(int i=currentButtonCount; i > titles.length; --i) {
				_linearLayout.removeViewAt(i - 1);
			}

			currentButtonCount = titles.length;
		}
		else if(titles.length > currentButtonCount) {
			// New buttons get their label and their index as tag here. The loop below relabels
			// only the buttons that already existed: for 2 buttons and 4 titles, buttons 2 and 3
			// are added here and buttons 0 and 1 are relabelled below.
			for(int i=currentButtonCount; i < titles.length; ++i) {
				Button pageInfo = new Button(new ContextThemeWrapper(getContext(), R.style.ui_browse__paging_browser_page_info_button),
						null, 0);

				pageInfo.setText(titles[i]);
				pageInfo.setTag(i);
				pageInfo.setOnClickListener(this);
				_linearLayout.addView(pageInfo);
			}
		}

		for (int i = 0; i < currentButtonCount; ++i) {
			Button pageInfo = ((Button) _linearLayout.getChildAt(i));
			pageInfo.setText(titles[i]);
		}

		_page = 0;
		updateState();
	}

	public void setDelegate(Delegate delegate)
	{
		_delegate = delegate;
	}

	public int getPageNumber() {
		return _page;
	}

	public void setPageNumber(int page) {
		// Clamps into range: with 3 buttons, page 7 becomes 2; a negative page or an empty strip
		// gives 0.
		if(_linearLayout != null && page >= 0) {
			int buttonCount = _linearLayout.getChildCount();

			if (buttonCount == 0) {
				_page = 0;
			} else if (page >= buttonCount) {
				_page = buttonCount - 1;
			} else {
				_page = page;
			}
		}
		else {
			_page = 0;
		}

		updateState();
	}

	private void updateState() {
		for (int i = 0; i < _linearLayout.getChildCount(); ++i) {
			Button pageInfo = ((Button) _linearLayout.getChildAt(i));
			pageInfo.setActivated(i == _page);
		}

		// getChildAt yields null when there are no buttons, which skips the scroll. For example, a
		// button at x 300 and 100 wide in a 200-wide strip scrolls to 300 + 50 - 100 = 250.
		View selectedButton = _linearLayout.getChildAt(_page);

		if(selectedButton != null) {
			// scroll so the selected button is centred horizontally
			int location = (int) (selectedButton.getX() + selectedButton.getWidth() * 0.5f - getWidth() * 0.5f);
			smoothScrollTo(location, 0);
		}
	}

	// ++View.OnClickListener callbacks ++++++++++++
	@Override
	public void onClick(View view)
	{
		Object tag = view.getTag();

		// Only buttons made by setTitles carry an Integer tag.
		if(tag instanceof Integer) {
			_page = (Integer)tag;
			updateState();

			_delegate.onPageSelected(this, _page);
		}
	}

	private Delegate _delegate;
	private int _page;
	private LinearLayout _linearLayout;
}

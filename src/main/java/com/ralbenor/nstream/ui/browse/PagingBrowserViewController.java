/*
 * Shows browse content as a horizontal pager. Page 0 is the base collection view bound to the main
 * data source, and each later page is a list built for one of that data source's paged child data
 * sources. reloadPages inflates and binds those lists, swaps the page list, and makes the pager
 * adapter rebuild every page. The current page is kept in _page and mirrored both ways between the
 * ViewPager and the PagingInfoControl title strip; it is also saved to instance state and
 * reapplied on resume. Lifecycle overrides pass showing state, list detaching and clean-up on to
 * each child data source.
 */
package com.ralbenor.nstream.ui.browse;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.NotificationCentre;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.ui.HomeActivity;

import java.util.ArrayList;
import java.util.List;

public class PagingBrowserViewController extends BrowserViewController implements PagingInfoControl.Delegate, ViewPager.OnPageChangeListener {
	private static final String TAG = "PagingBrowserViewController";

	/**
	 * Pairs a page's root view, its list and the data source feeding it. The adapter adds and
	 * removes root, and matches a page object to a view by either root or collection.
	 */
	private static class CollectionView {
		public View root;
		public AbsListView collection;

		public DataSourceBrowse dataSource;

		/**
		 * Used for the base page, whose list already sits in the controller's layout, so the
		 * list's parent becomes the page root.
		 */
		CollectionView(AbsListView collection, DataSourceBrowse dataSource) {
			root = (View) collection.getParent();
			this.collection = collection;
			this.dataSource = dataSource;
		}

		/**
		 * Used for child pages: the inflated layout is the root and the list is found inside it by
		 * id.
		 */
		CollectionView(View collectionView, DataSourceBrowse dataSource) {
			root = collectionView;
			collection = root.findViewById(R.id.ui_browse__collection_view);
			this.dataSource = dataSource;
		}
	}

	private ViewPager _viewPager;
	private PagingInfoControl _pageControl;
	private Adapter _pageAdapter;
	/**
	 * 0 selects the base data source and n selects child data source n-1.
	 */
	private int _page;
	/**
	 * Backs the pager adapter, and entry 0 always wraps _collectionView; it is null after
	 * onDestroyView, when the adapter reports zero pages.
	 */
	private List<CollectionView> _collectionViews;

	public PagingBrowserViewController() {
		super();
	}

	public static PagingBrowserViewController newInstance(ProductId productId) {
		PagingBrowserViewController instance = new PagingBrowserViewController();
		Bundle b = new Bundle();
		b.putParcelable(PARAMETER_PRODUCT_ID, productId);
		instance.setArguments(b);
		return instance;
	}

	@Override
	protected DataSourceBrowse currentDataSource() {
		// Falls back to the base data source on page 0, when there are no children, or when the
		// page is past the last child. For example, _page 3 with two children gives index 2, which
		// is out of range, so the base is returned.
		if (_page < 1) {
			return _dataSource;
		}

		DataSourceBrowse[] childDataSources = (_dataSource == null ? null: _dataSource.getPagedDataSources());

		if(childDataSources == null || (_page - 1) >= childDataSources.length)
		{
			return _dataSource;
		}

		return childDataSources[_page - 1];
	}

	@Override
	public void setBrowseState(DataSourceBrowse.BrowseViewState state) {
		// Super runs first so the children see the new state when they are notified.
		super.setBrowseState(state);
		DataSourceBrowse[] childDataSources = (_dataSource == null ? null: _dataSource.getPagedDataSources());

		if(childDataSources != null) {
			for (DataSourceBrowse iter : childDataSources) {
				iter.onBrowseViewStateChanged();
			}
		}
	}

	@Override
	public void lockToFirstPage(boolean lock) {
		// Unlocking only shows the strip again and leaves the page where it is; locking also jumps
		// straight to page 0 without animation.
		_showPageControl(!lock);
		if(lock) {
			_page = 0;

			if (_pageControl != null) {
				_pageControl.setPageNumber(0);
			}

			if (_viewPager != null)
				_viewPager.setCurrentItem(0, false);
		}
	}

	@Override
	public void onCreateView(Context context, View rootView, LayoutInflater inflater) {
		super.onCreateView(context, rootView, inflater);

		_viewPager = (ViewPager) rootView.findViewById(R.id.ui_browse__paging_browser_pager);
		_pageControl = (PagingInfoControl) rootView.findViewById(R.id.ui_browse__paging_browser_page_info);

		_pageAdapter = new Adapter();
		_viewPager.setAdapter(_pageAdapter);

		// Without a data source the pager gets one page wrapping the base list. Otherwise a _page
		// restored from saved state that is past the rebuilt page count falls back to 0.
		if(_dataSource == null)
		{
			_collectionViews = new ArrayList<>();
			_collectionViews.add(new CollectionView(_collectionView, null));
			_page = 0;
		}
		else {
			reloadPages();

			if (_page >= _collectionViews.size()) {
				_page = 0;
			}
		}

	}

	@Override
	public void reloadPages() {
		// Does nothing until both the view and a data source exist, so the pager and strip
		// listeners are attached only once both are in place.
		if(_pageControl == null || _dataSource == null) {
			return;
		}

		_showPageControl(true);

		_viewPager.setOnPageChangeListener(this);
		_pageControl.setDelegate(this);

		DataSourceBrowse[] childDataSources = _dataSource.getPagedDataSources();

		if(childDataSources == null) {
			childDataSources = new DataSourceBrowse[0];
		}

		List<CollectionView> collectionViews = new ArrayList<>(childDataSources.length + 1);
		collectionViews.add(new CollectionView(_collectionView, _dataSource));

		for(DataSourceBrowse iter : childDataSources) {
			iter.slaveToBrowserViewContainer(this);

			// Editable children get the editable list layout; both layouts are inflated against
			// the pager without being attached, because instantiateItem adds them.
			View root = (iter.getEditable() ? _inflater.inflate(R.layout.ui_browse__editable_page_list, _viewPager, false)
											: _inflater.inflate(R.layout.ui_browse__page_list, _viewPager, false));

			CollectionView collectionView = new CollectionView(root, iter);
			AbsListView realCollectionView = collectionView.collection;

			// Child lists get a fixed 40 pixel top padding, while the base list's top padding
			// follows the strip height in _showPageControl.
			realCollectionView.setPadding(realCollectionView.getPaddingLeft(), 40,
								realCollectionView.getPaddingRight(), realCollectionView.getPaddingBottom());

			realCollectionView.setAdapter(iter);
			iter.setCollectionView(realCollectionView);

			collectionViews.add(collectionView);
		}

		// The new list is published and the adapter notified while holding the pager's monitor.
		// Because getItemPosition returns POSITION_NONE, every page is destroyed and instantiated
		// again from the new list.
		synchronized (_viewPager) {
			_collectionViews = collectionViews;

			_pageAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		if(_dataSource != null) {
			DataSourceBrowse[] childDataSources = _dataSource.getPagedDataSources();

			if(childDataSources != null) {
				for (DataSourceBrowse iter : childDataSources) {
					iter.setIsShowing(true);
				}
			}
		}

		// Reapplies _page, which restoreInstanceState may have set, to both the pager and the
		// strip.
		_viewPager.setCurrentItem(_page, false);
		_pageControl.setPageNumber(_page);
	}

	@Override
	public void onPause() {
		// Children are marked hidden before super pauses the controller.
		if(_dataSource != null) {
			DataSourceBrowse[] childDataSources = _dataSource.getPagedDataSources();

			if(childDataSources != null) {
				for (DataSourceBrowse iter : childDataSources) {
					iter.setIsShowing(false);
				}
			}
		}

		super.onPause();
	}

	@Override
	public void onStop() {
		if(_dataSource != null) {
			DataSourceBrowse[] childDataSources = _dataSource.getPagedDataSources();

			if(childDataSources != null) {
				for (DataSourceBrowse iter : childDataSources) {
					iter.setIsShowing(false);
				}
			}
		}

		super.onStop();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The key must match the one read in restoreInstanceState.
		outState.putInt(TAG + "_page", _page);
	}

	@Override
	public void onDestroyView() {
		_viewPager = null;
		_pageControl = null;
		_pageAdapter = null;
		_collectionViews = null;

		// Each child's list belongs to the view hierarchy being destroyed, so its collection view
		// is cleared before super runs.
		if(_dataSource != null) {
			DataSourceBrowse[] childDataSources = _dataSource.getPagedDataSources();

			if (childDataSources != null) {
				for (DataSourceBrowse iter : childDataSources) {
					iter.setCollectionView(null);
				}
			}
		}

		super.onDestroyView();
	}

	@Override
	public void cleanUp()
	{
		// Children are cleaned up before the base data source's clean-up in super.
		if(_dataSource != null) {
			DataSourceBrowse[] childDataSources = _dataSource.getPagedDataSources();

			if(childDataSources != null) {
				for (DataSourceBrowse iter : childDataSources) {
					iter.cleanUp();
				}
			}
		}

		super.cleanUp();
	}

	@Override
	protected void restoreInstanceState(Bundle savedInstanceState) {
		// read _page first, then call super to restore the rest of the state
		if(savedInstanceState != null) {
			_page = savedInstanceState.getInt(TAG + "_page", 0);
		}

		super.restoreInstanceState(savedInstanceState);
	}


	@Override
	public void setDataSource(DataSourceBrowse dataSource, boolean refresh, boolean pull) {
		super.setDataSource(dataSource, refresh, pull);
		// Super installs the data source first, so the strip is refreshed with the new data
		// source's titles.
		_showPageControl(true);
	}

	/**
	 * Hides the strip and sets the base list's top padding to 0 when pages are not wanted or there
	 * are no titles. Otherwise it shows the titles and pads the base list by the strip height,
	 * using the measured height before layout and 64 pixels when neither is known. setTitles also
	 * resets the strip's selection to page 0.
	 */
	private void _showPageControl(boolean showPages) {
		if(_pageControl != null && _dataSource != null) {
			String[] titles = _dataSource.getTitles();

			if (!showPages || titles == null || titles.length == 0) {
				_pageControl.setVisibility(View.GONE);
				_collectionView.setPadding(_collectionView.getPaddingLeft(), 0, _collectionView.getPaddingRight(), _collectionView.getPaddingBottom());
			} else {
				_pageControl.setVisibility(View.VISIBLE);
				_pageControl.setTitles(titles);
				int height = _pageControl.getHeight();
				if (height == 0) {
					height = _pageControl.getMeasuredHeight();
				}
				if (height == 0) {
					height = 64;
				}
				_collectionView.setPadding(_collectionView.getPaddingLeft(), height, _collectionView.getPaddingRight(), _collectionView.getPaddingBottom());
				_collectionView.scrollTo(0, _collectionView.getScrollY());
			}
		}
	}

	@Override
	protected void imageCacheCleared() {
		// Pages are rebuilt before super handles the cleared cache.
		reloadPages();

		super.imageCacheCleared();
	}

	// ++ViewPager.OnPageChangeListener callbacks +++++++++

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int page) {
		_page = page;

		// The page-number check stops the echo: when a tap on the strip moved the pager, the strip
		// already holds this page, so this path does nothing more.
		if (_pageControl != null && _pageControl.getPageNumber() != page) {
			_pageControl.setPageNumber(page);

			// Looks up the page's data source only when the page exists, and shows the no-results
			// state when its count is 0 or less.
			if (_collectionViews.size() > page) {
				showNoResults(_collectionViews.get(page).dataSource.getCount() <= 0);
			}

			NotificationCentre.instance().postNotification(HomeActivity.Screen.REFRESH_ACTION_BAR, this, null);
		}
	}

	@Override
	public void onPageScrollStateChanged(int i) {
	}

	// ++PagingInfoControl.Delegate callbacks +++++++++
	@Override
	public void onPageSelected(PagingInfoControl control, int page) {
		_page = page;

		// Mirrors the pager callback: the pager is moved with animation only when it differs, and
		// its own onPageSelected then finds the strip already on this page.
		if (_viewPager != null && _viewPager.getCurrentItem() != page) {
			_viewPager.setCurrentItem(page, true);

			if (_collectionViews.size() > page) {
				showNoResults(_collectionViews.get(page).dataSource.getCount() <= 0 ? true : false);
			}
			NotificationCentre.instance().postNotification(HomeActivity.Screen.REFRESH_ACTION_BAR, this, null);
		}
	}

	public int getPage() {
		return _page;
	}

	/**
	 * Serves pages straight from _collectionViews; the pages are CollectionView objects rather
	 * than views.
	 */
	private class Adapter extends PagerAdapter {
		@Override
		public int getCount() {
			return (_collectionViews == null ? 0: _collectionViews.size());
		}

		@Override
		public boolean isViewFromObject(View view, Object o) {
			CollectionView container = (CollectionView) o;
			return (view == container.root || view == container.collection);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Positions outside the page list yield a null page object.
			CollectionView toBeCreated = (position >= 0 && _collectionViews != null && position < _collectionViews.size() ?
										  _collectionViews.get(position) : null);

			if(toBeCreated != null) {
				ViewParent activeParent = toBeCreated.root.getParent();

				toBeCreated.root.setVisibility(View.VISIBLE);

				// The base page stays in the pager when it is destroyed, only hidden, so here it
				// is shown again and brought to front. A page that is not yet in the pager is
				// first removed from any other parent, its data source notified, and then added.
				if (activeParent == container) {
					container.bringChildToFront(toBeCreated.root);
				} else {
					if (activeParent != null) {
						((ViewGroup) activeParent).removeView(toBeCreated.root);
					}

					if (toBeCreated.dataSource != null) {
						toBeCreated.dataSource.onBrowseViewStateChanged();
					}

					container.addView(toBeCreated.root);
				}
			}

			return toBeCreated;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object o) {
			CollectionView toBeDestroyed = (CollectionView)o;

			// The base list is part of the controller's layout and is wrapped again by every
			// reloadPages, so it is only hidden; child roots are removed from the pager.
			if (toBeDestroyed.collection == _collectionView) {
				toBeDestroyed.root.setVisibility(View.GONE);
			} else {
				container.removeView(toBeDestroyed.root);
			}
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the ViewPager recreate every page on notifyDataSetChanged
			return PagerAdapter.POSITION_NONE;
		}
	}
}

/*
 * Pages the home screen. Each page of the pager is a list view whose adapter is one browse data
 * source: the first is the home data source itself and the rest are its paged data sources. A
 * DataSetObserver on the home source makes every change rebuild all page views in reloadPages.
 * Because getItemPosition reports every page as gone, the pager then discards and re-instantiates
 * them all. The adapter also acts as the browser view container those sources report to: it passes
 * no-results text and posted tasks to the hosting fragment and answers the remaining container
 * calls with fixed values.
 */
package com.ralbenor.nstream.ui.home;

import android.app.Activity;
import android.database.DataSetObserver;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.GridView;

import com.ralbenor.nstream.R;
import com.ralbenor.nstream.ui.browse.BrowserViewContainer;
import com.ralbenor.nstream.ui.browse.DataSourceBrowse;
import com.ralbenor.nstream.ui.browse.NavigationController;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.util.ArrayList;
import java.util.List;

class ListsAdapter extends PagerAdapter implements BrowserViewContainer
{
	private static final String TAG = "ListsAdapter";

  	/**
  	 * One shared instance, returned by getBrowseState to every adapter: list view, large grid
  	 * size, medium list size.
  	 */
  	private static final DataSourceBrowse.BrowseViewState DEFAULT_HOME_VIEW_BROWSE_STATE = new DataSourceBrowse.BrowseViewState();
	static {
		DEFAULT_HOME_VIEW_BROWSE_STATE.viewType = DataSourceBrowse.BrowseViewType.LIST;
		DEFAULT_HOME_VIEW_BROWSE_STATE.gridSize = DataSourceBrowse.BrowseViewSize.LARGE;
		DEFAULT_HOME_VIEW_BROWSE_STATE.listSize = DataSourceBrowse.BrowseViewSize.MEDIUM;
	}
	
	/**
	 * Pairs a page's root view with the list found inside it and the data source feeding that
	 * list; the pager uses it as the page object.
	 */
	private static class CollectionView
	{
		public View root;
		public AbsListView collection;
		public DataSourceBrowse dataSource;
		
		CollectionView(View v, DataSourceBrowse d)
		{
			root = v;
			collection = (AbsListView)v.findViewById(R.id.ui_home__list_view);
			dataSource = d;
		}
	
		@Override
		public String toString() {
			return super.toString() + ", ds: " + dataSource;
		}
	};	
	
	private DataSourceHome _dataSource;
  	/**
  	 * Rebuilds all pages whenever the home data source reports a change.
  	 */
  	private DataSetObserver _changeObserver = new DataSetObserver()
  	{
  		@Override
  		public void onChanged() 
  		{
  			super.onChanged();
  			reloadPages();
  		}
  	};

  	private HomeViewFragment _container;
	private LayoutInflater _inflater;
	private List<CollectionView> _collectionViews;

	ListsAdapter(HomeViewFragment container, LayoutInflater inflater, DataSourceHome dataSource)
	{
		super();
		
		_container = container;
		_inflater = inflater;
		
		_dataSource = dataSource;
		if (_dataSource != null)
		{
			_dataSource.registerDataSetObserver(_changeObserver);
		}
		
		// Pages are built even when no data source is given, leaving an empty page list.
		reloadPages();
	}
	
	/**
	 * Only cleans up the data source; the observer stays registered.
	 */
	public void cleanUp()
	{
		if(_dataSource != null)
		{
			_dataSource.cleanUp();
		}
	}

	public void setDataSource(DataSourceHome dataSource)
	{
		// Passing the current source again does nothing, so its pages are not rebuilt.
		if (dataSource != _dataSource)
		{
			if (_dataSource != null)
			{
				// The old source is detached and cleaned up before the switch, so it no longer
				// triggers page rebuilds here.
				_dataSource.unregisterDataSetObserver(_changeObserver);
				_dataSource.cleanUp();
			}
			_dataSource = dataSource;
			if (dataSource != null)
			{
				dataSource.registerDataSetObserver(_changeObserver);
			}
			reloadPages();
		}
	}

	/* PagerAdapter implementation */
	
	@Override
  	public Object instantiateItem(ViewGroup container, int position)
  	{
		CollectionView rv = null;

		// Returns null for positions past the built pages, for example when the title count
		// exceeds the page list; isViewFromObject treats null as matching nothing.
		if (position >= 0 && _collectionViews != null && position < _collectionViews.size())
		{
			rv = _collectionViews.get(position);
		}
		
		if (rv != null)
		{
			ViewParent oldParent = rv.root.getParent();
			rv.root.setVisibility(View.VISIBLE);
			// A page already in this container is only raised to the front.
			if (oldParent == container)
			{
				container.bringChildToFront(rv.root);
			}
			else
			{
				// A view may have only one parent, so it is removed from any other parent first.
				// Its data source is then told its browse view state changed, before the view is
				// added here.
				if (oldParent != null)
				{
					((ViewGroup)oldParent).removeView(rv.root);
				}
				if (rv.dataSource != null) rv.dataSource.onBrowseViewStateChanged();
				container.addView(rv.root);
			}

		}

    	return rv;
  	}

  	@Override
  	public void destroyItem(ViewGroup container, int position, Object object)
  	{
  		if (object != null)
  		{
  			CollectionView cv = (CollectionView)object;
  			if (container != null && cv != null)
  			{
  				// Only the view is detached; the CollectionView stays in _collectionViews so
  				// instantiateItem can add it again.
  				container.removeView(cv.root);
  			}
  		}
  	}

	@Override
	public int getItemPosition(Object object)
	{
		// Every page reports POSITION_NONE, so after notifyDataSetChanged the pager drops all
		// current pages and requests the newly built ones.
		return PagerAdapter.POSITION_NONE;
	}
	
	@Override
	public int getCount() 
	{
		int rv = 0;

		if(_dataSource != null)
		{
			// The page count follows the home source's titles, one per page. reloadPages builds
			// one page for the home source plus one per paged source, so the two counts must match
			// for every page to show.
			String[] titles = _dataSource.getTitles();
			rv = titles == null ? 0 : titles.length;
		}

		return rv;
	}

	@Override
	public String getPageTitle(int position) 
	{
		String rv = "";

		if(position >= 0 && _dataSource != null)
		{
			String[] titles = _dataSource.getTitles();
			if(titles != null && position < titles.length)
			{
			  	rv = titles[position];
			}
		}

		return rv;
	}

  	@Override
  	public boolean isViewFromObject(View view, Object object) 
  	{
  		CollectionView cv = (CollectionView)object; // _collectionViews instance, or null beyond the built pages
  		return cv != null && (view == cv.root || view == cv.collection);
  	}

	/* BrowserViewContainer implementation */

	@Override
	public void setTitle(@NonNull String title) {}
	/**
	 * These container calls are ignored or answered with fixed values: always showing, interaction
	 * always enabled, progress 100.
	 */
	@Override
	public void setSubtitle(@Nullable String subtitle) {}
	@Override
	public boolean isShowing() {return true;}
	@Override
	public void enableUserInteraction(boolean enable) {}
	@Override
	public boolean interactionEnabled() {return true;}

	@Override
	public void showNoResults(boolean show)
	{
		// Showing reads the home source's no-results text; hiding passes null to the fragment.
		String msg = show ? _dataSource.getNoResultsText() : null;
		_container.showNoResultsMessage(msg);
	}

	@Override
	public void showActivityIndicator(boolean show) {}
	@Override
	public void setProgress(int progress) {}
	@Override
	public int getProgress() {return  100;}
	@Override
	public boolean setLayoutForBrowseType(@NonNull DataSourceBrowse dataSource, @NonNull DataSourceBrowse.BrowseViewState browseState)
	{
		// Only grid lists are changed; any other list, or a missing one, returns false.
		AbsListView collectionView = dataSource.getCollectionView();
		boolean rv = collectionView != null, changed = false;
		if(rv)
		{
			ViewGroup.LayoutParams lp = collectionView.getLayoutParams();
			ViewGroup.MarginLayoutParams mlp = lp instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams)lp : null;

			rv = false;
			boolean isGrid = collectionView instanceof GridView;
			if(isGrid)
			{
				// Margins need clearing unless the source reports no item size for this state and
				// the margins are already zero or absent.
				boolean nomargins = !dataSource.itemsizeForBrowseType(browseState) && (mlp == null || mlp.leftMargin == 0 && mlp.rightMargin == 0);
				changed = !nomargins;
				if (changed && mlp != null)
				{
					mlp.leftMargin = 0;
					mlp.rightMargin = 0;
					collectionView.setLayoutParams(lp);
				}
				if (isGrid)
				{
					GridView gridView = (GridView)collectionView;
					// For example, a grid with 16-pixel side margins is reset to one stretched
					// column and returns true. So is a zero-margin grid showing three columns. A
					// zero-margin, one-column grid returns false.
					if(changed || gridView.getNumColumns() != 1)
					{
						gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
						gridView.setNumColumns(1);
						gridView.setTag(R.id.ui_browse__cell_grid, null);
						rv = true;
					}
				}
			}
		}

		return rv;
	}
	/**
	 * Album layouts are not used on these pages; every album call reports false or zero.
	 */
	@Override
	public boolean setAlbumLayout() {return false;}
	@Override
	public boolean setAlbumLayout(@NonNull DataSourceBrowse dataSource, int leftMargin, int rightMargin) {return false;}
	@Override
	public boolean albumLayout() {return false;}
	@Override
	public boolean albumLayoutWithCoverArt() {return false;}
	@Override
	public int getAlbumArtSize() {return 0;}
	@Override
	public void downloadBackgroundImageFromURL(String URL) {}
	@Override
	public boolean allowLongPressOptions() {return true;}

	@Override
	public DataSourceBrowse.BrowseViewState getBrowseState()
	{
		// Returns the shared default, the same for every data source.
		return DEFAULT_HOME_VIEW_BROWSE_STATE;
	}

	@Override
	public void reloadPages()
	{
		if (_dataSource == null)
		{
			// Without a data source the pager gets no pages.
			_collectionViews = new ArrayList<>();
		}
		else
		{
			// The fragment's view only supplies layout parameters for inflation; pages are
			// attached later by instantiateItem.
			ViewGroup container = (ViewGroup)_container.getView();
			View v = _inflater.inflate(R.layout.ui_home__list_view, container, false);
			CollectionView cv = new CollectionView(v, _dataSource);
			AbsListView list = cv.collection;
			DataSourceBrowse[] pagedDataSources = _dataSource.getPagedDataSources();

			// The home source gets this adapter as its container, while each paged source is
			// slaved to it further down.
			_dataSource.setBrowserViewContainer(this);
			_dataSource.setCollectionView(list);
			list.setAdapter(_dataSource);
			
			// A null page array is treated as empty, leaving only the home page.
			if(pagedDataSources == null) pagedDataSources = new DataSourceBrowse[0];

			// Headers are made non-sticky on every page list that supports them.
			if (list instanceof StickyGridHeadersGridView)
			{
				((StickyGridHeadersGridView)list).setAreHeadersSticky(false);
			}

			// Page 0 is always the home source's own list, followed by the paged sources in array
			// order.
			_collectionViews = new ArrayList<>(pagedDataSources.length+1);
			_collectionViews.add(cv);
			for (DataSourceBrowse dataSource:pagedDataSources)
			{
				v = _inflater.inflate(R.layout.ui_home__list_view, container, false);
				dataSource.slaveToBrowserViewContainer(this);

				cv = new CollectionView(v, dataSource);
				list = cv.collection;
				if (list instanceof StickyGridHeadersGridView)
				{
					((StickyGridHeadersGridView)list).setAreHeadersSticky(false);
				}
				
				dataSource.setCollectionView(list);
				list.setAdapter(dataSource);
				_collectionViews.add(cv);
			}
		}
		
		// Reached on both paths, so the pager recounts pages after every rebuild.
		notifyDataSetChanged();
	}

	@Override
	public void lockToFirstPage(boolean lock) {}
	@Override
	public void setDataSource(DataSourceBrowse dataSource, boolean isAlbum)
	{
		setDataSource(dataSource, isAlbum, false);
	}

	@Override
	public void setDataSource(DataSourceBrowse dataSource, boolean isAlbum, boolean swapLive)
	{
		// Only a DataSourceHome is accepted; any other source is ignored, and isAlbum and swapLive
		// have no effect.
		if(dataSource instanceof DataSourceHome)
		{
			setDataSource((DataSourceHome)dataSource);
		}
	}

	@Nullable
	@Override
	public DataSourceBrowse getDataSource() {return _dataSource;}

	@Nullable
	@Override
	public NavigationController getNavigationController() {return null;}

	@Override
	public void post(@NonNull Runnable r) 
	{
		// Plain posts are not unique.
		post(r, false);
	}

	@Override
	public void post(@NonNull Runnable r, boolean unique)
	{
		// Posts run through the hosting fragment, which receives the unique flag unchanged.
		_container.post(r, unique);
	}

	@NonNull
	@Override
	public Activity getActivity() 
	{
		return _container.getActivity();
	}
}

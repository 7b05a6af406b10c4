/*
 * Downloads one UPnP container listing page by page from a media server's content directory, keeps
 * it both as a flat list and as sorted per-section lists, caches it on disk in blocks and serves
 * rows to a list view with optional filtering. start() asks for ROW_GET_SIZE rows, and each reply
 * reaches onBrowseResult, which parses the DIDL, checks the server's update ID, merges rows into
 * sections, settles the list type and requests the next page while _goFlag stays set. A list
 * already cached is first checked with one test browse and, if unchanged, is reloaded from its
 * block files on a background executor. Section data is swapped as whole new objects under the
 * object's lock so readers take a matching pair, while ListManager hears of restarts, failures and
 * completion and the Delegate hears of list, progress and image events.
 */
package com.ralbenor.upnp.list;

import com.ralbenor.CommonLib;
import com.ralbenor.upnp.R;
import com.ralbenor.upnp.core.UPnPException;
import com.ralbenor.upnp.device.UPNPDevice;
import com.ralbenor.upnp.device.mediaserver.MediaBrowser;
import com.ralbenor.upnp.service.ContentDirectory;
import com.ralbenor.util.Serializer;
import com.ralbenor.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Receives browse replies as the MediaBrowser.ResultHandler passed in each browse session, so all
 * paging is driven from onBrowseResult.
 */
public class ListDownloader implements MediaBrowser.ResultHandler
{
    private final static String TAG = "ListDownloader";

    /**
     * Matches only a leading http or https scheme followed by a dotted IPv4 host; group 2 is the
     * host.
     */
    private static final Pattern IP_ADDRESS_REGEX = Pattern.compile("^http(s)?://(([0-9]{1,3}\\.){3}[0-9]{1,3})");
    /**
     * Finds a run of six or more '<' characters, the placeholder that a replaced host leaves
     * behind.
     */
    private static final Pattern IP_ADDRESS_REPLACE_REGEX = Pattern.compile("<<<<<<+");
    /**
     * Sixteen '<' characters, enough to cover the longest dotted IPv4 host of fifteen characters.
     */
    private static final String IP_ADDRESS_REPLACE = "<<<<<<<<<<<<<<<<";

    public enum Error { NONE, OFFLINE, BROWSE_FAILED };

    /**
     * Filled once from string resources by the first constructor call and shared by every
     * instance.
     */
    public static String UNKNOWN_ARTIST_TITLE = null;
    public static String VARIOUS_ARTISTS_TITLE = null;

    /**
     * Rows asked for in each browse request.
     */
    private static final int ROW_GET_SIZE = 95;
    /**
     * Rows per cache file; rows are written and read back in blocks of this size.
     */
    private static final int CACHE_BLOCK_SIZE = 1000;
    /**
     * A row number above this, still showing the first album seen, is enough to treat the list as
     * an album.
     */
    private static final int MIN_TRACKS_FOR_ALBUM = 50;

    public enum ListSortOrder { NONE, ALPHABETICAL }

    // Delegate
    public interface Delegate
    {
        /**
         * Raised after any change to rows, sections, type, connection state or error.
         */
        void listUpdated();
        void downloadProgressPercentage(int progressPercentage);
        void downloadFailed();

        /**
         * Called once per parsed row that carries a cover image URL, together with the device
         * UUID.
         */
        void newImageURLForBackgroundDownload(String urlStr, String deviceUUID);
    }

    // Sorting comparators
    private static Comparator<UPnPRow> COMPARE_MAIN_TEXT = new Comparator<UPnPRow>()
    {
        // Orders rows by their main text with the library's case-insensitive compare; used to sort
        // each section.
        public int compare(UPnPRow o1, UPnPRow o2) { return StringUtils.backwardNonAlphaCaseInsensitiveCompare(o1.mainText, o2.mainText); }
    };

    private static Comparator<UPnPRow> COMPARE_TRACK_NUMBER = new Comparator<UPnPRow>()
    {
        // Orders by track ordinal, and ties by the row's position in the server listing, so equal
        // ordinals keep server order.
        public int compare(UPnPRow o1, UPnPRow o2)
        {
            if (o1.trackOrdinal>o2.trackOrdinal) return 1;
            if (o1.trackOrdinal<o2.trackOrdinal) return -1;

            if (o1.upnpRowNumber>o2.upnpRowNumber) return 1;
            if (o1.upnpRowNumber<o2.upnpRowNumber) return -1;

            return 0;
        }
    };

    private static Comparator<String> COMPARE_STRING_IGNORE_CASE = new Comparator<String>()
    {
        // Orders section titles with the same case-insensitive compare used for row text.
        public int compare(String o1, String o2) { return StringUtils.backwardNonAlphaCaseInsensitiveCompare(o1, o2); }
    };

    /**
     * Set once the last row has arrived, or when a cached list is found; stops further paging and
     * parsing.
     */
    private boolean _allDone;
    /**
     * Count of block writes still running; completion waits for it to reach zero.
     */
    private int _activeDiskSaves;

    /**
     * Set for the single test browse that checks whether a cached list is still current.
     */
    private boolean _testUpdateIDOnly;

    // Passed in
    private ListManager _managerDelegate;
    private ListInfo _list;
    private UPNPDevice _device;
    private ContentDirectory _browser;

    private Delegate _listDelegate;

    /**
     * True while a download is running; replies that arrive while it is false are dropped.
     */
    private boolean _goFlag;
    /**
     * Stays true until the first music rows either confirm a single album or rule it out.
     */
    private boolean _testingForAlbum;
    /**
     * Set when the server's update ID changed mid-download; the next start() clears the rows
     * before browsing again.
     */
    private boolean _haltedDueToUpdateIDChange;
    /**
     * Row index of the next page to request, so a stopped download resumes where it left off.
     */
    private int _lastBrowseRequestIndex;

    /**
     * All downloaded rows in server order; grown in place by each page.
     */
    private ArrayList<UPnPRow> _results;
    /**
     * Rows that match the current filter; when the filter is empty this is the same list object as
     * _results.
     */
    private List<UPnPRow> _filteredResults;
    /**
     * Downloaded rows not yet written to disk, drained in CACHE_BLOCK_SIZE blocks.
     */
    private List<UPnPRow> _resultsToSave;
    /**
     * Rows of each section sorted by main text; replaced as a whole new map rather than edited, so
     * readers never see a half-merged section.
     */
    private Map<String, List<UPnPRow>> _sectionData;
    /**
     * Section keys in sorted order, swapped together with _sectionData.
     */
    private List<String> _sections;

    private String _filterString;
    private ListSortOrder _sortOrder;

    private String _albumName;
    private String _artistName;

    private long _downloadStartTime;
    private long _downloadTotalTime;

    private Error _downloadError;
    private boolean _isConnecting;

    public ListDownloader(ContentDirectory browser, ListInfo list, UPNPDevice device, ListManager managerDelegate)
    {
        // The shared titles are loaded from resources only on the first construction.
        if (UNKNOWN_ARTIST_TITLE==null)
        {
            UNKNOWN_ARTIST_TITLE = CommonLib.getContext().getString(R.string.upnpListUnknownArtist);
            VARIOUS_ARTISTS_TITLE = CommonLib.getContext().getString(R.string.upnpListVariousArtists);
        }

        _browser = browser;
        _list = list;
        _device = device;
        _managerDelegate = managerDelegate;

        _goFlag = false;
        // Every fresh download starts by testing whether its rows form one album.
        _testingForAlbum = true;
        _lastBrowseRequestIndex = 0;

        // Alphabetical order is the default, so indexed lists show sections from the start.
        _sortOrder = ListSortOrder.ALPHABETICAL;
        _sectionData = new HashMap<String, List<UPnPRow>>();
        _sections = new ArrayList<String>();
        _results = new ArrayList<UPnPRow>();
        // Sized to one cache block, the most it holds before a block is written out.
        _resultsToSave = new ArrayList<UPnPRow>(CACHE_BLOCK_SIZE);

        _downloadError = Error.NONE;
    }

    public boolean isConnecting()
    {
        return _isConnecting;
    }

    public Error getDownloadError()
    {
        return _downloadError;
    }

    public Delegate getListDelegate()
    {
        return _listDelegate;
    }

    public void setListDelegate(Delegate listDelegate) {
        _listDelegate = listDelegate;
    }

    public ListManager getManagerDelegate()
    {
        return _managerDelegate;
    }

    public void setManagerDelegate(ListManager managerDelegate) {
        _managerDelegate = managerDelegate;
    }

    public ListInfo getList()
    {
        return _list;
    }

    public boolean isCached()
    {
        // A list counts as cached once a complete download has been saved and marked full.
        return _list.isFull();
    }

    public boolean haltedDueToUpdateIDChange()
    {
        return _haltedDueToUpdateIDChange;
    }

    /**
     * Resumes only a download that is neither finished nor running, and tells the manager first.
     */
    public void reStart()
    {
        if (!_allDone && !_goFlag)
        {
            _managerDelegate.downloadRestarted(this);
            start();
        }
    }

    /**
     * Three cases in order: an unreachable server raises OFFLINE; a full cache with no earlier
     * error triggers only an update-ID test browse; otherwise the download starts or resumes at
     * _lastBrowseRequestIndex.
     */
    public void start()
    {
        if (!_isServerAvailable())
        {
            _raiseDownloadError(Error.OFFLINE);
        }
        else if (isCached() && _downloadError==Error.NONE)
        {
            // Marking the list done here makes onBrowseResult ignore rows once the test browse has
            // decided the cache is current.
            _allDone = true;
            _checkUpdateIDAndRefreshIfNeeded();
            _isConnecting = true;
            _listDelegate.listUpdated();
        }
        else if (!_allDone && !_goFlag)
        {
            _downloadError = Error.NONE;
            if (_haltedDueToUpdateIDChange==true)
            {
                _haltedDueToUpdateIDChange = false;
                _resetDownloader();
            }
            _goFlag = true;
            // Start of this run; stop() and completion add the elapsed time to _downloadTotalTime.
            _downloadStartTime = (new Date()).getTime();
            _isConnecting = true;
            _listDelegate.listUpdated();
            _browse(_lastBrowseRequestIndex);
        }
    }

    /**
     * Only a running download is paused; a reply already on its way is dropped in onBrowseResult
     * because _goFlag is now false.
     */
    public void stop()
    {
        if (_goFlag)
        {
            _goFlag = false;
            _downloadTotalTime += (new Date()).getTime() - _downloadStartTime;
        }
    }

    /**
     * Called when the set of known devices changes: losing the server raises OFFLINE, and its
     * return clears only an OFFLINE error and resumes.
     */
    public void deviceListChanged()
    {
        if (!_isServerAvailable())
        {
            _raiseDownloadError(Error.OFFLINE);
        }
        else if (_downloadError==Error.OFFLINE)
        {
            _downloadError = Error.NONE;
            reStart();
            _listDelegate.listUpdated();
        }
    }

    /**
     * Runs for each browse reply. A parse failure or server error raises BROWSE_FAILED; otherwise
     * the page is appended, merged into sections, used to set the list type, counted toward
     * progress and written out in blocks, and the next page is requested.
     */
    public synchronized void onBrowseResult(MediaBrowser.Session session, Throwable error, int sessionID, int returned, int total, int updateID, String didl)
    {
        UPnPRow[] results = null;

        // Ignore results that arrive after the download was stopped
        if(error == null)
        {
            if(!_goFlag)
            {
                return;
            }

            // Test-only reply for a cached list: decides whether the cache is still current or the
            // list must be downloaded again.
            if (_testUpdateIDOnly)
            {
                _testUpdateIDOnly = false;
                if (returned > 0)
                {
                    // Same update ID and same row count means the server listing is unchanged, so
                    // rows come from the cache files instead.
                    if (_testUpdateIDValid(updateID) && total == _list.getRowCount())
                    {
                        _isConnecting = false;
                        _goFlag = false;
                        _loadFromDisk();
                        _managerDelegate.downloadFinished(this);
                        return;
                    }

                    _list.getUpdateIDInt();
                    // The cache is stale: everything is cleared and this reply is then parsed as
                    // page 0 of a new download.
                    _resetDownloader();
                    _goFlag = true;
                }
                else
                {
                    // An empty reply with the same total, as with an empty container, needs no
                    // rows and ends at once.
                    if (total == _list.getRowCount())
                    {
                        _isConnecting = false;
                        _list.setRowCount(total);
                        _saveListInfoToDisk();
                        _managerDelegate.downloadFinished(this);
                        return;
                    }

                    _resetDownloader();
                    _goFlag = true;
                }
            }

            // Reached for a cached list only when the test browse kept the cache, which has
            // already returned, or for a late reply after completion.
            if (_allDone)
            {
                return;
            }

            try
            {
                // The array is sized by the server's returned count, and listFromDidl's return
                // value becomes the number of rows actually parsed.
                results = new UPnPRow[returned];
                returned = UPnPRow.listFromDidl(didl, results, 0, sessionID, updateID);
            }
            catch (Exception exception)
            {
                error = exception;
            }
        }

        if(error != null)
        {
            _raiseDownloadError(Error.BROWSE_FAILED);
            return;
        }

        _isConnecting = false;

        // Works out the row index after this page. With index 95 and 95 rows returned it gives 95
        // + 94 + 1 = 190, so a total of 190 or less ends the download.
        int rowNumber = _lastBrowseRequestIndex;
        if(_lastBrowseRequestIndex == 0 && returned == 0) rowNumber = 0;
        else rowNumber += returned - 1; // -1 because rows are zero-indexed
        rowNumber++;
        _allDone = rowNumber >= total;

        // The server's total is trusted on every page, so the stored count follows any change in
        // size.
        _list.setRowCount(total);

        if(_allDone)
        {
            _downloadTotalTime += (new Date()).getTime() - _downloadStartTime;
        }

        Map<String, List<UPnPRow>> newSectionData = new HashMap<String, List<UPnPRow>>();

        // The update ID is checked once per page, on its first row; an empty page is never
        // checked.
        boolean testedUpdateID = false;

        for(int resultsIndex = 0; resultsIndex < returned; resultsIndex++)
        {
            UPnPRow row = results[resultsIndex];

            if(!testedUpdateID)
            {
                // A different update ID means the server listing changed while paging, so the
                // download halts without adding this page and waits for a restart.
                if(!_testUpdateIDValid(updateID))
                {
                    _goFlag = false;
                    _isConnecting = false;
                    _allDone = false;
                    _haltedDueToUpdateIDChange = true;
                    _listDelegate.listUpdated();
                    _listDelegate.downloadProgressPercentage(0);
                    return;
                }

                testedUpdateID = true;
            }

            List<UPnPRow> section = newSectionData.get(row.sectionID);
            if(section == null)
            {
                // Sized to the rows still left in this page, the most this section could receive
                // from it.
                ArrayList<UPnPRow> sectionList = new ArrayList<UPnPRow>(returned - resultsIndex);
                newSectionData.put(row.sectionID, sectionList);
                section = sectionList;
            }
            section.add(row);

            if(!StringUtils.isEmpty(row.coverImageURL)) _listDelegate.newImageURLForBackgroundDownload(row.coverImageURL, _device.getUUID());

            if(_testingForAlbum)
            {
                // Only non-image, non-container rows with an album name count toward the album
                // test; any other row ends it.
                if(!row.isImage() && !row.isContainer && !StringUtils.isEmpty(row.album))
                {
                    if(_albumName == null) _albumName = row.album;
                    if(_artistName == null) _artistName = row.artist;
                    if(_artistName == null) _artistName = "";
                    String artist = row.artist != null ? row.artist : "";
                    // Any row whose artist differs from the first one turns the artist into the
                    // various-artists title.
                    if(!artist.equals(_artistName)) _artistName = VARIOUS_ARTISTS_TITLE;

                    if(!_albumName.equals(row.album)) _testingForAlbum = false;
                    else if(resultsIndex == returned - 1 || row.upnpRowNumber > MIN_TRACKS_FOR_ALBUM)
                    {
                        _testingForAlbum = false;
                        _list.setType(ListInfo.ListType.Album);
                        _list.setAlbumName(_albumName);
                        if(_artistName.equals("")) _list.setArtistName(UNKNOWN_ARTIST_TITLE);
                        else _list.setArtistName(_artistName);
                        _list.setCoverImageURL(row.coverImageURL);
                        _saveListInfoToDisk();
                    }
                }
                else
                {
                    _testingForAlbum = false;
                }
            }
        }

        // Only the parsed rows are kept, since the array may hold fewer rows than the server
        // reported.
        List<UPnPRow> resultsList = Arrays.asList(results).subList(0, returned);

        _results.ensureCapacity(total);
        _results.addAll(resultsList);

        _resultsToSave.addAll(resultsList);

        // The merge works on copies of the map and section list, which are then swapped in under
        // the lock.
        Map<String, List<UPnPRow>> sectionDataCopy = new HashMap<String, List<UPnPRow>>(_sectionData);

        List<String> sectionsToSort = new ArrayList<String>(_sections);

        Iterator<Map.Entry<String, List<UPnPRow>>> iter2 = newSectionData.entrySet().iterator();
        while(iter2.hasNext())
        {
            Map.Entry<String, List<UPnPRow>> entry = iter2.next();
            String sectionID = entry.getKey();
            List<UPnPRow> newData = entry.getValue();
            List<UPnPRow> combinedData = sectionDataCopy.get(sectionID);

            // Each section's new rows are sorted first so they can be merged with the already
            // sorted rows in one pass.
            Collections.sort(newData, COMPARE_MAIN_TEXT);

            if(combinedData == null)
            {
                sectionDataCopy.put(sectionID, newData);
                // A section key seen for the first time is added to the list that is sorted below.
                sectionsToSort.add(sectionID);
            }
            else
            {
                int currentSize = combinedData.size();
                int newDataSize = newData.size();
                int newSize = currentSize + newDataSize;

                List<UPnPRow> mergedData = new ArrayList<UPnPRow>(newSize);

                int currentIndex = 0;
                int newDataIndex = 0;

                UPnPRow currentObject = null;
                UPnPRow newObject = null;

                // Standard two-way merge of two sorted lists; on equal text the new row goes
                // first.
                while(currentIndex < currentSize && newDataIndex < newDataSize)
                {
                    if(currentObject == null) currentObject = combinedData.get(currentIndex);
                    if(newObject == null) newObject = newData.get(newDataIndex);

                    if(COMPARE_MAIN_TEXT.compare(currentObject, newObject) < 0)
                    {
                        mergedData.add(currentObject);
                        currentIndex++;
                        currentObject = null;
                    }
                    else
                    {
                        mergedData.add(newObject);
                        newDataIndex++;
                        newObject = null;
                    }
                }

                // Whichever list still has rows is appended whole, as those rows already sort
                // after everything merged.
                if(currentIndex < currentSize) mergedData.addAll(combinedData.subList(currentIndex, currentSize));
                else mergedData.addAll(newData.subList(newDataIndex, newDataSize));

                sectionDataCopy.put(sectionID, mergedData);
            }
        }

        Collections.sort(sectionsToSort, COMPARE_STRING_IGNORE_CASE);

        // Both references change under one lock so readers copying them under the same lock always
        // get a matching pair.
        synchronized(this)
        {
            _sectionData = sectionDataCopy;
            _sections = sectionsToSort;
        }

        // Once the album test has failed, the type follows the row count: more than 40 rows gives
        // an indexed list, fewer an unindexed one.
        if(_list.getType() != ListInfo.ListType.Album && !_testingForAlbum)
        {
            if (_results.size() > 40)
            {
                if (_list.getType() != ListInfo.ListType.Indexed)
                {
                    _list.setType(ListInfo.ListType.Indexed);
                    _saveListInfoToDisk();
                }
            }
            else
            {
                if (_list.getType() != ListInfo.ListType.Unindexed)
                {
                    _list.setType(ListInfo.ListType.Unindexed);
                    _saveListInfoToDisk();
                }
            }
        }

        // A list that ends with no rows, or whose type was never settled, becomes unindexed.
        if(_allDone && _list.getType() == ListInfo.ListType.Unknown)
        {
            _list.setType(ListInfo.ListType.Unindexed);
            _saveListInfoToDisk();
        }

        _listDelegate.listUpdated();

        _sendProgressPercentage();

        if(!_allDone)
        {
            _lastBrowseRequestIndex = rowNumber;
            // The next page is requested only while running; after stop() the index is kept so
            // reStart() resumes here.
            if(_goFlag) _browse(rowNumber);
        }

        // Writes full blocks only; with 2,300 rows waiting, two blocks of 1,000 are written and
        // 300 wait for more.
        while(_resultsToSave.size() >= CACHE_BLOCK_SIZE)
        {
            List<UPnPRow> rowsToSave = new ArrayList<UPnPRow>(_resultsToSave.subList(0, CACHE_BLOCK_SIZE));
            _resultsToSave = _resultsToSave.subList(CACHE_BLOCK_SIZE, _resultsToSave.size());
            _saveListDataToDisk(rowsToSave);
        }

        if(_allDone)
        {
            // At the end the remainder is written as a short final block even if it is smaller
            // than CACHE_BLOCK_SIZE.
            List<UPnPRow> rowsToSave = new ArrayList<UPnPRow>(_resultsToSave); // avoids concurrency issues
            _resultsToSave.clear();
            if(rowsToSave.size() > 0) _saveListDataToDisk(rowsToSave);
            _checkForCompletion();
        }
    }

    public void onSearchResult(MediaBrowser.Session session, Throwable throwable, int totalMatches, int search, int total, int updateID, String didl)
    {
        // Not needed
    }

    /**
     * Finishes only when all rows have arrived and every block write has ended; it is called both
     * after the last page and after each write.
     */
    private void _checkForCompletion()
    {
        if(_allDone && _resultsToSave.size() == 0 && _activeDiskSaves == 0)
        {
            _list.setFull(true);
            _saveListInfoToDisk();
            _managerDelegate.downloadFinished(this);
            _listDelegate.listUpdated();
        }
    }

    /**
     * Drops all rows and sections and marks the saved list info as not full with no update ID, so
     * the next page starts a new listing.
     */
    private void _resetDownloader()
    {
        _allDone = false;
        _lastBrowseRequestIndex = 0;
        _results.clear();
        _resultsToSave.clear();

        _sectionData.clear();
        _sections.clear();

        _list.setUpdateID(null);
        _list.setFull(false);
        _saveListInfoToDisk();

        _listDelegate.listUpdated();
    }

    /**
     * Asks for page 0 with only the update ID test pending; onBrowseResult then keeps the cache or
     * downloads again.
     */
    private void _checkUpdateIDAndRefreshIfNeeded()
    {
        if (!_goFlag)
        {
            _managerDelegate.downloadRestarted(this);
            _goFlag = true;
            _testUpdateIDOnly = true;
            _browse(0);
        }
    }

    /**
     * Records the error, pauses the download, and notifies the list delegate and then the manager.
     */
    private void _raiseDownloadError(Error error)
    {
        _downloadError = error;
        _isConnecting = false;
        stop();
        _listDelegate.listUpdated();
        _listDelegate.downloadFailed();
        _managerDelegate.downloadFailed(this);
    }

    /**
     * The first page's update ID is stored and accepted; after that a page is accepted only if its
     * ID equals the stored one.
     */
    private boolean _testUpdateIDValid(int updateID)
    {
        boolean ok;

        if(_list.getUpdateID() == null)
        {
            _list.setUpdateID(Integer.toString(updateID));
            _saveListInfoToDisk();
            ok = true;
        }
        else ok = _list.getUpdateIDInt() == updateID;

        return ok;
    }

    /**
     * Writes one block in the background to a file named by the first and last row numbers in it;
     * the rows list must not be empty.
     */
    private void _saveListDataToDisk(final List<UPnPRow> rows)
    {
        _activeDiskSaves++;

        ListAsyncOp<Object, Void> cacheData = new ListAsyncOp<Object, Void>()
        {
            public Void doCall(Object... args)
            {
                long time1 = (new Date()).getTime();
                File dataFile = _managerDelegate.cachePathForListData(_device.getUUID(), _list.getObjID(), rows.get(0).upnpRowNumber, rows.get(rows.size() - 1).upnpRowNumber);
                Serializer.writeObjectToFile(rows, dataFile);
                long time2 = (new Date()).getTime();

                // Under the lock that a page's handling holds, so the count and the completion
                // check never interleave with it.
                synchronized(ListDownloader.this)
                {
                    _activeDiskSaves--;
                    _checkForCompletion();
                }

                return null;
            }
        };

        // The running save count goes up before the write is queued, so completion cannot be
        // reported while the write is pending.
        cacheData.executeOnExecutor(ListAsyncOp.LIST_DEFAULT_EXECUTOR);
    }

    /**
     * Reads the cache blocks back into a new result list in the background, rebuilds sections for
     * indexed lists, and starts a new download if the rows read do not match the stored count.
     */
    private void _loadFromDisk()
    {
        long time1 = (new Date()).getTime();

        // A new list rather than clear(), so the cached rows replace whatever was downloaded
        // before.
        _results = new ArrayList<UPnPRow>(1);

        ListAsyncOp<Object, Boolean> loadData = new ListAsyncOp<Object, Boolean>()
        {
            public Boolean doCall(Object... args)
            {
                boolean finished = false;
                boolean reloadNeeded = false;
                int remainingBlocks = _list.getRowCount();
                // End row of the first block: row count minus one for lists under CACHE_BLOCK_SIZE
                // rows, else 999. For 2,500 rows the blocks read are 0-999, 1000-1999 and
                // 2000-2499, matching the files written.
                if(CACHE_BLOCK_SIZE > remainingBlocks) remainingBlocks = _list.getRowCount() - 1;
                else remainingBlocks = CACHE_BLOCK_SIZE - 1;

                int start = 0;
                int end = remainingBlocks;

                while(!finished)
                {
                    Object cached = Serializer.readObjectFromFile(_managerDelegate.cachePathForListData(_device.getUUID(), _list.getObjID(), start, end));

                    // A missing or unreadable block adds no rows, and the final count check below
                    // then catches the gap.
                    if(cached instanceof List<?>)
                    {
                        List tempUPnPRows = (List) cached;
                        if(tempUPnPRows.size() > 0 && tempUPnPRows.get(0) instanceof UPnPRow)
                        {
                            // Cached URLs may name a host address the server no longer uses, so
                            // each is rewritten to the device's current host.
                            String localIPAddress = _device.GetURLBase().getHost();
                            Iterator<UPnPRow> iter = tempUPnPRows.iterator();
                            while(iter.hasNext())
                            {
                                UPnPRow row = iter.next();
                                if(!StringUtils.isEmpty(row.coverImageURL)) row.coverImageURL = _replaceOldIP(row.coverImageURL, localIPAddress);
                                if(!StringUtils.isEmpty(row.uri)) row.uri = _replaceOldIP(row.uri, localIPAddress);
                            }
                            _results.addAll(tempUPnPRows);
                        }
                    }

                    // Sections are rebuilt from every row read so far after each block, so the
                    // view can show partial data while loading.
                    if(_list.getType() == ListInfo.ListType.Indexed)
                    {
                        List<String> sections = new ArrayList<String>(27);
                        Map<String, List<UPnPRow>> sectionData = new HashMap<String, List<UPnPRow>>(27);

                        Iterator<UPnPRow> iter = _results.iterator();
                        while(iter.hasNext())
                        {
                            UPnPRow object = iter.next();
                            List<UPnPRow> sectionObjects = sectionData.get(object.sectionID);
                            if(sectionObjects == null)
                            {
                                sectionObjects = new ArrayList<UPnPRow>();
                                sectionData.put(object.sectionID, sectionObjects);
                                sections.add(object.sectionID);
                            }
                            sectionObjects.add(object);
                        }

                        synchronized(ListDownloader.this)
                        {
                            _sectionData = sectionData;
                            _sections = sections;
                        }
                    }

                    // Calls listUpdated for each block read.
                    publishProgress();

                    if(end == _list.getRowCount() - 1)
                    {
                        if(_list.getType() == ListInfo.ListType.Indexed)
                        {
                            synchronized(ListDownloader.this)
                            {
                                Iterator<String> iter = _sections.iterator();
                                while(iter.hasNext())
                                {
                                    String section = iter.next();
                                    List<UPnPRow> objects = _sectionData.get(section);
                                    // Rows are sorted within sections and sections are ordered
                                    // only once, after the last block.
                                    Collections.sort(objects, COMPARE_MAIN_TEXT);
                                }
                                Collections.sort(_sections, COMPARE_STRING_IGNORE_CASE);
                            }
                        }

                        finished = true;
                        // Cache is incomplete: drop it and download the list again
                        if(_results.size() != _list.getRowCount())
                        {
                            _managerDelegate.deleteListWithObjID(_list.getUUID(), _list.getObjID());
                            _list.setFull(false);
                            _saveListInfoToDisk();
                            _allDone = false;
                            reloadNeeded = true;
                            _results.clear();
                            synchronized(ListDownloader.this)
                            {
                                _sectionData = new HashMap<String, List<UPnPRow>>();
                                _sections = new ArrayList<String>();
                            }
                        }
                    }
                    else
                    {
                        start = end + 1;
                        end += CACHE_BLOCK_SIZE;
                        // The last block stops at the final row rather than at a full
                        // CACHE_BLOCK_SIZE.
                        if(end >= _list.getRowCount()) end = _list.getRowCount() - 1;
                    }
                }

                long time2 = (new Date()).getTime();

                return reloadNeeded;
            }

            public void onProgressUpdate(Object... args)
            {
                _listDelegate.listUpdated();
            }

            public boolean onResult(Boolean reloadNeeded)
            {
                boolean useOnResult = true;
                if(reloadNeeded) ListDownloader.this.start();
                return useOnResult;
            }
        };

        loadData.executeOnExecutor(ListAsyncOp.LIST_DEFAULT_EXECUTOR);
    }

    /**
     * Creates the list's folder if needed, writes the list info file and tells the delegate.
     */
    private void _saveListInfoToDisk()
    {
        String deviceUUID = _device.getUUID();
        String listID = _list.getObjID();
        _managerDelegate.createListFolder(deviceUUID, listID);
        _list.writeToFile(_managerDelegate.cachePathForListInfo(deviceUUID, listID));
        _listDelegate.listUpdated();
    }

    private void _sendProgressPercentage()
    {
        float actualPercentage;
        // Rounds to the nearest percent: 190 of 400 rows gives 47.5 + 0.5 = 48.
        if(_list.getRowCount() == 0 || _results.size() == 0 || _downloadError != Error.NONE) actualPercentage = 0;
        else actualPercentage = (float)(_results.size() * 100.0 / _list.getRowCount() + 0.5);

        _listDelegate.downloadProgressPercentage((int)actualPercentage);
    }

    public int totalNumberOfRows()
    {
        // While filtering, counts only matching rows.
        if(isFiltering()) return _filteredResults.size();
        return _results.size();
    }

    /**
     * Turns a flat row number into a section and a row within it for indexed alphabetical lists.
     * With section sizes 3 and 5, row 4 becomes row 1 of section 1.
     */
    public UPnPRow objectAtRow(int row)
    {
        boolean ok = false;
        int section = 0;
        ListInfo.ListType listType = null;

        // Retry while the section data is being replaced by the download
        while(!ok)
        {
            ok = true;
            listType = _list.getType();

            if(isFiltering() || listType != ListInfo.ListType.Indexed || _sortOrder != ListSortOrder.ALPHABETICAL) ok = true;
            else
            {
                int nextrows;

                try
                {
                    Iterator<String> iter = _sections.iterator();
                    section = 0;
                    while(iter.hasNext())
                    {
                        nextrows = _sectionData.get(iter.next()).size();
                        // A row beyond all sections leaves the section index past the end, and the
                        // lookup then returns null.
                        if(row < nextrows) break;
                        row -= nextrows;
                        section++;
                    }
                }
                catch(ConcurrentModificationException e)
                {
                    ok = false;
                }
                catch(NullPointerException e)
                {
                    ok = false;
                }
            }
        }

        return _objectAtIndexPath(row, section, listType);
    }

    /**
     * Treats the row as a plain index into the server-ordered list, whatever the list type.
     */
    public UPnPRow objectAtUPnPRow(int row)
    {
        return _objectAtIndexPath(row, 0, ListInfo.ListType.Unindexed);
    }

    public UPnPRow objectAtIndexPath(IndexPath path)
    {
        return _objectAtIndexPath(path.row, path.section, _list.getType());
    }

    public UPnPRow objectAtIndexPath(int row, int section)
    {
        return _objectAtIndexPath(row, section, _list.getType());
    }

    /**
     * Returns null for negative or out-of-range positions rather than throwing; which list it
     * reads depends on filtering, type and sort order.
     */
    private UPnPRow _objectAtIndexPath(int row, int section, ListInfo.ListType listType)
    {
        UPnPRow result = null;

        if(row >= 0 && section >= 0)
        {
            if(isFiltering())
            {
                if(row < _filteredResults.size()) result = _filteredResults.get(row);
            }
            else if(listType != ListInfo.ListType.Indexed || _sortOrder != ListSortOrder.ALPHABETICAL)
            {
                if(row < _results.size()) result = _results.get(row);
            }
            else
            {
                List<String> sections;
                Map<String, List<UPnPRow>> sectionData;

                // Takes both references in one lock so the section list and map used below belong
                // together.
                synchronized(this)
                {
                    sections = _sections;
                    sectionData = _sectionData;
                }

                if(section < sections.size())
                {
                    List<UPnPRow> sectionArray = sectionData.get(sections.get(section));
                    if(sectionArray != null && row < sectionArray.size()) result = sectionArray.get(row);
                }
            }
        }

        return result;
    }

    public int numberOfRowsInSection(int section)
    {
        if(isFiltering()) return _filteredResults.size();

        if(_list.getType() != ListInfo.ListType.Indexed || _sortOrder != ListSortOrder.ALPHABETICAL) return _results.size();

        List<String> sections;
        Map<String, List<UPnPRow>> sectionData;

        synchronized(this)
        {
            sections = _sections;
            sectionData = _sectionData;
        }

        if(section < sections.size())
        {
            List<UPnPRow> sectionArray = sectionData.get(sections.get(section));
            if(sectionArray != null) return sectionArray.size();
        }

        return 0;
    }

    public int numberOfSections()
    {
        // Filtered, unindexed or unsorted lists show as one section.
        if(_list.getType() != ListInfo.ListType.Indexed || isFiltering() || _sortOrder != ListSortOrder.ALPHABETICAL) return 1;
        return _sections.size();
    }

    public String titleForHeaderInSection(int section)
    {
        if(_list.getType() != ListInfo.ListType.Indexed || isFiltering() || _sortOrder != ListSortOrder.ALPHABETICAL || section>=_sections.size()) return null;
        return _sections.get(section);
    }

    public List<String> sectionIndexTitles()
    {
        return _sections;
    }

    /**
     * Maps an index-bar position to a section: 'A' counts as 0 and '#' as 26, and the first
     * section whose letter is at or past the offset wins. For sections A, C and # with offset 1,
     * section C at index 1 is returned; if none qualifies, the section count is returned.
     */
    public int nearestSectionToIndexOffset(int offset)
    {
        int length = 0;

        if(hasIndex())
        {
            Iterator<String> iter = _sections.iterator();
            int section = 0;
            length = _sections.size();
            char compareChar;
            while(iter.hasNext())
            {
                char sectionTitle = iter.next().charAt(0);

                if(sectionTitle == '#') compareChar = 26;
                else compareChar = (char)(sectionTitle - 'A');

                if(compareChar >= offset)
                {
                    length = section;
                    break;
                }
                section++;
            }
        }

        return length;
    }

    /**
     * Finds a server row number's section and position by linear search; returns null if the row
     * is not found.
     */
    public IndexPath indexPathForUPnPRowNumber(int rowNum)
    {
        IndexPath indexPath = null;

        if(_list.getType() != ListInfo.ListType.Indexed || _sortOrder != ListSortOrder.ALPHABETICAL)
        {
            if(rowNum < _results.size()) indexPath = new IndexPath(rowNum, 0);
        }
        else
        {
            List<String> sections;
            Map<String, List<UPnPRow>> sectionData;

            synchronized(this)
            {
                sections = _sections;
                sectionData = _sectionData;
            }

            for(int sectionIndex = 0; sectionIndex < sections.size(); sectionIndex++)
            {
                List<UPnPRow> sectionArray = sectionData.get(sections.get(sectionIndex));
                for(int objectIndex = 0; objectIndex < sectionArray.size(); objectIndex++)
                {
                    UPnPRow row = sectionArray.get(objectIndex);
                    if(row.upnpRowNumber == rowNum)
                    {
                        indexPath = new IndexPath(objectIndex, sectionIndex);
                        break;
                    }
                }

                if(indexPath != null) break;
            }
        }

        return indexPath;
    }

    /**
     * Like indexPathForUPnPRowNumber but gives a flat position, adding the sizes of earlier
     * sections; Integer.MIN_VALUE means not found.
     */
    public int indexForUPnPRowNumber(int rowNum)
    {
        int index = Integer.MIN_VALUE;

        if(_list.getType() != ListInfo.ListType.Indexed || _sortOrder != ListSortOrder.ALPHABETICAL)
        {
            if(rowNum < _results.size()) index = rowNum;
        }
        else
        {
            List<String> sections;
            Map<String, List<UPnPRow>> sectionData;

            synchronized(this)
            {
                sections = _sections;
                sectionData = _sectionData;
            }

            int sectionStart = 0;

            for(int sectionIndex = 0; sectionIndex < sections.size(); sectionIndex++)
            {
                List<UPnPRow> sectionArray = sectionData.get(sections.get(sectionIndex));
                for(int objectIndex = 0; objectIndex < sectionArray.size(); objectIndex++)
                {
                    UPnPRow row = sectionArray.get(objectIndex);
                    if(row.upnpRowNumber == rowNum)
                    {
                        index = sectionStart + objectIndex;
                        break;
                    }
                }

                if(index != Integer.MIN_VALUE) break;

                sectionStart += sectionArray.size();
            }
        }

        return index;
    }

    // Filtering
    public void filterResults(String searchStr)
    {
        // If the search str has changed
        if((_filterString == null && searchStr != null) || (_filterString != null && !_filterString.equals(searchStr)))
        {
            // An empty search still counts as filtering, but the filtered list is the full result
            // list itself.
            if(StringUtils.isEmpty(searchStr)) _filteredResults = _results;
            else
            {
                // The search text is quoted so it matches literally, ignoring case.
                Pattern pattern = Pattern.compile(Pattern.quote(searchStr), Pattern.CASE_INSENSITIVE);
                boolean ok = false;

                List<UPnPRow> sourceList;

                // A search that extends the previous one only needs to narrow the earlier matches.
                if(_filterString != null && searchStr.indexOf(_filterString) == 0) sourceList = _filteredResults;
                else sourceList = _results;

                Iterator<UPnPRow> iter;

                // Rows appended by a page arriving during the scan break the iterator, so the scan
                // starts again from a new list.
                while(!ok)
                {
                    ok = true;

                    try
                    {
                        _filteredResults = new ArrayList<UPnPRow>(sourceList.size());
                        iter = sourceList.iterator();
                        while(iter.hasNext())
                        {
                            UPnPRow row = iter.next();
                            if(row != null)
                            {
                                // A row matches on its main text or its artist.
                                if(pattern.matcher(row.mainText).find() || (row.artist != null && pattern.matcher(row.artist).find()))
                                {
                                    _filteredResults.add(row);
                                }
                            }
                        }
                    }
                    catch(ConcurrentModificationException e)
                    {
                        ok = false;
                    }
                }
            }

            // Storing null here turns filtering off, since isFiltering only tests for a stored
            // string.
            _filterString = searchStr;
            _listDelegate.listUpdated();
        }
    }

    public boolean isFiltering()
    {
        return _filterString != null;
    }

    public ListSortOrder getSortOrder()
    {
        return _sortOrder;
    }

    public void setSortOrder(ListSortOrder sortOrder)
    {
        if(sortOrder != _sortOrder)
        {
            _sortOrder = sortOrder;
            if(_sortOrder == ListSortOrder.NONE)
            {
            }
            _listDelegate.listUpdated();
        }
    }

    public boolean hasIndex()
    {
        // True only when section headers and the index bar apply: alphabetical order on an indexed
        // list.
        return _sortOrder == ListSortOrder.ALPHABETICAL && _list.getType() == ListInfo.ListType.Indexed;
    }

    private boolean _isServerAvailable()
    {
        // Looks up the list's server by UUID on every call, so this reflects the current device
        // list.
        UPNPDevice server = _browser.findServer(_list.getUUID());
        return server != null;
    }

    private void _browse(int index)
    {
        try
        {
            // Requests ROW_GET_SIZE rows from the given index with a fixed set of properties; the
            // reply comes back to onBrowseResult through this handler.
            _browser.browse(new MediaBrowser.Session(_device, _list.getObjID(), index, ROW_GET_SIZE, false, "dc:date,upnp:genre,res,res@duration,res@size,upnp:albumArtURI,upnp:album,upnp:artist,upnp:author,dc:creator,upnp:originalTrackNumber", "", "", null, this));
        }
        catch (UPnPException e)
        {
            _raiseDownloadError(Error.BROWSE_FAILED);
        }
    }
    
    /**
     * Replaces a leading IPv4 host that differs from the current one. The old host is first
     * overwritten by '<' characters of the same length, so an eight-character host becomes eight
     * '<', and that run is then replaced by the new host.
     */
    private String _replaceOldIP(String urlStr, String localIPAddress)
    {
        boolean replace = false;
        Matcher matcher = IP_ADDRESS_REGEX.matcher(urlStr);
        String foundIP;

        while(matcher.find())
        {
            foundIP = matcher.group(2);

            if(!localIPAddress.equals(foundIP))
            {
                int start = matcher.start(2);
                int end = matcher.end(2);
                urlStr = urlStr.substring(0, start) + IP_ADDRESS_REPLACE.substring(0, end - start) + urlStr.substring(end);
                replace = true;
            }
        }

        // Only URLs whose host was changed get the second pass, so other URLs keep any '<' runs
        // they contain.
        if(replace)
        {
            urlStr = IP_ADDRESS_REPLACE_REGEX.matcher(urlStr).replaceAll(localIPAddress);
        }

        return urlStr;
    }
}
